/*
 * Declares an empty class with no fields or methods.
 */
package com.soltevo.collectors.vmware;

public class VMWare25ServiceHelper {

}
