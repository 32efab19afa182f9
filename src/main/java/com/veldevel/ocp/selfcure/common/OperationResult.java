/*
 * Contract for the outcome of an operation: a success flag, typed data, its DataType and an
 * optional OperationException. toJson writes an object with type, data, an exception message only
 * when one exists, and success. fromJson reads that object back and finds the DataType by name in
 * ContingencyRegistry, so that type must be registered first. Only the exception message survives
 * the round trip, not its cause, error code or arguments.
 */
package com.veldevel.ocp.selfcure.common;

import com.google.gson.stream.JsonWriter;
import com.veldevel.ocp.selfcure.common.utils.ContingencyRegistry;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;
import com.veldevel.ocp.selfcure.common.utils.SimpleResult;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public interface OperationResult<T> {
    boolean success();

    T getData();

    DataType<T> dataType();

    OperationException getException();

    default boolean hasException() {
        return getException() != null;
    }

    /**
     * Rethrows the stored exception instead of returning data, so callers can treat a failed
     * result as a thrown error.
     */
    default public T get() throws Exception {
        Exception e = getException();
        if (e != null) {
            throw e;
        }
        return getData();
    }

    default String toDataJson() {
        return dataType().toJson(getData());
    }

    default public String toJson() {
        StringWriter stringWriter = new StringWriter();
        try {
            try (JsonWriter w = JsonUtil.gson().newJsonWriter(stringWriter)) {
                w.beginObject();
                w.name("type").value(dataType().name());
                // jsonValue embeds the data JSON raw rather than as a quoted string.
                w.name("data").jsonValue(toDataJson());
                if (hasException()) {
                    w.name("exception").value(getException().getMessage());
                }
                w.name("success").value(success());
                w.endObject();
                w.flush();
                return stringWriter.toString();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static OperationResult<?> fromJson(String json) {
        Map<String, Object> map = JsonUtil.toStringObjectMap(json);
        DataType dataType = ContingencyRegistry.getDataType((String) map.get("type"));
        // The data part was already parsed into generic maps and lists, so it is written back to
        // JSON text for the DataType's own parser.
        Object data = dataType.fromJson(JsonUtil.toJson(map.get("data")));
        // The success key must be present, because a missing one fails when the null is unboxed.
        boolean success = (boolean) map.get("success");
        String msg = (String) map.get("exception");
        OperationException e = null;
        if (msg != null) {
            e = OperationException.of(msg);
        }
        return new SimpleResult<>(dataType, data, e, success);
    }

    default String formatData() {
        return dataType().format(getData());
    }
}
