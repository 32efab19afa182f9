/*
 * Lists parameter keys shared across operations, each constant holding its snake_case key string.
 * paramNames gives every key in declaration order.
 */
package com.veldevel.ocp.selfcure.common.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum CommonParams {
    OB_CLUSTER_ID("ob_cluster_id"),
    SVR_IP("svr_ip"),
    HOST_ID("host_id"),
    OB_SERVER_ID("ob_server_id"),
    OBPROXY_SERVER_ID("obproxy_server_id"),
    TENANT_NAME("tenant_name"),
    TENANT_ID("tenant_id"),
    OBPROXY_CLUSTER_ID("obproxy_cluster_id"),
    ARBITRATION_ID("arbitration_id"),

    BINLOG_SERVER_ID("binlog_server_id"),
    BINLOG_CLUSTER_ID("binlog_cluster_id"),

    LOGSERVICE_SERVER_ID("logservice_server_id"),
    LOGSERVICE_CLUSTER_ID("logservice_cluster_id"),

    DB_NAME("db_name"),
    SQL_ID("sql_id"),

    TARGET_TYPE("target_type"),
    TARGET_ID("target_id"),

    DEFINITION_NAME("definition_name"),
    PLAN_ID("plan_id"),

    INCREMENT_FACTOR("increment_factor"),

    // 采集项
    COLLECT_ITEM("collect_item"),

    // 集群类型
    CLUSTER_TYPE("cluster_type"),

    COLLECT_START_POINT("collect_start_point"),
    COLLECT_END_POINT("collect_end_point")
    ;

    /**
     * This key string is what paramName returns. It differs from the constant name, so
     * OB_CLUSTER_ID maps to ob_cluster_id.
     */
    private final String name;

    CommonParams(String name) {
        this.name = name;
    }

    public String paramName() {
        return name;
    }

    /**
     * Builds a fresh list from values() on each call, in declaration order, with ob_cluster_id
     * first and collect_end_point last.
     */
    public static Collection<String> paramNames() {
        return Arrays.stream(values()).map(CommonParams::paramName).collect(Collectors.toList());
    }
}
