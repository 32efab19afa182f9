// Stand-in for the core library's OcpException, which no registry serves.
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

/**
 * Unchecked exception carrying an error code and the arguments of its message.
 */
public class OcpException extends RuntimeException {
    private final ErrorCode errorCode;
    private final Object[] args;

    public OcpException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
