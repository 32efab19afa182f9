/*
 * Runs a call and turns whatever it throws into the API's exception types while logging it.
 * Exceptions of the API's own type pass through unchanged, argument errors become bad requests,
 * state errors become bad requests with a conflict code, and any other exception becomes an
 * unexpected error. Catch clauses are tried in order, so the final catch sees only what the
 * earlier ones missed, including checked exceptions from the call.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.veldevel.ocp.core.exception.BadRequestException;
import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCodes;

import java.util.concurrent.Callable;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ResponseWrapper {

    public static <T> T wrapResponse(Callable<T> callable) {
        try {
            return callable.call();
        } catch (OcpException e) {
            log.warn("call selfcure api got OcpException", e);
            throw e;
        } catch (IllegalArgumentException e) {
            log.error("call selfcure api got IllegalArgumentException", e);
            throw new BadRequestException(e, ErrorCodes.COMMON_BAD_REQUEST);
        } catch (IllegalStateException e) {
            log.error("call selfcure api got IllegalStateException", e);
            throw new BadRequestException(e, ErrorCodes.COMMON_CONFLICT);
        } catch (Exception e) {
            log.error("call selfcure api got unknown exception", e);
            throw new UnexpectedException(e, ErrorCodes.COMMON_UNEXPECTED);
        }
    }

}
