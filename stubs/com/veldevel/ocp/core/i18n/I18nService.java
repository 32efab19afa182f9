// Stand-in for the core library's I18nService, which no registry serves.
package com.veldevel.ocp.core.i18n;

import java.text.MessageFormat;
import java.util.Map;

/**
 * Holds one message pattern per error code and fills in its arguments. A code without a pattern
 * gives its own name as the pattern.
 */
public class I18nService {
    private static final Map<ErrorCode, String> MESSAGES = Map.of(
            ErrorCodes.COMMON_BAD_REQUEST, "Bad request: {0}",
            ErrorCodes.COMMON_CONFLICT, "Conflict with the current state: {0}",
            ErrorCodes.COMMON_UNEXPECTED, "Unexpected error: {0}");

    public String getLocalizedMessage(ErrorCode errorCode, Object[] args) {
        return MessageFormat.format(MESSAGES.getOrDefault(errorCode, errorCode.toString()), args);
    }
}
