/*
 * Compiles an EL expression or template once and evaluates it many times against a map of
 * variables, using the Tomcat EL parser directly. Each eval builds a fresh context from the map
 * and wraps any plain Records as WrappedRecords, so scripts can filter and group them with EL
 * lambdas. The context sits in a thread-local for the length of the call so those lambdas can be
 * invoked. fixValue converts EL stream results into ordinary Java values.
 */
package com.veldevel.ocp.selfcure.common.utils;

import jakarta.el.ELManager;
import jakarta.el.ExpressionFactory;
import jakarta.el.LambdaExpression;
import jakarta.el.StandardELContext;
import jakarta.el.VariableMapper;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.el.lang.ELSupport;
import org.apache.el.lang.EvaluationContext;
import org.apache.el.lang.ExpressionBuilder;
import org.apache.el.parser.Node;
import org.apache.el.stream.Optional;
import org.apache.el.stream.Stream;

public class ELScript {
    private static final ExpressionFactory factory = ELManager.getExpressionFactory();
    private final String script;
    private final Node node;

    public ELScript(String script) {
        this(script, false);
    }

    /**
     * With isTemplate the text is parsed as is, so it may mix literal text and ${...} parts.
     * Otherwise it is a bare expression and is wrapped, so "a + 1" becomes "${a + 1}".
     */
    public ELScript(String script, boolean isTemplate) {
        this.script = script;
        if (isTemplate) {
            node = ExpressionBuilder.createNode(script);
        } else {
            node = ExpressionBuilder.createNode("${" + script + "}");
        }
    }

    @Override
    public String toString() {
        return "ELScript{" + script + "}";
    }

    public String getScript() {
        return script;
    }

    /**
     * Holds the context of the eval running on this thread. WrappedRecords.where reads it to
     * invoke lambdas, so where only works inside eval on the same thread.
     */
    private static final ThreadLocal<EvaluationContext> evalContext = new ThreadLocal<>();

    public Object eval(Map<String, ? extends Object> vars) {
        EvaluationContext evaluationContext = buildEvaluationContext(vars);
        evalContext.set(evaluationContext);
        try {
            return node.getValue(evaluationContext);
        } finally {
            // Cleared in finally so a later call on a reused thread never sees a stale context.
            evalContext.remove();
        }
    }

    private static EvaluationContext buildEvaluationContext(Map<String, ? extends Object> vars) {
        StandardELContext ctx = new StandardELContext(factory);
        VariableMapper variableMapper = ctx.getVariableMapper();
        for (Map.Entry<String, ? extends Object> entry : vars.entrySet()) {
            Object value = entry.getValue();
            // The class must match exactly, so a WrappedRecords is not wrapped again.
            if (value != null && value.getClass() == Records.class) {
                value = new WrappedRecords((Records) value);
            }
            variableMapper.setVariable(entry.getKey(), factory.createValueExpression(value, Object.class));
        }
        return new EvaluationContext(ctx, null, variableMapper);
    }

    // 将 EL 的 Optional 解包为其值，将 EL 的 Stream 转换为 List
    public static Object fixValue(Object o) {
        if (o instanceof Optional) {
            return ((Optional) o).orElse(null);
        }
        if (o instanceof Stream) {
            return ((Stream) o).toList();
        }
        return o;
    }

    // 包装 Records，使脚本中可以用 EL lambda 和列表参数调用 where、groupBy 等方法
    public static class WrappedRecords extends Records {
        WrappedRecords(Records in) {
            super(in.fieldNames(), in.data());
        }

        public WrappedRecords where(LambdaExpression le) {
            Predicate<Record> predicate = r -> ELSupport.coerceToBoolean(null,
                    le.invoke(evalContext.get(), r), true);
            return new WrappedRecords(super.where(predicate));
        }

        public WrappedRecords groupBy(List<String> groupFields, List<List<String>> groupings) {
            // Each inner list needs at least three strings, passed in order as the three Grouping
            // constructor arguments, and any further entries are ignored.
            Records.Grouping[] recordGroupings =
                    groupings.stream().map(g -> new Records.Grouping(g.get(0), g.get(1), g.get(2)))
                            .collect(Collectors.toList())
                            .toArray(new Records.Grouping[groupings.size()]);
            return new WrappedRecords(super.groupBy(groupFields, recordGroupings));
        }

        @Override
        public WrappedRecords limit(int offset, int limit) {
            // Overridden so chained calls keep returning WrappedRecords with the script-facing
            // methods.
            return new WrappedRecords(super.limit(offset, limit));
        }

        @Override
        public WrappedRecords limit(int limit) {
            return new WrappedRecords(super.limit(limit));
        }

        public Stream stream() {
            // Exposes the rows as an EL Stream so scripts can chain stream operations, and
            // fixValue turns the result back into a List.
            return new Stream(((List) data()).iterator());
        }
    }
}
