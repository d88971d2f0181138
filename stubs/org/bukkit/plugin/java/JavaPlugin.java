// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
    public Server server;
    public String name;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    /**
     * A plain named Logger; Bukkit gives each plugin a PluginLogger.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public Command getCommand(String command) {
        return server.commands.get(command);
    }

    public File getDataFolder() {
        return new File(server.folder, "plugins/" + name);
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        getDataFolder().mkdirs();
        try {
            if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Loads only the file; Bukkit also applies the jar's config.yml as defaults.
     */
    public void reloadConfig() {
        config = new YamlConfiguration();
        try {
            config.load(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getLogger().warning(e.toString());
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
