// Stand-in for the core library's BadRequestException, which no registry serves.
package com.veldevel.ocp.core.exception;

import com.veldevel.ocp.core.i18n.ErrorCode;

/**
 * The cause's message is the argument of the error code's message.
 */
public class BadRequestException extends OcpException {
    public BadRequestException(Throwable cause, ErrorCode errorCode) {
        super(cause, errorCode, cause.getMessage());
    }
}
