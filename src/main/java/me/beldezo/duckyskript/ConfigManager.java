/*
 * Loads the plugin's main config and every .yml file in the data folder's scripts directory, and
 * hands them to the rest of the plugin. isDebug and getMessageWithPrefix need reload to have run
 * first, because config stays null until then. Each reload empties the script map and rebuilds it
 * from disk, so a file removed since the last reload disappears and a new one appears.
 */
package me.beldezo.duckyskript;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final DuckySkript plugin;
    /**
     * Keyed by file name without .yml; a name never loaded maps to null.
     */
    private final Map<String, FileConfiguration> scripts = new HashMap<>();
    private FileConfiguration config;

    public ConfigManager(DuckySkript plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        // saveDefaultConfig copies the bundled config.yml only when none exists yet, so edits on
        // disk survive a reload.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        config = plugin.getConfig();

        scripts.clear();
        File folder = new File(plugin.getDataFolder(), "scripts");
        folder.mkdirs();
        // A file that fails to load is logged and left out, so getScript gives null for it just as
        // for an unknown name.
        for (File file : folder.listFiles((dir, name) -> name.endsWith(".yml"))) {
            YamlConfiguration script = new YamlConfiguration();
            // '.' would split block keys that are permission nodes, such as "duckyskript.vip".
            script.options().pathSeparator('/');
            try {
                script.load(file);
                // For example, vip.yml is stored under vip.
                scripts.put(file.getName().replace(".yml", ""), script);
            } catch (Exception e) {
                plugin.getLogger().warning("Skipped script " + file.getName() + ": " + e.getMessage());
            }
        }
    }

    public FileConfiguration getScript(String name) {
        return scripts.get(name);
    }

    public Set<String> getScriptNames() {
        return scripts.keySet();
    }

    public boolean isDebug() {
        return config.getBoolean("debug");
    }

    public String getMessageWithPrefix(String key) {
        // A missing prefix or key is joined as the text null.
        return config.getString("prefix") + config.getString(key);
    }
}
