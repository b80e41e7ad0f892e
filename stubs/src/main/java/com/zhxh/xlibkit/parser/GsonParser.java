// Stand-in for zhxh xlibkit (com.zhxh.xlibkit), written from its callers.
package com.zhxh.xlibkit.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/** Gson helpers that answer null instead of throwing on unparsable text. */
public class GsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** Parses with typeAdapter (a Gson serializer, deserializer or TypeAdapter) registered for type. */
    public static <T> T parseWithTypeAdapter(String json, Class<T> clazz, Type type, Object typeAdapter) {
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(type, typeAdapter).create();
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseWithAdapter(String json, Class<T> clazz, Type type, Object adapter) {
        return parseWithTypeAdapter(json, clazz, type, adapter);
    }

    /** The value of key in the JSON object text, as a string; null when absent or unparsable. */
    public static String getString(String key, String json) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = ((JsonObject) root).get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String parseString(String key, String json) {
        return getString(key, json);
    }

    /** Reads any JSON value as its text: a string as is, other values as JSON. */
    public static class StringAdapter implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            return json.isJsonPrimitive() ? json.getAsString() : json.toString();
        }
    }
}
