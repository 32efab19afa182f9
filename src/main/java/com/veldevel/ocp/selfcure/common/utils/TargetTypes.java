/*
 * Names the target types as string constants and maps each one to the parameter that carries its
 * ID.
 */
package com.veldevel.ocp.selfcure.common.utils;

public class TargetTypes {

    public static final String OB_CLUSTER = "ob_cluster";
    public static final String OB_SERVER = "ob_server";
    public static final String OBPROXY_CLUSTER = "obproxy_cluster";
    public static final String OBPROXY_SERVER = "obproxy_server";
    public static final String ARBITRATION_SERVER = "arbitration_server";
    public static final String OB_TENANT = "ob_tenant";
    public static final String HOST = "host";
    public static final String BINLOG_CLUSTER = "binlog_cluster";
    public static final String BINLOG_SERVER = "binlog_server";
    public static final String LOGSERVICE_CLUSTER = "logservice_cluster";
    public static final String LOGSERVICE_SERVER = "logservice_server";

    /**
     * Looks up the shared parameter for a target type's ID; a type outside the eleven constants
     * gives null, while a null argument throws a NullPointerException from the string switch.
     */
    public static String toParamName(String targetType) {
        switch (targetType) {
            case OB_CLUSTER: {
                return CommonParams.OB_CLUSTER_ID.paramName();
            }
            case OB_SERVER: {
                return CommonParams.OB_SERVER_ID.paramName();
            }
            case OBPROXY_CLUSTER: {
                return CommonParams.OBPROXY_CLUSTER_ID.paramName();
            }
            case OBPROXY_SERVER: {
                return CommonParams.OBPROXY_SERVER_ID.paramName();
            }
            // The arbitration server type maps to the arbitration ID parameter and the tenant type
            // to the tenant ID parameter, so their names differ from the constant names.
            case ARBITRATION_SERVER: {
                return CommonParams.ARBITRATION_ID.paramName();
            }
            case OB_TENANT: {
                return CommonParams.TENANT_ID.paramName();
            }
            case HOST: {
                return CommonParams.HOST_ID.paramName();
            }
            case BINLOG_SERVER: {
                return CommonParams.BINLOG_SERVER_ID.paramName();
            }
            case BINLOG_CLUSTER: {
                return CommonParams.BINLOG_CLUSTER_ID.paramName();
            }
            case LOGSERVICE_SERVER: {
                return CommonParams.LOGSERVICE_SERVER_ID.paramName();
            }
            case LOGSERVICE_CLUSTER: {
                return CommonParams.LOGSERVICE_CLUSTER_ID.paramName();
            }
            default:
                return null;
        }
    }

}
