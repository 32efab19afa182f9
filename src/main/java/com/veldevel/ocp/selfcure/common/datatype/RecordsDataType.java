/*
 * Converts Records tables to and from a JSON object holding a fields array of column names and a
 * data array of rows, each row a positional array of cells. Reading rebuilds the table row by row
 * and turns each number into a Long when it is whole and a Double otherwise. Writing emits fields
 * before data, and format renders the table as text.
 */
package com.veldevel.ocp.selfcure.common.datatype;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veldevel.ocp.selfcure.common.DataType;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;
import com.veldevel.ocp.selfcure.common.utils.Record;
import com.veldevel.ocp.selfcure.common.utils.Records;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecordsDataType implements DataType<Records> {
    public static final RecordsDataType INSTANCE = new RecordsDataType();
    public static final String NAME = "records";

    @Override
    public String name() {
        return NAME;
    }

    /**
     * Expects {"fields":[...],"data":[[...],...]} or null. Both keys are required. Each cell must
     * be null or a primitive; a nested object or array throws.
     */
    @Override
    public Records fromJson(String json) {
        JsonElement element = JsonUtil.fromJson(json, JsonElement.class);
        if (element.isJsonNull()) {
            return null;
        }
        JsonObject obj = element.getAsJsonObject();
        JsonArray fields = obj.getAsJsonArray("fields");
        List<String> fieldNames = new ArrayList<>();
        for (JsonElement field : fields) {
            fieldNames.add(field.getAsString());
        }
        Records ret = new Records(fieldNames);
        JsonArray data = obj.getAsJsonArray("data");
        for (JsonElement row : data) {
            JsonArray rowArr = row.getAsJsonArray();
            List<Object> rowData = new ArrayList<>();
            for (JsonElement jsonElement : rowArr) {
                if (jsonElement.isJsonNull()) {
                    rowData.add(null);
                    continue;
                }
                JsonPrimitive primitive = jsonElement.getAsJsonPrimitive();
                // Whole numbers become Long so that integers survive a trip through generic JSON
                // maps, which can turn 5 into 5.0. For 5.0, getAsDouble gives 5.0 and getAsLong
                // gives 5; they are equal, so the cell is Long 5. For 2.5 they give 2.5 and 2,
                // which differ, so the cell is Double 2.5.
                if (primitive.isNumber()) {
                    double dv = primitive.getAsDouble();
                    long lv = primitive.getAsLong();
                    if (lv == dv) {
                        rowData.add(lv);
                    } else {
                        rowData.add(dv);
                    }
                } else if (primitive.isBoolean()) {
                    rowData.add(primitive.getAsBoolean());
                } else {
                    // Any other primitive is kept as its string text.
                    rowData.add(primitive.getAsString());
                }
            }
            ret.add(rowData);
        }
        return ret;
    }

    @Override
    public String toJson(Records o) {
        if (o == null) {
            // A null table is written as the JSON literal null, which fromJson reads back as null.
            return JsonUtil.toJson(null);
        }
        LinkedHashMap<String, Object> ret = new LinkedHashMap<>();
        // LinkedHashMap keeps fields ahead of data in the output.
        ret.put("fields", o.fieldNames());
        List<List<Object>> data = new ArrayList<>();
        for (Record record : o) {
            // Each row is written as its raw positional cell list.
            data.add(record.data());
        }
        ret.put("data", data);
        return JsonUtil.toJson(ret);
    }

    @Override
    public String toString() {
        return NAME;
    }

    @Override
    public String format(Records data) {
        return data.formatAsTable();
    }
}
