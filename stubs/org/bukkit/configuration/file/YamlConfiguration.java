// Stand-in for the Bukkit API: a configuration in YAML, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        if (options.copyDefaults()) {
            copyDefaults();
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header() != null) {
            for (String line : options.header().split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        Map<String, Object> values = toMap();
        return text.append(values.isEmpty() ? "" : new Yaml(dumperOptions).dump(values)).toString();
    }

    @Override
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        // Values already set stay and are overwritten key by key, and a top level that is not a
        // map is ignored; Bukkit clears the configuration first and throws
        // InvalidConfigurationException for such input.
        if (loaded instanceof Map) {
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    /** Reads a file; a missing or broken one gives an empty configuration, as the server's does. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (Exception e) {
                Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }
}
