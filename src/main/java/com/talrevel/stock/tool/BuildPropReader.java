/*
 * Reads build.prop from the system root directory into a Properties object and exposes lookups
 * over it. Each getInstance call reads the file again, since no instance is kept. Every accessor
 * delegates to the loaded Properties; the entry, key and value collections are that object's live
 * views.
 */
package com.talrevel.stock.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildPropReader {
    private final Properties properties;

    /**
     * Throws IOException if the file cannot be opened or parsed; the finally block closes the
     * stream on both paths.
     */
    private BuildPropReader() throws IOException {
        InputStream in = null;
        try {
            properties = new Properties();
            in =
                    new FileInputStream(new File(Environment.getRootDirectory(),
                            "build.prop"));
            properties.load(in);

            in.close();
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns a new reader, and therefore reads the file again, on every call.
     */
    public static BuildPropReader getInstance() throws IOException {
        return new BuildPropReader();
    }

    public boolean hasKey(final Object key) {
        return this.properties.containsKey(key);
    }

    public boolean hasValue(final Object value) {
        return this.properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> getEntries() {
        return this.properties.entrySet();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public String getPropertyOrDefault(final String key,
                                       final String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public boolean isEmpty() {
        return this.properties.isEmpty();
    }

    public Set<Object> getKeys() {
        return this.properties.keySet();
    }

    public Enumeration<Object> getKeyEnumeration() {
        return this.properties.keys();
    }

    public int size() {
        return this.properties.size();
    }

    public Collection<Object> getValues() {
        return this.properties.values();
    }
}
