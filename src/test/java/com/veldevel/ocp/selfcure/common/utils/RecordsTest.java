/*
 * Tests Records as a small table: filtering with where, index access, limit, first, groupBy
 * aggregations and text formatting. It also tests Record's typed getters with their defaults.
 * hosts() gives four rows, one with a null zone and null usage, and ELScriptTest reuses them.
 */
package com.veldevel.ocp.selfcure.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RecordsTest {

    /**
     * h4's nulls exercise the default getters and a group with a null key.
     */
    static Records hosts() {
        Records records = new Records("zone", "host", "used");
        records.add("z1", "h1", 40);
        records.add("z1", "h2", 90);
        records.add("z2", "h3", 70);
        records.add(null, "h4", null);
        return records;
    }

    @Test
    void whereLimitFirstGet() {
        // Null `used` reads as 0, so busy holds h2 (90) and h3 (70) in their original order.
        Records busy = hosts().where(r -> r.getIntOrDefault("used", 0) > 50);
        assertEquals(List.of("h2", "h3"), Arrays.asList(busy.get(0).get("host"), busy.get(1).get("host")));
        // An index past the end, or first on empty records, gives null rather than throwing.
        assertNull(busy.get(2));
        // limit(n) keeps the first n rows, while limit(offset, n) skips offset rows first, so
        // limit(1, 1) gives h3.
        assertEquals("h2", busy.limit(1).first().getString("host"));
        assertEquals("h3", busy.limit(1, 1).first().getString("host"));
        assertNull(busy.where(r -> false).first());
    }

    @Test
    void limitPastTheEndKeepsWhatThereIs() {
        // From 4 rows, limit(2, 5) keeps the last 2, and an offset past the end gives empty
        // records.
        assertEquals(2, hosts().limit(2, 5).size());
        assertTrue(hosts().limit(9, 1).isEmpty());
    }

    @Test
    void groupByAggregates() {
        Records records = hosts();
        records.add("z1", "h5", 2.5);
        // Output fields are the group keys followed by each grouping's alias, and groups appear in
        // first-seen order: z1, z2, then null.
        Records grouped = records.groupBy(List.of("zone"),
                new Records.Grouping("used", "total", "sum"), new Records.Grouping("used", "n", "count"),
                new Records.Grouping("used", "top", "max"), new Records.Grouping("used", "low", "min"));
        assertEquals(List.of("zone", "total", "n", "top", "low"), grouped.fieldNames());
        // z1 sums 40 + 90 + 2.5 = 132.5 and counts 3. Since its values mix int and double, max and
        // min come back as doubles, while z2's single int stays 70.
        assertEquals(Arrays.asList("z1", 132.5, 3L, 90.0, 2.5), grouped.get(0).data());
        assertEquals(Arrays.asList("z2", 70, 1L, 70, 70), grouped.get(1).data());
        // The null-zone group's only value is null, so count is 0 and the other aggregates are
        // null.
        assertEquals(Arrays.asList(null, null, 0L, null, null), grouped.get(2).data());
    }

    @Test
    void unknownAggregationIsRefusedOnceRowsExist() {
        Records.Grouping avg = new Records.Grouping("used", "avg", "avg");
        // The unknown "avg" is only refused when there are rows to aggregate; over empty records
        // groupBy returns empty records.
        assertThrows(IllegalArgumentException.class, () -> hosts().groupBy(List.of("zone"), avg));
        assertTrue(new Records("zone", "used").groupBy(List.of("zone"), avg).isEmpty());
    }

    @Test
    void formatAsTablePadsColumns() {
        Records records = new Records("id", "name");
        records.add(123, "a");
        records.add(7, null);
        // Column widths are 3 ("123") and 4 ("name"), and a null cell prints as "null".
        assertEquals(" id   name \n-----------\n 123  a    \n 7    null \n", records.formatAsTable());
    }

    @Test
    void recordTypedReads() {
        Records records = new Records("big", "ratio", "name", "missing");
        records.add(3000000000L, 2.9, 5);
        Record record = records.first();
        // getInt narrows 3000000000 to int: 3000000000 − 4294967296 = −1294967296, while getLong
        // keeps the value.
        assertEquals(-1294967296, record.getInt("big"));
        assertEquals(3000000000L, record.getLong("big"));
        // getIntOrDefault truncates 2.9 to 2, and getString turns 5 into "5".
        assertEquals(2, record.getIntOrDefault("ratio", 0));
        assertEquals(2.9, record.getDouble("ratio"));
        assertEquals("5", record.getString("name"));
        // The row gave three values for four fields, so "missing" has no value and its default is
        // used, as for the undeclared "unknown".
        assertEquals(-1, record.getIntOrDefault("missing", -1));
        assertEquals(-1L, record.getLongOrDefault("missing", -1L));
        assertEquals(0.5, record.getDoubleOrDefault("unknown", 0.5));
        assertEquals("none", record.getStringOrDefault("missing", "none"));
        // asMap leaves out the field that has no value.
        assertEquals(Map.of("big", 3000000000L, "ratio", 2.9, "name", 5), record.asMap());
    }
}
