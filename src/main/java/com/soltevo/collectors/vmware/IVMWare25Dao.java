package com.soltevo.collectors.vmware;

public interface IVMWare25Dao {	
}
