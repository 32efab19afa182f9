/*
 * Base for configured checker operations: the constructor builds a predicate and two templates
 * from the config strings, and subclasses supply initBeans and queryData. Both preCheck and
 * execute call initBeans first. execute queries the data and passes it, with the params, to a
 * PredicateResult. description and formatResult render the two templates.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.selfcure.common.utils.ELScript;
import com.veldevel.ocp.selfcure.common.utils.PredicateResult;
import com.veldevel.ocp.selfcure.common.utils.SimpleResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public abstract class AbstractCommonChecker<T> implements OperationDefinition<T> {

    protected final ScriptPredicate predicate;

    protected final ELScript formatResultTpl;

    protected final ELScript descriptionTpl;

    private final CommonOperationConfig config;

    private final DataType<T> dataType;

    protected AbstractCommonChecker(CommonOperationConfig config, DataType<T> dataType) {
        this.dataType = dataType;
        // The script and template strings are parsed once here and reused by every call.
        this.predicate = new ScriptPredicate(config.getPredicateScript());
        this.formatResultTpl = new ELScript(config.getFormatResultTpl(), true);
        this.descriptionTpl = new ELScript(config.getDescriptionTpl(), true);
        this.config = config;
    }

    protected abstract void initBeans();

    @Override
    public OperationResult<T> preCheck(Params params) {
        // initBeans runs again on every preCheck and every execute call, not just once.
        initBeans();
        return preCheckInner(params);
    }

    protected OperationResult<T> preCheckInner(Params params) {
        return SimpleResult.successResult();
    }

    @Override
    public OperationResult<T> execute(Params params) {
        initBeans();
        return doExecute(params);
    }

    protected abstract T queryData(Params params) throws Exception;

    /**
     * Any Exception from queryData or from building the result becomes a SimpleResult holding an
     * OperationException, so query failures come back as results and are not thrown.
     */
    OperationResult<T> doExecute(Params params) {
        try {
            T data = queryData(params);
            // the predicate script sees both the queried data and the input params
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("params", params);
            return new PredicateResult<>(dataType, predicate, data, map);
        } catch (Exception e) {
            return new SimpleResult<>(dataType, OperationException.of(e));
        }
    }

    @Override
    public String name() {
        return config.getName();
    }

    @Override
    public String description(Params params) {
        // The template sees the Params object under "params" and each param as its own top-level
        // key. Because putAll runs second, a param named "params" replaces the object. For
        // example, {host=h1} gives {host=h1, params=<Params>}.
        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("params", params);
        paramsMap.putAll(params.toMap());
        Object result = descriptionTpl.eval(paramsMap);
        return Objects.toString(result);
    }

    @Override
    public OperationType type() {
        return OperationType.CHECKER;
    }

    @Override
    public Set<String> paramNames() {
        return config.getParamNames();
    }

    @Override
    public String formatResult(OperationResult<T> result) {
        // An exception takes priority and skips the template. Null data also skips it and gives an
        // empty string.
        if (result.hasException()) {
            return "error: " + result.getException().getMessage();
        } else if (result.getData() == null) {
            return "";
        }
        // Only data is visible to this template, not params.
        Object scriptResult = formatResultTpl.eval(Collections.singletonMap("data", result.getData()));
        return ELScript.fixValue(scriptResult).toString();
    }
}
