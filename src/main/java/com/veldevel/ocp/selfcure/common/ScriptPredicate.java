/*
 * Tests a map of variables against an EL expression and turns the script's value into true or
 * false.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.selfcure.common.utils.ELScript;

import java.util.Map;
import java.util.function.Predicate;

public class ScriptPredicate implements Predicate<Map<String, ? extends Object>> {
    private final ELScript script;

    public ScriptPredicate(String script) {
        this.script = new ELScript(script);
    }

    @Override
    public boolean test(Map<String, ? extends Object> vars) {
        // The script is wrapped as ${...}, so "cpu > 80" with cpu=90 evaluates to true. An EL
        // Optional or Stream is unwrapped before the check.
        Object result = script.eval(vars);
        result = ELScript.fixValue(result);
        if (result instanceof Boolean) {
            return (boolean) result;
        } else {
            // Any non-boolean result, including null, is an error rather than false.
            throw new IllegalStateException("script result not a boolean: " + result);
        }
    }

    @Override
    public String toString() {
        return "ScriptPredicate{" + script.getScript() + "}";
    }
}
