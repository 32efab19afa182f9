/*
 * Serializes HostOpResult values to and from JSON with the shared Gson mapping, under the type
 * name that OperationResult writes and ContingencyRegistry resolves.
 */
package com.veldevel.ocp.selfcure.common.datatype;

import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.HostOpResult;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;

public class HostOpResultDataType implements DataType<HostOpResult> {
    public static final String NAME = "host_op_result";
    /**
     * One shared instance, since the class holds no state.
     */
    public static final HostOpResultDataType INSTANCE = new HostOpResultDataType();

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public HostOpResult fromJson(String json) {
        return JsonUtil.fromJson(json, HostOpResult.class);
    }

    @Override
    public String toJson(HostOpResult o) {
        return JsonUtil.toJson(o);
    }
}
