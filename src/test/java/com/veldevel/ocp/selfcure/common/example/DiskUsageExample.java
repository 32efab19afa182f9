/*
 * Runs a disk usage checker from start to end. It builds a config with a predicate script and two
 * templates, registers the data types and the checker in ContingencyRegistry, then looks the
 * checker up by name. It then turns name=value arguments into Params and prints the description,
 * success flag, formatted result, JSON form and the data read back from that JSON. The data types
 * are registered before the last step because fromJson resolves them by name.
 */
package com.veldevel.ocp.selfcure.common.example;

import com.veldevel.ocp.selfcure.common.AbstractCommonChecker;
import com.veldevel.ocp.selfcure.common.CommonOperationConfig;
import com.veldevel.ocp.selfcure.common.OperationDefinition;
import com.veldevel.ocp.selfcure.common.OperationResult;
import com.veldevel.ocp.selfcure.common.Params;
import com.veldevel.ocp.selfcure.common.datatype.HostOpResultDataType;
import com.veldevel.ocp.selfcure.common.datatype.ParamsDataType;
import com.veldevel.ocp.selfcure.common.datatype.RecordsDataType;
import com.veldevel.ocp.selfcure.common.datatype.StringDataType;
import com.veldevel.ocp.selfcure.common.utils.ContingencyRegistry;
import com.veldevel.ocp.selfcure.common.utils.Records;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Example caller: registers a disk usage checker and runs it on params given as name=value
 * arguments, for example threshold=80.
 */
public class DiskUsageExample {

    /**
     * queryData ignores params and returns the same three rows every time.
     */
    static class DiskUsageChecker extends AbstractCommonChecker<Records> {

        DiskUsageChecker(CommonOperationConfig config) {
            super(config, RecordsDataType.INSTANCE);
        }

        @Override
        protected void initBeans() {
        }

        @Override
        protected Records queryData(Params params) {
            Records records = new Records("host", "used_percent");
            records.add("host-a", 72.5);
            records.add("host-b", 91.0);
            records.add("host-c", 64.0);
            return records;
        }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) {
        CommonOperationConfig config = new CommonOperationConfig();
        config.setName("disk_usage");
        config.setParamNames(Set.of("threshold"));
        // True only when no host's used_percent exceeds the threshold: with threshold=80 host-b's
        // 91.0 exceeds it and the check fails, while threshold=95 passes.
        config.setPredicateScript(
                "data.where(r -> r.getDouble('used_percent') > params.toMap().threshold).isEmpty()");
        // With these rows, `data.size()` is 3 and grouping under no key gives one row whose max is
        // 91.0, so the result reads "Checked 3 hosts, highest disk use 91.0%".
        config.setFormatResultTpl("Checked ${data.size()} hosts, highest disk use "
                + "${data.groupBy([], [['used_percent', 'max_used', 'max']]).first().get('max_used')}%");
        config.setDescriptionTpl("No host uses more than ${threshold}% of its disk");

        ContingencyRegistry.addDataType(RecordsDataType.INSTANCE);
        ContingencyRegistry.addDataType(StringDataType.INSTANCE);
        ContingencyRegistry.addDataType(ParamsDataType.INSTANCE);
        ContingencyRegistry.addDataType(HostOpResultDataType.INSTANCE);
        ContingencyRegistry.addOperationDefinition(new DiskUsageChecker(config));
        // The registry returns a wildcard-typed definition; the unchecked cast holds because the
        // definition under "disk_usage" is the Records checker registered just above.
        OperationDefinition<Records> checker =
                (OperationDefinition<Records>) ContingencyRegistry.getOperationDefinition("disk_usage");

        Map<String, String> paramMap = new HashMap<>();
        for (String arg : args) {
            // The split limit of 2 keeps later '=' in the value, so "a=b=c" gives name a and value
            // "b=c". An argument without '=' gets an empty value, and a repeated name keeps its
            // last value.
            String[] nameValue = arg.split("=", 2);
            paramMap.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        Params params = new Params(paramMap);

        // description only fills its template from params, so it can run before execute.
        System.out.println("description: " + checker.description(params));
        OperationResult<Records> result = checker.execute(params);
        System.out.println("success: " + result.success());
        System.out.println("result: " + checker.formatResult(result));
        String json = result.toJson();
        System.out.println("json: " + json);
        // Parsing the JSON back works here only because the Records data type was registered
        // earlier.
        System.out.println("read back:\n" + OperationResult.fromJson(json).formatData());
    }
}
