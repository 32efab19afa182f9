/*
 * Checked exception carried by operation results, holding a plain message plus an optional error
 * code and arguments for localized text. The of factories are the usual way to build one: they
 * reuse an existing instance, copy the code and arguments from a core OcpException, or format a
 * message. getLocalizedMessage prefers the localized text when a code is set and falls back to the
 * plain message otherwise.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.i18n.I18nService;
import com.veldevel.ocp.core.util.BeanUtils;

import org.slf4j.helpers.MessageFormatter;

public class OperationException extends Exception {
    private Object[] args;
    private ErrorCode errorCode;

    public OperationException(String message) {
        super(message);
    }

    public OperationException(Throwable cause) {
        // The cause must be non-null, because its toString becomes the message.
        super(cause.toString(), cause);
    }

    public Object[] getArgs() {
        return args;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getLocalizedMessage() {
        // Without a code there is nothing to localize. With one, an exception while finding the
        // i18n bean or rendering the text also falls back to the plain message.
        if (errorCode == null) {
            return getMessage();
        }
        try {
            I18nService i18nService = BeanUtils.getBean(I18nService.class);
            return i18nService.getLocalizedMessage(errorCode, args);
        } catch (Exception e) {
            return getMessage();
        }
    }

    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public static OperationException of(Throwable cause) {
        // An existing instance is returned as is, so wrapping twice keeps its original code and
        // arguments.
        if (cause instanceof OperationException) {
            return (OperationException) cause;
        }
        OperationException ret = new OperationException(cause);
        if (cause instanceof OcpException) {
            OcpException ocpException = (OcpException) cause;
            ret.setArgs(ocpException.getArgs());
            ret.setErrorCode(ocpException.getErrorCode());
        }
        return ret;
    }

    public static OperationException of(String message) {
        return new OperationException(message);
    }

    /**
     * Uses the slf4j {} placeholders, so of("host {} down", "a") gives the message "host a down".
     */
    public static OperationException of(String format, Object... values) {
        return new OperationException(MessageFormatter.arrayFormat(format, values).getMessage());
    }
}
