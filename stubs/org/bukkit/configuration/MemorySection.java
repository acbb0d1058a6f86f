// Stand-in for the Bukkit API: a configuration section held in memory; nested maps become
// sections, while maps inside lists stay maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;
    /** On the root only: the values given by addDefault, read where a path has no value of its own. */
    private MemorySection defaults;

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    private MemorySection(MemorySection parent, String name) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    /** Maps each key to its value, sections turned back into maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return map;
    }

    @Override
    public Object get(String path) {
        Object value = get(path, null);
        if (value == null && root.defaults != null) {
            return root.defaults.get(this.path.isEmpty() ? path : this.path + "." + path, null);
        }
        return value;
    }

    @Override
    public Object get(String path, Object def) {
        // An empty path looks up the key "" here and so gives def; Bukkit's MemorySection gives
        // the section itself for an empty path.
        Object value = this;
        for (String key : path.split("\\.")) {
            value = value instanceof MemorySection ? ((MemorySection) value).values.get(key) : null;
        }
        return value == null ? def : value;
    }

    @Override
    public boolean isSet(String path) {
        return get(path, null) != null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(values.get(key) instanceof MemorySection)) {
                values.put(key, new MemorySection(this, key));
            }
            ((MemorySection) values.get(key)).set(path.substring(dot + 1), value);
        } else if (value instanceof Map) {
            MemorySection section = new MemorySection(this, path);
            ((Map<?, ?>) value).forEach((key, child) -> section.set(String.valueOf(key), child));
            values.put(path, section);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new MemorySection();
        }
        // The path is stored as given, not under this section's path, so get on a child section
        // misses it; Bukkit's addDefault prefixes the section's path.
        root.defaults.set(path, value);
    }

    /** Gives the root's defaults a value of their own wherever the root has none. */
    protected void copyDefaults() {
        if (defaults != null) {
            for (String key : defaults.getKeys(true)) {
                Object value = defaults.get(key, null);
                if (!(value instanceof MemorySection) && !isSet(key)) {
                    set(key, value);
                }
            }
        }
    }

    @Override
    public String getCurrentPath() {
        return path;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) {
        // Only this configuration's own value is read here; Bukkit's getString(path) falls back to
        // the value given by addDefault.
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        for (Object value : getList(path)) {
            if (value != null && !(value instanceof Map) && !(value instanceof List)) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        for (Object value : getList(path)) {
            if (value instanceof Number) {
                list.add(((Number) value).intValue());
            } else if (value instanceof String && ((String) value).trim().matches("-?\\d+")) {
                list.add(Integer.valueOf(((String) value).trim()));
            }
        }
        return list;
    }

    @Override
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Object value : getList(path)) {
            if (value instanceof Map) {
                list.add((Map<?, ?>) value);
            }
        }
        return list;
    }

    private List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }
}
