/*
 * Tests AbstractCommonChecker through a subclass whose queryData either returns fixed disk usage
 * rows or throws an IOException. The shared config gives the checker a predicate script that sees
 * `data` and `params`, plus templates for the formatted result and the description. The tests
 * expect execute to query, then apply the predicate. They expect a failing query or a non-boolean
 * script value to come back as a failed result rather than be thrown, and description and
 * formatResult to fill their templates from params and data.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.selfcure.common.datatype.RecordsDataType;
import com.veldevel.ocp.selfcure.common.utils.Records;
import com.veldevel.ocp.selfcure.common.utils.SimpleResult;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CheckerTest {

    /** The caller's part: a checker over disk usage rows, or one whose query fails. */
    static class UsageChecker extends AbstractCommonChecker<Records> {
        /**
         * A null here makes queryData throw, which the failure test uses to stand for an
         * unreachable source.
         */
        private final Records rows;

        UsageChecker(String predicateScript, Records rows) {
            // RecordsDataType tells the base class how the result data is typed, formatted and
            // serialized.
            super(config(predicateScript), RecordsDataType.INSTANCE);
            this.rows = rows;
        }

        @Override
        protected void initBeans() {
        }

        @Override
        protected Records queryData(Params params) throws IOException {
            if (rows == null) {
                throw new IOException("agent unreachable");
            }
            return rows;
        }
    }

    /**
     * The name "usage" is also what ResultsTest looks up in the registry. The format template
     * groups all rows under no key and takes the max of `used`: with rows 50 and 95 the expected
     * text is "top 95.0".
     */
    static CommonOperationConfig config(String predicateScript) {
        CommonOperationConfig config = new CommonOperationConfig();
        config.setName("usage");
        config.setParamNames(Set.of("threshold"));
        config.setPredicateScript(predicateScript);
        config.setFormatResultTpl("top ${data.groupBy([], [['used', 'top', 'max']]).first().get('top')}");
        // The template reads `threshold` directly and also calls `params.toMap()`, so each param
        // name and the Params object itself are in scope; with one param it gives "usage below 90
        // (1 params)".
        config.setDescriptionTpl("usage below ${threshold} (${params.toMap().size()} params)");
        return config;
    }

    static Records usage() {
        Records rows = new Records("host", "used");
        rows.add("h1", 50L);
        rows.add("h2", 95L);
        return rows;
    }

    static Params threshold(String value) {
        return new Params(Map.of("threshold", value));
    }

    /**
     * True only when no row's `used` exceeds the threshold. With threshold 90, h2's 95 exceeds it
     * and the check fails; with 99 neither row does and it passes.
     */
    static final String BELOW_THRESHOLD =
            "data.where(r -> r.getLong('used') > params.toMap().threshold).isEmpty()";

    @Test
    void predicateDecidesOverDataAndParams() {
        UsageChecker checker = new UsageChecker(BELOW_THRESHOLD, usage());
        // preCheck passes at threshold 90 even though execute fails with the same params, so
        // preCheck is expected not to depend on this predicate over the data.
        assertTrue(checker.preCheck(threshold("90")).success());
        OperationResult<Records> failed = checker.execute(threshold("90"));
        assertFalse(failed.success());
        // A false predicate is a plain failure with no exception, and the two queried rows stay in
        // the result.
        assertFalse(failed.hasException());
        assertEquals(2, failed.getData().size());
        assertTrue(checker.execute(threshold("99")).success());

        // A query returning null gives a successful result with null data, whatever the predicate
        // script says.
        AbstractCommonChecker<Records> noRows = new AbstractCommonChecker<>(config("empty data"), RecordsDataType.INSTANCE) {
            @Override
            protected void initBeans() {
            }

            @Override
            protected Records queryData(Params params) {
                return null;
            }
        };
        OperationResult<Records> nothingQueried = noRows.execute(threshold("90"));
        assertTrue(nothingQueried.success());
        assertNull(nothingQueried.getData());
    }

    @Test
    void failuresBecomeResults() {
        // The IOException becomes a failed result with no data; its message is the cause's
        // toString, class name included.
        OperationResult<Records> queryFailed = new UsageChecker(BELOW_THRESHOLD, null).execute(threshold("90"));
        assertFalse(queryFailed.success());
        assertNull(queryFailed.getData());
        assertEquals("java.io.IOException: agent unreachable", queryFailed.getException().getMessage());

        // `data.size()` evaluates to 2, not a boolean, so the result fails with a message naming
        // the value.
        OperationResult<Records> notBoolean = new UsageChecker("data.size()", usage()).execute(threshold("90"));
        assertFalse(notBoolean.success());
        assertTrue(notBoolean.getException().getMessage().contains("script result not a boolean: 2"));
    }

    @Test
    void descriptionAndResultFromTemplates() {
        UsageChecker checker = new UsageChecker(BELOW_THRESHOLD, usage());
        assertEquals("usage below 90 (1 params)", checker.description(threshold("90")));
        // The result at threshold 90 failed, yet formatResult still fills the template from its
        // data.
        assertEquals("top 95.0", checker.formatResult(checker.execute(threshold("90"))));
        // A result built around an exception formats as "error: " plus its message, and null data
        // formats as an empty string.
        OperationResult<Records> failed = new SimpleResult<>(RecordsDataType.INSTANCE, OperationException.of("down"));
        assertEquals("error: down", checker.formatResult(failed));
        assertEquals("", checker.formatResult(new SimpleResult<>(RecordsDataType.INSTANCE, (Records) null)));
    }
}
