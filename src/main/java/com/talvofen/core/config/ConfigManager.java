package com.talvofen.core.config;

/**
 * Settings of the library, read from the JVM's system properties (for example
 * -Dassets.file.storage.bucket.temp=/data/exports).
 */
public class ConfigManager {

    /**
     * The value of a setting, or defaultValue when it is unset.
     */
    public static String getStr(String key, String defaultValue) {
        // A property set to the empty string counts as set, so the empty string is returned
        // instead of the default.
        return System.getProperty(key, defaultValue);
    }
}
