/*
 * Process-wide registry that maps names to operation definitions and data types, held in two
 * static maps. Registration stores each entry under its own name(), and lookups throw
 * IllegalArgumentException for unknown names. A data type must therefore be added before any
 * result naming it is read back through OperationResult.fromJson.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.OperationDefinition;

import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ContingencyRegistry {

    static final HashMap<String, OperationDefinition<?>> operationDefinitionMap = new HashMap<>();
    static final HashMap<String, DataType<?>> dataTypeMap = new HashMap<>();

    public static void addOperationDefinition(OperationDefinition<?> operationDefinition) {
        log.info("add OperationDefinition {}", operationDefinition.name());
        // A second definition with the same name replaces the first, and the same holds for data
        // types below.
        operationDefinitionMap.put(operationDefinition.name(), operationDefinition);
    }

    public static void addDataType(DataType<?> dataType) {
        log.info("add DataType {}", dataType.name());
        dataTypeMap.put(dataType.name(), dataType);
    }

    public static OperationDefinition<?> getOperationDefinition(String name) {
        OperationDefinition<?> operationDefinition = operationDefinitionMap.get(name);
        if (operationDefinition == null) {
            throw new IllegalArgumentException("OperationDefinition " + name + " not found");
        }
        return operationDefinition;
    }

    public static DataType<?> getDataType(String name) {
        // Lookup is by exact, case-sensitive name.
        DataType<?> dataType = dataTypeMap.get(name);
        if (dataType == null) {
            throw new IllegalArgumentException("DataType " + name + " not found");
        }
        return dataType;
    }
}
