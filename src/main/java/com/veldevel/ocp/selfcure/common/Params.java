package com.veldevel.ocp.selfcure.common;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Named string parameters that an operation runs on.
 */
public class Params {

    private final Map<String, String> map;

    public Params(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> toMap() {
        return map;
    }

    /**
     * One "name=value" line per entry, in name order.
     */
    public String format() {
        return new TreeMap<>(map).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("\n"));
    }
}
