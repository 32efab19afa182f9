/*
 * An OperationResult whose success is decided once, at construction, by testing a predicate
 * against separate predicate input, while the data it reports is stored unchanged. If the
 * predicate throws, the exception is kept as an OperationException and the result is marked
 * unsuccessful.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.OperationException;
import com.veldevel.ocp.selfcure.common.OperationResult;

import java.util.function.Predicate;

import lombok.ToString;

@ToString
public class PredicateResult<T, R> implements OperationResult<T> {
    private final T data;
    private final DataType<T> dataType;
    private boolean result;
    private OperationException exception;

    public PredicateResult(DataType<T> dataType, Predicate<R> predicate, T data, R predicateData) {
        this.data = data;
        this.dataType = dataType;
        try {
            // The test runs only here, and later calls to success return this cached outcome.
            this.result = predicate.test(predicateData);
        } catch (Exception e) {
            this.result = false;
            exception = OperationException.of(e);
        }
    }

    @Override
    public boolean success() {
        return result;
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
