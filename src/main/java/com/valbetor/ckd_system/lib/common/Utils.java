/*
 * Turns a string map into CSV text with one key,value line per entry, ending each line with the
 * platform line separator; lines follow HashMap iteration order, and nothing is quoted or escaped.
 */
package com.valbetor.ckd_system.lib.common;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    /**
     * One "key,value" line per entry, as Settings.readSettingFile reads them back.
     */
    public static String mapToCsv(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append(',').append(entry.getValue()).append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }
}
