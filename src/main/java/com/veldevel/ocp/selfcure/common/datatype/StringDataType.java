/*
 * Maps a plain string to a JSON string and back via JsonUtil, and formats it as the string itself.
 */
package com.veldevel.ocp.selfcure.common.datatype;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;

public class StringDataType implements DataType<String> {
    public static final String NAME = "string";
    public static final StringDataType INSTANCE = new StringDataType();

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public String fromJson(String json) {
        return JsonUtil.fromJson(json, String.class);
    }

    @Override
    public String toJson(String s) {
        // Gson quotes and escapes the text, so ab"c becomes "ab\"c", and null becomes the literal
        // null.
        return JsonUtil.toJson(s);
    }

    @Override
    public String toString() {
        return NAME;
    }

    @Override
    public String format(String data) {
        return data;
    }
}
