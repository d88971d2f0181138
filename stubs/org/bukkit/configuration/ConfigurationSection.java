// Stand-in for Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected char separator = '.';

    public Object get(String path) {
        int i = path.indexOf(separator);
        if (i < 0) return map.get(path);
        ConfigurationSection head = getConfigurationSection(path.substring(0, i));
        return head == null ? null : head.get(path.substring(i + 1));
    }

    public void set(String path, Object value) {
        int i = path.indexOf(separator);
        if (i >= 0) {
            String head = path.substring(0, i);
            if (getConfigurationSection(head) == null) set(head, Map.of());
            getConfigurationSection(head).set(path.substring(i + 1), value);
        } else if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection();
            section.separator = separator;
            ((Map<?, ?>) value).forEach((key, child) -> section.set(String.valueOf(key), child));
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Ignores deep; Bukkit also lists nested keys when deep is true.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    public Map<String, Object> getValues(boolean deep) {
        return map;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * A non-String value throws ClassCastException here; Bukkit returns its toString().
     */
    public String getString(String path) {
        return (String) get(path);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
}
