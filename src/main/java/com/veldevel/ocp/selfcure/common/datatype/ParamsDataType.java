/*
 * Converts Params to and from a JSON object of string keys and string values through JsonUtil, and
 * formats them with the format method of Params.
 */
package com.veldevel.ocp.selfcure.common.datatype;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.Params;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;

public class ParamsDataType implements DataType<Params> {
    public static final String NAME = "params";
    public static final ParamsDataType INSTANCE = new ParamsDataType();

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public Params fromJson(String json) {
        return JsonUtil.toParams(json);
    }

    @Override
    public String toJson(Params o) {
        // A null Params becomes the JSON literal null.
        return JsonUtil.fromParams(o);
    }

    @Override
    public String toString() {
        return NAME;
    }

    @Override
    public String format(Params data) {
        // Needs non-null data, because it calls format on it directly.
        return data.format();
    }
}
