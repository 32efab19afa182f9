/*
 * Carries one host operation's output as a loose result map, with its collect item, output type
 * and host id. It converts that map into typed records: CollectedFile for collected files and
 * CollectedRunCmdResult for command output. Both converters take hostId from this object and read
 * every other field from result, so result must be non-null.
 */
package com.veldevel.ocp.selfcure.common;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HostOpResult {

    private Map<String, Object> result;

    private String collectItem;

    private String outputType;

    private Long hostId;

    @Data
    @Builder
    public static class CollectedFile {
        private String fileName;
        private String filePath;
        private Double fileSizeBytes;
        private String svrIp;
        private String zone;
        private Long hostId;
    }

    @Data
    @Builder
    public static class CollectedRunCmdResult {
        private String runCmdResult;
        private String svrIp;
        private Long hostId;
    }

    public CollectedFile toCollectedFile() {
        // Absent string keys become "". fileSizeBytes is parsed from its string form, so "1024"
        // and 1024 both give 1024.0. A missing or null value gives 0.0, and non-numeric text
        // throws NumberFormatException.
        return CollectedFile.builder()
                .fileName(result.getOrDefault("fileName", "").toString())
                .filePath(result.getOrDefault("filePath", "").toString())
                .fileSizeBytes(result.get("fileSizeBytes") == null ? 0.0 :
                        Double.parseDouble(result.get("fileSizeBytes").toString()))
                .svrIp(result.getOrDefault("svrIp", "").toString())
                .zone(result.getOrDefault("zone", "").toString())
                .hostId(hostId)
                .build();
    }

    public CollectedRunCmdResult toCollectedRunCmdResult() {
        return CollectedRunCmdResult.builder()
                .runCmdResult(result.getOrDefault("runCmdResult", "").toString())
                .svrIp(result.getOrDefault("svrIp", "").toString())
                .hostId(hostId)
                .build();
    }
}
