/*
 * Configures a TraversalSpec in place through chained calls: name, path, skip and type overwrite
 * their values, while selectSet keeps adding specs.
 */
package com.soltevo.collectors.vmware.builders;

import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

import java.util.ArrayList;
import java.util.Arrays;

public class TraversalSpecBuilder extends TraversalSpec {

    private void init() {
        if (selectSet == null) {
            selectSet = new ArrayList<>();
        }
    }

    public TraversalSpecBuilder name(String name) {
        setName(name);
        return this;
    }

    public TraversalSpecBuilder path(String path) {
        setPath(path);
        return this;
    }

    public TraversalSpecBuilder skip(Boolean skip) {
        setSkip(skip);
        return this;
    }

    public TraversalSpecBuilder type(String type) {
        setType(type);
        return this;
    }

    /**
     * Repeated calls add to the specs already held rather than replacing them; init has to run
     * first because selectSet may still be null.
     */
    public TraversalSpecBuilder selectSet(SelectionSpec... varArgs) {
        init();
        selectSet.addAll(Arrays.asList(varArgs));
        return this;
    }

}
