/*
 * Tests ELScript as an expression and as a template, with Records and streams inside scripts, how
 * fixValue unwraps script values, and ScriptPredicate's boolean check.
 */
package com.veldevel.ocp.selfcure.common.utils;

import com.veldevel.ocp.selfcure.common.ScriptPredicate;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ELScriptTest {

    /**
     * Binds the four host rows from RecordsTest as `data` and 50 as `min`, then unwraps the value
     * with fixValue.
     */
    static Object eval(String script) {
        return ELScript.fixValue(new ELScript(script).eval(Map.of("data", RecordsTest.hosts(), "min", 50)));
    }

    @Test
    void expressionAndTemplate() {
        // Integer addition comes back as Long 3L; with the second argument true, the text is a
        // template whose ${} parts are filled.
        assertEquals(3L, new ELScript("a + b").eval(Map.of("a", 1, "b", 2)));
        assertEquals("h1 at 40%", new ELScript("${h} at ${p}%", true).eval(Map.of("h", "h1", "p", 40)));
    }

    @Test
    void recordsInsideScripts() {
        // h4's null `used` reads as 0 and h1's 40 is not above 50, so only h2 and h3 remain;
        // fixValue turns the stream into a List.
        assertEquals(List.of("h2", "h3"),
                eval("data.where(r -> r.getIntOrDefault('used', 0) > min).stream().map(r -> r.getString('host'))"));
        assertEquals(1, eval("data.where(r -> r.get('zone') == 'z2').limit(0, 5).size()"));
        // z1's sum is 40 + 90 = 130.0, returned as a double; h4 has a null zone, so it is not in
        // the z1 group.
        assertEquals(130.0, eval("data.groupBy(['zone'], [['used', 'total', 'sum']]).where(r -> r.get('zone') == 'z1')"
                + ".first().get('total')"));
    }

    @Test
    void fixValueUnwraps() {
        // The max of a stream is unwrapped to 3L and a filtered stream to a List, while a plain
        // value passes through unchanged.
        assertEquals(3L, eval("[1, 3, 2].stream().max()"));
        assertEquals(List.of(2L), eval("[1, 2].stream().filter(x -> x > 1)"));
        assertEquals("plain", ELScript.fixValue("plain"));
    }

    @Test
    void scriptPredicate() {
        assertTrue(new ScriptPredicate("data.size() == 4").test(Map.of("data", RecordsTest.hosts())));
        assertFalse(new ScriptPredicate("n > 1").test(Map.of("n", 1)));
        // A non-boolean script value makes ScriptPredicate throw IllegalStateException directly,
        // where a checker turns the same case into a failed result.
        assertThrows(IllegalStateException.class, () -> new ScriptPredicate("n + 1").test(Map.of("n", 1)));
    }
}
