/*
 * Names three kinds of operation (analyzer, operation and checker), each storing its name as a
 * string.
 */
package com.veldevel.ocp.selfcure.common;

public enum OperationType {
    ANALYZER("ANALYZER"), OPERATION("OPERATION"), CHECKER("CHECKER");

    OperationType(String name) {
        this.name = name;
    }

    private final String name;
}
