// Stand-in for the core library's ErrorCode, which no registry serves.
package com.veldevel.ocp.core.i18n;

/**
 * An error whose message I18nService localizes.
 */
public interface ErrorCode {
}
