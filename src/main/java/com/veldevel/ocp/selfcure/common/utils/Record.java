/*
 * One positional row of a table, which reads cells by field name through a name-to-index map.
 * Lookups return null for short rows and unknown names. The typed getters convert through Number
 * or toString, and the OrDefault variants substitute a default for null.
 */
package com.veldevel.ocp.selfcure.common.utils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Record {
    private final Map<String, Integer> fieldMap;
    private final List<Object> data;

    Record(Map<String, Integer> fieldMap, List<Object> data) {
        this.fieldMap = fieldMap;
        this.data = data;
    }

    public Map<String, Object> asMap() {
        LinkedHashMap<String, Object> ret = new LinkedHashMap<>(fieldMap.size());
        fieldMap.forEach((fieldName, pos) -> {
            // Cells past the end of a short row are left out of the map instead of failing.
            if (pos >= data.size()) {
                return;
            }
            ret.put(fieldName, data.get(pos));
        });
        return ret;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String field) {
        Integer pos = fieldMap.get(field);
        if (pos == null) {
            return null;
        }
        if (pos >= data.size()) {
            return null;
        }
        return (T) data.get(pos);
    }

    public String getString(String key) {
        Object o = get(key);
        if (o == null) {
            return null;
        }
        // Objects.toString turns any cell into text, so a Long 5 gives "5".
        return Objects.toString(o);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        Object v = get(key);
        if (v == null) {
            return defaultValue;
        }
        return Objects.toString(v);
    }

    public Integer getInt(String key) {
        Number n = get(key);
        if (n == null) {
            return null;
        }
        // Truncates through Number.intValue, so a Double 2.7 gives 2 and a Long beyond int range
        // wraps.
        return n.intValue();
    }

    public int getIntOrDefault(String key, int defaultValue) {
        Number v = get(key);
        if (v == null) {
            return defaultValue;
        }
        return v.intValue();
    }

    public Long getLong(String key) {
        Number n = get(key);
        if (n == null) {
            return null;
        }
        return n.longValue();
    }

    public long getLongOrDefault(String key, long defaultValue) {
        Number v = get(key);
        if (v == null) {
            return defaultValue;
        }
        return v.longValue();
    }

    public Double getDouble(String key) {
        Number v = get(key);
        if (v == null) {
            return null;
        }
        return v.doubleValue();
    }

    public double getDoubleOrDefault(String key, double defaultValue) {
        Number v = get(key);
        if (v == null) {
            return defaultValue;
        }
        return v.doubleValue();
    }

    public List<Object> data() {
        return data;
    }

    public Collection<String> fieldNames() {
        // Returns the key set view of the map, in that map's iteration order.
        return fieldMap.keySet();
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
