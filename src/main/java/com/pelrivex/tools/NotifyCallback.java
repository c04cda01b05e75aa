/*
 * Parses the INI asset into a flat map on the first lookup and serves every later lookup from that
 * cached map. A missing key reads as "".
 */
package com.pelrivex.tools;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the game's assets/GHConfig.ini: "[Section]" lines, then "KEY=value" lines.
 */
public class NotifyCallback {

    private static final String CONFIG_FILE = "GHConfig.ini";
    /**
     * Keyed "Section.KEY"; loaded on first use from the game activity's assets.
     */
    private static Map<String, String> config;

    /**
     * Returns "" for a key the file does not hold.
     */
    public static synchronized String getConfigValue(String section, String key) {
        // synchronized makes the first load run once even when several threads ask together. The
        // map is never reloaded.
        if (config == null) {
            config = load();
        }
        String value = config.get(section + "." + key);
        return value == null ? "" : value;
    }

    private static Map<String, String> load() {
        Map<String, String> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PelriVexSDK.getSDKActivity().getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8))) {
            // Keys before any section line are stored under an empty section, for example ".KEY".
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.contains("=") && !line.startsWith(";") && !line.startsWith("#")) {
                    // Split at the first '=', so "A = b=c" stores key A with value "b=c". A later
                    // duplicate overwrites the earlier one.
                    int index = line.indexOf('=');
                    values.put(section + "." + line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
        } catch (IOException e) {
            // A read failure keeps what was parsed so far, and that partial map stays cached.
            PelriVexLog.e(e.getMessage());
        }
        return values;
    }
}
