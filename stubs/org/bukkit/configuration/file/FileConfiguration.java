// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration pathSeparator(char separator) {
        this.separator = separator;
        return this;
    }

    public void load(File file) throws IOException {
        // Empty or non-map YAML throws here; Bukkit gives an empty config or
        // InvalidConfigurationException.
        Map<?, ?> values = new Yaml().load(Files.readString(file.toPath()));
        values.forEach((key, value) -> set(String.valueOf(key), value));
    }
}
