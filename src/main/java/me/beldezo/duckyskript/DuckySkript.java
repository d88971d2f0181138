/*
 * Bukkit plugin entry point: on enable it builds the config manager and script executor, registers
 * one command object as both executor and tab completer, and hooks NPC right-clicks only when
 * Citizens is loaded. Other classes reach both managers through the getters, which return null
 * before onEnable runs.
 */
package me.beldezo.duckyskript;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class DuckySkript extends JavaPlugin {
    
    private ConfigManager configManager;
    private ScriptExecutor scriptExecutor;
    
    @Override
    public void onEnable() {
        // Initialize managers
        this.configManager = new ConfigManager(this);
        // The config is reloaded before the executor, command and listener exist, so nothing can
        // ask for a script first.
        this.configManager.reload();
        this.scriptExecutor = new ScriptExecutor(this);
        
        // Register commands
        DuckySkriptCommand command = new DuckySkriptCommand(this);
        // getCommand returns null when the command is absent from plugin.yml.
        getCommand("duckyskript").setExecutor(command);
        getCommand("duckyskript").setTabCompleter(command);
        
        // Register NPC listener (if Citizens is present)
        if (Bukkit.getPluginManager().getPlugin("Citizens") != null) {
            getServer().getPluginManager().registerEvents(new NpcListener(this), this);
            getLogger().info("Citizens found! NPC interaction scripts enabled.");
        } else {
            getLogger().warning("Citizens not found. NPC interaction scripts will not work.");
        }
        
        getLogger().info("DuckySkript has been enabled!");
    }
    
    @Override
    public void onDisable() {
        getLogger().info("DuckySkript has been disabled!");
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public ScriptExecutor getScriptExecutor() {
        return scriptExecutor;
    }
}
