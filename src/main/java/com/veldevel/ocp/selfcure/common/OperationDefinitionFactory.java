/*
 * Builds a collection of operation definitions; name defaults to the implementing class's fully
 * qualified name.
 */
package com.veldevel.ocp.selfcure.common;

import java.util.Collection;

public interface OperationDefinitionFactory {

    default String name() {
        return getClass().getName();
    }

    Collection<OperationDefinition<?>> buildOperationDefinitions();
}
