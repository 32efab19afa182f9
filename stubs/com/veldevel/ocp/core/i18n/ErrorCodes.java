// Stand-in for the core library's ErrorCodes, which no registry serves.
package com.veldevel.ocp.core.i18n;

public enum ErrorCodes implements ErrorCode {
    COMMON_BAD_REQUEST, COMMON_CONFLICT, COMMON_UNEXPECTED
}
