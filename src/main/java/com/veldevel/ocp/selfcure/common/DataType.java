/*
 * Converts T to and from JSON; format defaults to Objects.toString, which prints null as "null".
 */
package com.veldevel.ocp.selfcure.common;

import java.util.Objects;

public interface DataType<T> {

    String name();

    T fromJson(String json);

    String toJson(T data);

    default String format(T data) {
        return Objects.toString(data);
    }

}
