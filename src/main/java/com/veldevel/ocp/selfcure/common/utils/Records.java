/*
 * Holds a table of rows under a fixed, ordered list of column names and offers list-style access
 * plus derived tables. Each constructor builds a name-to-position map that every added row is
 * wrapped with, so rows are looked up against the same column order. The filter, slice and
 * grouping methods never change this table; each returns a new one whose rows are built from this
 * one's values. The group method folds rows into one output row per distinct key using a named
 * aggregate. The table formatter pads every column to its widest text.
 */
package com.veldevel.ocp.selfcure.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

public class Records implements Iterable<Record> {

    private final List<String> fieldNames;
    /**
     * Column name to zero-based position; if a name repeats, the later position wins, since each
     * put overwrites.
     */
    private final Map<String, Integer> fieldMap;

    private final List<Record> data;

    public Records(List<String> fieldNames) {
        this.fieldNames = fieldNames;
        this.data = new ArrayList<>();
        fieldMap = new LinkedHashMap<>(fieldNames.size());
        for (int i = 0; i < fieldNames.size(); i++) {
            fieldMap.put(fieldNames.get(i), i);
        }
    }

    /**
     * The given rows are added as the same objects, not rebuilt, so both tables share them.
     */
    public Records(List<String> fieldNames, List<Record> data) {
        this(fieldNames);
        this.data.addAll(data);
    }

    public Records(String... fieldNames) {
        this(Arrays.asList(fieldNames));
    }

