/*
 * Tests OperationException.of and ResponseWrapper.wrapResponse. Given a template, of fills "{}"
 * placeholders in order. Given an OperationException, it returns it unchanged. Given an
 * OcpException, it copies the error code and arguments, so the localized message comes from
 * I18nService while getMessage stays the cause's toString. wrapResponse returns the call's value
 * or turns a thrown exception into an OcpException subtype with an error code, keeping the thrown
 * one as cause.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.core.exception.BadRequestException;
import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.exception.UnexpectedException;
import com.veldevel.ocp.core.i18n.ErrorCode;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.core.i18n.I18nService;
import com.veldevel.ocp.core.util.BeanUtils;
import com.veldevel.ocp.selfcure.common.utils.ResponseWrapper;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ErrorsTest {

    @Test
    void operationExceptionOf() {
        // Placeholders are filled left to right: "host h1 down on z1".
        OperationException plain = OperationException.of("host {} down on {}", "h1", "z1");
        assertEquals("host h1 down on z1", plain.getLocalizedMessage());
        assertSame(plain, OperationException.of((Throwable) plain));

        OcpException cause = new OcpException(null, ErrorCodes.COMMON_BAD_REQUEST, "zone missing");
        OperationException copied = OperationException.of(cause);
        assertSame(ErrorCodes.COMMON_BAD_REQUEST, copied.getErrorCode());
        assertArrayEquals(new Object[] {"zone missing"}, copied.getArgs());
        // Expected text is the code's pattern with the argument filled in, here "Bad request: zone
        // missing".
        assertEquals(BeanUtils.getBean(I18nService.class).getLocalizedMessage(ErrorCodes.COMMON_BAD_REQUEST,
                new Object[] {"zone missing"}), copied.getLocalizedMessage());
        assertEquals(cause.toString(), copied.getMessage());
    }

    /**
     * Returns the OcpException that wrapResponse throws; assertThrows fails the test if nothing or
     * another type is thrown.
     */
    static OcpException wrapped(Exception thrown) {
        Callable<Object> call = () -> {
            throw thrown;
        };
        return assertThrows(OcpException.class, () -> ResponseWrapper.wrapResponse(call));
    }

    static void assertMapped(Class<?> type, ErrorCode code, Exception thrown) {
        OcpException e = wrapped(thrown);
        assertInstanceOf(type, e);
        assertSame(code, e.getErrorCode());
        assertSame(thrown, e.getCause());
    }

    @Test
    void responseWrapperMapsExceptions() {
        assertEquals("ok", ResponseWrapper.wrapResponse(() -> "ok"));
        // IllegalArgumentException maps to a bad request, and IllegalStateException to a bad
        // request with the conflict code.
        assertMapped(BadRequestException.class, ErrorCodes.COMMON_BAD_REQUEST, new IllegalArgumentException("bad"));
        assertMapped(BadRequestException.class, ErrorCodes.COMMON_CONFLICT, new IllegalStateException("busy"));
        // Any other exception, such as this checked IOException, maps to an unexpected error.
        assertMapped(UnexpectedException.class, ErrorCodes.COMMON_UNEXPECTED, new IOException("io"));
        // An OcpException passes through as the same object and is not wrapped again, even when
        // its code doesn't match its type.
        OcpException passed = new UnexpectedException(new RuntimeException(), ErrorCodes.COMMON_CONFLICT);
        assertSame(passed, wrapped(passed));
    }
}
