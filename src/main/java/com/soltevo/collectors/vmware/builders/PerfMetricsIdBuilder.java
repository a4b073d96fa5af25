/*
 * Lets a PerfMetricId be built through chained calls: withInstance stores the instance string
 * exactly as given, and withCounter sets the counter id, each returning this same object.
 */
package com.soltevo.collectors.vmware.builders;

import com.vmware.vim25.PerfMetricId;

public class PerfMetricsIdBuilder extends PerfMetricId {

    private void init() {
        if (this.instance == null) {
            this.instance = "";
        }
    }

    public PerfMetricsIdBuilder withInstance(String valueToSet) {
        this.instance = valueToSet;
        return this;
    }
    public PerfMetricsIdBuilder withCounter(int counterId) {
        this.setCounterId(counterId);
        return this;
    }


}