    public int size() {
        return data.size();
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public void add(List<Object> data) {
        this.data.add(new Record(fieldMap, data));
    }

    public void add(Object... data) {
        add(Arrays.asList(data));
    }

    /**
     * Returns the live backing list, so changes made through it show up in this table.
     */
    public List<Record> data() {
        return data;
    }

    /**
     * Indexes at or past the end give null rather than an exception.
     */
    public Record get(int i) {
        return i >= size() ? null : data.get(i);
    }

    @Override
    public Iterator<Record> iterator() {
        return data.iterator();
    }

    public List<String> fieldNames() {
        return fieldNames;
    }

    /**
     * Each kept row's values are wrapped again under the new table's column map, and the column
     * list is shared with this table.
     */
    public Records where(Predicate<Record> predicate) {
        Records ret = new Records(this.fieldNames);
        data.stream().filter(predicate).forEach(r -> ret.add(r.data()));
        return ret;
    }

    public Records limit(int offset, int limit) {
        // Rows past the end are left out: with 5 rows, limit(3, 3) gives 2 rows. The slice is
        // copied, so later changes to this list don't reach the result.
        int end = Math.min(offset + limit, size());
        return new Records(this.fieldNames, data.subList(Math.min(offset, end), end));
    }

    public Records limit(int limit) {
        return limit(0, limit);
    }

    public Record first() {
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * One aggregate column: the input column read from each row, the output column name, and one
     * of "sum", "count", "max" or "min".
     */
    @Data
    @Builder
    @AllArgsConstructor
    public static class Grouping {
        private String inField;
        private String outField;
        private String aggrFunc;
    }

    /**
     * Output columns are the group columns followed by one per grouping, in the order given.
     */
    public Records groupBy(List<String> groupFields, Grouping... groupings) {
        List<String> outFields = new ArrayList<>(groupFields.size() + groupings.length);
        outFields.addAll(groupFields);
        for (Grouping grouping : groupings) {
            outFields.add(grouping.outField);
        }
        Records ret = new Records(outFields);

        // ArrayList keys compare by their elements, so rows with equal group values share one
        // entry, and the linked map keeps groups in first-seen order.
        LinkedHashMap<ArrayList<Object>, List<Object>> groups = new LinkedHashMap<>();
        for (Record record : data) {
            ArrayList<Object> groupKey = new ArrayList<>(groupFields.size());
            for (String field : groupFields) {
                groupKey.add(record.get(field));
            }
            // A new group row starts with the key values and a null accumulator for each grouping;
            // the returned row is then updated in place inside the map.
            List<Object> row = groups.computeIfAbsent(groupKey, g -> {
                List<Object> rowData = new ArrayList<>(outFields.size());
                rowData.addAll(g);
                for (int i = 0; i < groupings.length; i++) {
                    rowData.add(null);
                }
                return rowData;
            });
            int offset = groupFields.size();
            for (Grouping grouping : groupings) {
                Number v = (Number) row.get(offset);
                // The aggregate is looked up for each row, so an unknown name throws only if there
                // is at least one row, and a non-numeric input value fails the Number cast, even
                // for count.
                BiFunction<Number, Number, Number> aggrFunc = getAggrFunc(grouping.aggrFunc);
                // Grouping rows (a,1),(a,3),(b,2) by the first column with "sum" gives a: null+1
                // returns the 1 itself, then 1+3 gives 4.0 as a double; b stays 2.
                v = aggrFunc.apply(v, (Number) record.get(grouping.inField));
                row.set(offset, v);
                offset += 1;
            }
        }
        for (List<Object> value : groups.values()) {
            ret.add(value);
        }
        return ret;
    }

    private static BiFunction<Number, Number, Number> getAggrFunc(String name) {
        BiFunction<Number, Number, Number> aggrFunc;
        switch (name) {
            case "sum": {
                // Null values are skipped, so a group whose inputs are all null keeps a null sum.
                aggrFunc = (a, b) -> {
                    if (a == null) {
                        return b;
                    }
                    if (b == null) {
                        return a;
                    }
                    return a.doubleValue() + b.doubleValue();
                };
                break;
            }
            case "count": {
                // Counts non-null inputs only, starting from 0L: inputs 5, null, 7 give 2.
                aggrFunc = (a, b) -> {
                    if (a == null) {
                        a = 0L;
                    }
                    if (b != null) {
                        return a.longValue() + 1L;
                    }
                    return a;
                };
                break;
            }
            case "max": {
                aggrFunc = (a, b) -> {
                    if (a == null) {
                        return b;
                    }
                    if (b == null) {
                        return a;
                    }
                    return Math.max(a.doubleValue(), b.doubleValue());
                };
                break;
            }
            case "min": {
                aggrFunc = (a, b) -> {
                    if (a == null) {
                        return b;
                    }
                    if (b == null) {
                        return a;
                    }
                    return Math.min(a.doubleValue(), b.doubleValue());
                };
                break;
            }
            default:
                throw new IllegalArgumentException("illegal aggr func " + name);
        }
        return aggrFunc;
    }

    public String formatAsTable() {
        // Widths start at each header's length and grow to the longest cell text; null cells print
        // as "null". Each record is expected to have no more cells than there are field names.
        List<List<String>> rows = new ArrayList<>(size());
        int[] widths = new int[fieldNames.size()];
        int i = 0;
        for (String fieldName : fieldNames) {
            widths[i] = fieldName.length();
            i++;
        }
        for (Record record : data) {
            List<String> row = new ArrayList<>(fieldNames.size());
            i = 0;
            for (Object cell : record.data()) {
                String s = Objects.toString(cell);
                row.add(s);
                if (s.length() > widths[i]) {
                    widths[i] = s.length();
                }
                i++;
            }
            rows.add(row);
        }
        int padding = 1;
        StringBuilder sb = new StringBuilder(1024);
        i = 0;
        for (String fieldName : fieldNames) {
            for (int p = 0; p < padding; p++) {
                sb.append(' ');
            }
            sb.append(fieldName);
            // Each cell is one leading space, the text, then spaces up to width plus one: for
            // width 3, "id" becomes " id  ".
            for (int p = 0; p < padding + widths[i] - fieldName.length(); p++) {
                sb.append(' ');
            }
            i++;
        }
        sb.append('\n');
        for (int width : widths) {
            // The rule under the header uses width plus two dashes per column, matching the padded
            // cell width.
            for (i = 0; i < width + padding * 2; i++) {
                sb.append('-');
            }
        }
        sb.append('\n');
        for (List<String> row : rows) {
            i = 0;
            for (String cell : row) {
                for (int p = 0; p < padding; p++) {
                    sb.append(' ');
                }
                sb.append(cell);
                for (int p = 0; p < padding + widths[i] - cell.length(); p++) {
                    sb.append(' ');
                }
                i++;
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Records{fields=" + fieldNames + ", data=" + data + "}";
    }

}
