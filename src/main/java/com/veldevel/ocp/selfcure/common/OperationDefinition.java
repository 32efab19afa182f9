/*
 * Contract for a named operation run with Params. Callers must supply execute and type, while
 * preCheck succeeds and description returns "" by default. The default formatResult returns the
 * exception's localized message, then "" for null data, then the result's formatData.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.selfcure.common.utils.SimpleResult;

import java.util.Set;

public interface OperationDefinition<T> {

    String name();

    Set<String> paramNames();

    default OperationResult<T> preCheck(Params params) {
        return SimpleResult.successResult();
    }

    OperationResult<T> execute(Params params);

    default String description(Params params) {
        return "";
    }

    default String formatResult(OperationResult<T> result) {
        if (result.getException() != null) {
            return result.getException().getLocalizedMessage();
        } else if (result.getData() == null) {
            return "";
        }
        return result.formatData();
    }

    OperationType type();
}
