/*
 * Reads the build.prop file under Environment.getRootDirectory() into a Properties object once, at
 * construction, and answers key and value queries from it. Each query method delegates to that
 * Properties instance and none rereads the file, so results reflect the file as it was when the
 * object was built.
 */
package app.camera.config;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProps {

    public final Properties properties;

    public BuildProps() throws IOException {
        properties = new Properties();
        File path = new File(Environment.getRootDirectory(), "build.prop");
        // The stream is closed even when load throws; a missing or unreadable file surfaces as an
        // IOException from the constructor.
        try (FileInputStream inputStream = new FileInputStream(path)) {
            properties.load(inputStream);
        }
    }

    public static BuildProps create() throws IOException {
        return new BuildProps();
    }

    public boolean hasKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean hasValue(final Object value) {
        return properties.containsValue(value);
    }

    /**
     * keySet is a view backed by properties, not a copy.
     */
    public Set<Object> keys() {
       return properties.keySet();
    }

    public Enumeration<Object> keyEnumeration() {
        return properties.keys();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }

    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /**
     * Returns null when the name is absent or its value is not a String.
     */
    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    /**
     * defaultValue is returned only when no String value exists for name.
     */
    public String getPropertyOrDefault(final String name,
                                              final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
