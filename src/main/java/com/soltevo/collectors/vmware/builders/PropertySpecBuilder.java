/*
 * Fills a PropertySpec in place through chained calls, each returning the same object, so the
 * builder itself is the spec that gets passed on.
 */
package com.soltevo.collectors.vmware.builders;

import com.vmware.vim25.PropertySpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PropertySpecBuilder extends PropertySpec {

    /**
     * Creates pathSet only when it is absent, so both path methods append to paths already added
     * instead of replacing them or failing on a null list.
     */
    private void init() {
        if (pathSet == null) {
            pathSet = new ArrayList<>();
        }
    }

    public PropertySpecBuilder all(Boolean valueToSet) {
        setAll(valueToSet);
        return this;
    }

    public PropertySpecBuilder type(String valueToSet) {
        setType(valueToSet);
        return this;
    }

    public PropertySpecBuilder pathSet(String... varArgs) {
        init();
        pathSet.addAll(Arrays.asList(varArgs));
        return this;
    }

    public PropertySpecBuilder addToPathSet(Collection<String> valueToSet) {
        init();
        pathSet.addAll(valueToSet);
        return this;
    }

}
