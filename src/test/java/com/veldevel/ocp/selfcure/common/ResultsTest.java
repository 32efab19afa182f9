/*
 * Tests JSON round trips of OperationResult, registry lookups, JsonUtil's param conversions and
 * OperationDefinition's default formatResult. SimpleResult.toJson writes a type name, the data,
 * the exception message and the success flag. OperationResult.fromJson resolves the type name
 * through ContingencyRegistry to rebuild the data, so every data type used must be registered
 * first.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.core.exception.OcpException;
import com.veldevel.ocp.core.i18n.ErrorCodes;
import com.veldevel.ocp.selfcure.common.datatype.HostOpResultDataType;
import com.veldevel.ocp.selfcure.common.datatype.ParamsDataType;
import com.veldevel.ocp.selfcure.common.datatype.RecordsDataType;
import com.veldevel.ocp.selfcure.common.datatype.StringDataType;
import com.veldevel.ocp.selfcure.common.utils.ContingencyRegistry;
import com.veldevel.ocp.selfcure.common.utils.JsonUtil;
import com.veldevel.ocp.selfcure.common.utils.Records;
import com.veldevel.ocp.selfcure.common.utils.SimpleResult;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResultsTest {

    /**
     * Runs once before all tests; fromJson refuses type names the registry doesn't hold, as
     * registryRefusesUnknownNames shows.
     */
    @BeforeAll
    static void registerDataTypes() {
        ContingencyRegistry.addDataType(RecordsDataType.INSTANCE);
        ContingencyRegistry.addDataType(StringDataType.INSTANCE);
        ContingencyRegistry.addDataType(ParamsDataType.INSTANCE);
        ContingencyRegistry.addDataType(HostOpResultDataType.INSTANCE);
    }

    /**
     * Returns a wildcard result because the data type is chosen from the JSON's type name, not
     * from the argument.
     */
    static <T> OperationResult<?> roundTrip(DataType<T> dataType, T data) {
        return OperationResult.fromJson(new SimpleResult<>(dataType, data).toJson());
    }

    @Test
    void recordsRoundTripRestoresNumbers() {
        Records records = new Records("host", "used", "load", "up");
        // After the round trip, int 3 comes back as Long 3L and 0.5 as a Double, while the string
        // and boolean are unchanged.
        records.add("h1", 3, 0.5, true);
        OperationResult<?> back = roundTrip(RecordsDataType.INSTANCE, records);
        assertTrue(back.success());
        assertEquals(Arrays.asList("h1", 3L, 0.5, true), ((Records) back.getData()).first().data());
    }

    @Test
    void otherDataTypesRoundTrip() {
        // Embedded quotes survive escaping and reading back.
        assertEquals("disk \"full\"", roundTrip(StringDataType.INSTANCE, "disk \"full\"").getData());
        Params params = JsonUtil.toParams("{\"threshold\":\"90\",\"zone\":\"z1\"}");
        assertEquals(params.toMap(), ((Params) roundTrip(ParamsDataType.INSTANCE, params).getData()).toMap());
        // The HostOpResult read back must be equal to the original, not the same object.
        HostOpResult hostOp = new HostOpResult(Map.of("svrIp", "10.0.0.1"), "log", "file", 7L);
        assertEquals(hostOp, roundTrip(HostOpResultDataType.INSTANCE, hostOp).getData());
    }

    @Test
    void failedRecordsResultRoundTrips() {
        String json = new SimpleResult<>(RecordsDataType.INSTANCE, OperationException.of("query failed")).toJson();
        // A failed result keeps only the exception's message, writes null data, and fixes the key
        // order type, data, exception, success.
        assertEquals("{\"type\":\"records\",\"data\":null,\"exception\":\"query failed\",\"success\":false}", json);
        OperationResult<?> back = OperationResult.fromJson(json);
        assertNull(back.getData());
        // Reading back rebuilds a failure carrying the same message.
        assertEquals("query failed", back.getException().getMessage());
        assertFalse(back.success());
    }

    @Test
    void registryRefusesUnknownNames() {
        // "xml" is no registered data type, so fromJson throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> OperationResult.fromJson("{\"type\":\"xml\",\"data\":null,\"success\":true}"));
        // The checker registers under its config name "usage"; an unknown name throws rather than
        // returning null.
        OperationDefinition<?> checker = new CheckerTest.UsageChecker("true", CheckerTest.usage());
        ContingencyRegistry.addOperationDefinition(checker);
        assertSame(checker, ContingencyRegistry.getOperationDefinition("usage"));
        assertThrows(IllegalArgumentException.class, () -> ContingencyRegistry.getOperationDefinition("nope"));
    }

    @Test
    void paramsToAndFromJson() {
        // Numeric JSON values become strings in Params, so 90 is read as "90".
        Params params = JsonUtil.toParams("{\"threshold\":90,\"zone\":\"z1\"}");
        assertEquals(Map.of("threshold", "90", "zone", "z1"), params.toMap());
        assertEquals(params.toMap(), JsonUtil.toStringStringMap(JsonUtil.fromParams(params)));
        assertEquals("threshold=90\nzone=z1", ParamsDataType.INSTANCE.format(params));
        // toStringObjectMap reads JSON numbers as Double: 1 becomes 1.0.
        assertEquals(Map.of("n", 1.0), JsonUtil.toStringObjectMap("{\"n\":1}"));
        // Null passes through toParams as null, while fromParams writes the JSON text "null".
        assertNull(JsonUtil.toParams(null));
        assertEquals("null", JsonUtil.fromParams(null));
    }

    /** A definition that keeps OperationDefinition's own formatResult. */
    static <T> String defaultFormat(OperationResult<T> result) {
        // Only the abstract members are implemented, so formatResult here is OperationDefinition's
        // default.
        OperationDefinition<T> definition = new OperationDefinition<>() {
            public String name() {
                return "plain";
            }

            public Set<String> paramNames() {
                return Set.of();
            }

            public OperationResult<T> execute(Params params) {
                return result;
            }

            public OperationType type() {
                return OperationType.OPERATION;
            }
        };
        return definition.formatResult(result);
    }

    @Test
    void defaultFormatResult() {
        // Conflict code with argument "z1" localizes to "Conflict with the current state: z1".
        OperationException localized = OperationException.of(new OcpException(null, ErrorCodes.COMMON_CONFLICT, "z1"));
        Records records = new Records("id");
        records.add(7);
        // A failed result formats as the localized message alone, with no "error: " prefix and no
        // rows, unlike AbstractCommonChecker.
        assertEquals("Conflict with the current state: z1",
                defaultFormat(new SimpleResult<>(RecordsDataType.INSTANCE, records, localized, false)));
        // Successful Records data formats as a table: each cell is padded to its column's widest
        // value with a space on each side, so the 2-wide "id" column gives 4-character lines.
        assertEquals(" id \n----\n 7  \n", defaultFormat(new SimpleResult<>(RecordsDataType.INSTANCE, records)));
        // Params data is listed in name order, so b before a in the map still gives "a=1\nb=2".
        assertEquals("a=1\nb=2", defaultFormat(new SimpleResult<>(ParamsDataType.INSTANCE, new Params(Map.of("b", "2", "a", "1")))));
        assertEquals("ok", defaultFormat(new SimpleResult<>(StringDataType.INSTANCE, "ok")));
        assertEquals("", defaultFormat(new SimpleResult<>(StringDataType.INSTANCE, (String) null)));
    }
}
