/*
 * Sets the name of a SelectionSpec in place and returns it for chaining.
 */
package com.soltevo.collectors.vmware.builders;

import com.vmware.vim25.SelectionSpec;

public class SelectionSpecBuilder extends SelectionSpec {

    public SelectionSpecBuilder name(String valueToSet) {
        setName(valueToSet);
        return this;
    }

}
