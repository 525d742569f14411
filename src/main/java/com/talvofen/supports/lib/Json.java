/*
 * Wraps one shared Jackson ObjectMapper to convert objects to and from JSON. It rethrows Jackson's
 * checked IOException as an unchecked RuntimeException that keeps the original exception as its
 * cause.
 */
package com.talvofen.supports.lib;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON conversions on Jackson; bean properties are written under their getter names.
 */
public class Json {

    /**
     * An ObjectMapper is thread-safe once configured, so one static instance serves all callers.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
