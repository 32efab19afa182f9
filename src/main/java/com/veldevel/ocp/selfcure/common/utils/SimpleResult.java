/*
 * Holds the outcome of an operation as fixed values: a success flag, an optional data type and
 * value, and an optional exception. The two-argument constructors set success from which one is
 * given, while the four-argument one takes the flag as passed.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.OperationException;
import com.veldevel.ocp.selfcure.common.OperationResult;

import lombok.ToString;

@ToString
public class SimpleResult<T> implements OperationResult<T> {

    private final DataType<T> dataType;
    private final T data;
    private final OperationException exception;
    private final boolean success;

    public SimpleResult(DataType<T> dataType, T data, OperationException exception, boolean success) {
        this.dataType = dataType;
        this.data = data;
        this.exception = exception;
        this.success = success;
    }

    public SimpleResult(DataType<T> dataType, T data) {
        this(dataType, data, null, true);
    }

    public SimpleResult(DataType<T> dataType, OperationException exception) {
        this(dataType, null, exception, false);
    }

    /**
     * Leaves type, data and exception null; with false it gives a failure that carries no
     * exception.
     */
    public SimpleResult(boolean success) {
        this.success = success;
        this.data = null;
        this.exception = null;
        this.dataType = null;
    }

    /**
     * A success that carries no data, type or exception.
     */
    public static <T> OperationResult<T> successResult() {
        return new SimpleResult<>(true);
    }

    @Override
    public boolean success() {
        return success;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public DataType<T> dataType() {
        return dataType;
    }

    @Override
    public OperationException getException() {
        return exception;
    }
}
