/*
 * Checks how HostOpResult turns its field map into CollectedFile and CollectedRunCmdResult
 * records, and checks the name lookups in TargetTypes and CommonParams.
 */
package com.veldevel.ocp.selfcure.common;

import com.veldevel.ocp.selfcure.common.utils.CommonParams;
import com.veldevel.ocp.selfcure.common.utils.TargetTypes;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class HostOpResultTest {

    @Test
    void toCollectedFileAndRunCmdResult() {
        // The trailing 7L reappears as the last component of both converted records, and the size
        // string "1024" is parsed to 1024.0.
        HostOpResult full = new HostOpResult(Map.of("fileName", "a.log", "filePath", "/var/a.log",
                "fileSizeBytes", "1024", "svrIp", "127.0.0.1", "zone", "z1", "runCmdResult", "done"), "log", "file", 7L);
        assertEquals(new HostOpResult.CollectedFile("a.log", "/var/a.log", 1024.0, "127.0.0.1", "z1", 7L),
                full.toCollectedFile());
        assertEquals(new HostOpResult.CollectedRunCmdResult("done", "127.0.0.1", 7L), full.toCollectedRunCmdResult());

        // Missing keys become empty strings and a size of 0.0; null type arguments and an
        // unrelated key don't stop the conversion.
        HostOpResult empty = new HostOpResult(Map.of("hostId", 9), null, null, 3L);
        assertEquals(new HostOpResult.CollectedFile("", "", 0.0, "", "", 3L), empty.toCollectedFile());
        assertEquals(new HostOpResult.CollectedRunCmdResult("", "", 3L), empty.toCollectedRunCmdResult());
    }

    @Test
    void targetTypesAndCommonParams() {
        assertEquals("tenant_id", TargetTypes.toParamName(TargetTypes.OB_TENANT));
        // A target type without a param name gives null, not an exception.
        assertNull(TargetTypes.toParamName("vm"));
        // paramNames has one entry per enum constant and keeps declaration order, since the test
        // reads "svr_ip" at index 1.
        assertEquals(CommonParams.values().length, CommonParams.paramNames().size());
        assertEquals("svr_ip", CommonParams.paramNames().toArray()[1]);
    }
}
