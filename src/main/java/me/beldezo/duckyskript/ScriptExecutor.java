/*
 * Turns a named script file into server commands and runs them for a player. executeScript walks
 * the top-level keys under "scripts", treats each as a permission node or "default", and passes
 * the chosen block to runCommands. runCommands turns strings and maps into a command line plus
 * asPlayer/asOP flags. executeSingle then sends each line through the console, the player, or the
 * player with temporary operator status.
 */
package me.beldezo.duckyskript;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ScriptExecutor {

    private final DuckySkript plugin;

    public ScriptExecutor(DuckySkript plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false only when the file or its "scripts" section is missing; when no key matches,
     * it still returns true.
     */
    public boolean executeScript(Player player, String scriptName) {
        debug("Starting execution of script: " + scriptName + " for player: " + player.getName());
        
        FileConfiguration scriptConfig = plugin.getConfigManager().getScript(scriptName);
        
        if (scriptConfig == null) {
            debug("Script configuration file not found for: " + scriptName);
            player.sendMessage(plugin.getConfigManager().getMessageWithPrefix("script-not-found")
                    .replace("%script%", scriptName));
            return false;
        }

        ConfigurationSection section = scriptConfig.getConfigurationSection("scripts");
        if (section == null) {
            debug("Section 'scripts' not found in YML file: " + scriptName);
            return false;
        }

        boolean matched = false;

        // getKeys(false) lists only top-level keys, and Bukkit reads dots as path separators, so a
        // node such as duckyskript.vip written as a key becomes nested sections and only
        // "duckyskript" is checked here.
        for (String key : section.getKeys(false)) {
            debug("Checking permission/key: " + key);
            
            // The prefixes are interchangeable: for example, key duckyskript.vip also matches a
            // player holding parlanpccmd.vip, and the reverse. replace swaps every occurrence of
            // the prefix, not just the leading one.
            boolean hasPermission = player.hasPermission(key) || 
                                   (key.startsWith("duckyskript.") && player.hasPermission(key.replace("duckyskript.", "parlanpccmd."))) ||
                                   (key.startsWith("parlanpccmd.") && player.hasPermission(key.replace("parlanpccmd.", "duckyskript.")));

            if (key.equalsIgnoreCase("default") || hasPermission) {
                debug("Matched! Executing block: " + key);
                
                Object rawValue = section.get(key);
                if (rawValue != null) {
                    debug("Found object of type: " + rawValue.getClass().getSimpleName());
                    
                    if (rawValue instanceof List) {
                        runCommands(player, (List<?>) rawValue);
                    } else if (rawValue instanceof ConfigurationSection) {
                        ConfigurationSection subSection = (ConfigurationSection) rawValue;
                        // If it has "config", "command" or "cmd", treat it as a single command map
                        if (subSection.contains("config") || subSection.contains("command") || subSection.contains("cmd")) {
                            debug("Found ConfigurationSection, parsing as structured command...");
                            runCommands(player, Collections.singletonList(subSection.getValues(false)));
                        } else {
                            debug("Found ConfigurationSection but it lacks 'config' or 'command' keys. Skipping. (Did you use dots in your permission node?)");
                        }
                    } else if (rawValue instanceof String) {
                        runCommands(player, Collections.singletonList(rawValue));
                    } else {
                        debug("Unknown object type for block: " + key + " (" + rawValue.getClass().getName() + ")");
                    }
                } else {
                    debug("Value is null for block: " + key);
                }
                
                // matched is set even when the block held nothing runnable; it only controls the
                // debug message below.
                matched = true;
                
                // Keys are visited in file order. Every "default" reached runs and the loop
                // continues, but the first permission match runs and stops it, so a default placed
                // after a matching key never runs.
                if (!key.equalsIgnoreCase("default")) {
                    break; 
                }
            }
        }

        if (!matched) {
            debug("No permission matched and no 'default' block found for " + player.getName());
        }
        
        return true;
    }

    private void debug(String msg) {
        if (plugin.getConfigManager().isDebug()) {
            plugin.getLogger().info("[DEBUG] " + msg);
        }
    }

    private void runCommands(Player player, List<?> commands) {
        for (Object obj : commands) {
            String commandLine = null;
            boolean asPlayer = false;
            boolean asOp = false;

            if (obj instanceof String) {
                commandLine = (String) obj;
                // "-p " runs the rest as the player, and "-o " also grants operator status for
                // that one command. For example, "-o give %player% diamond" becomes "give %player%
                // diamond".
                if (commandLine.startsWith("-p ")) {
                    asPlayer = true;
                    commandLine = commandLine.substring(3);
                } else if (commandLine.startsWith("-o ")) {
                    asPlayer = true;
                    asOp = true;
                    commandLine = commandLine.substring(3);
                }
            } else if (obj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) obj;
                
                if (map.containsKey("command") || map.containsKey("cmd")) {
                    Object cmdObj = map.get("command");
                    // "command" wins over "cmd"; if both are null, String.valueOf yields the text
                    // "null".
                    if (cmdObj == null) cmdObj = map.get("cmd");
                    commandLine = String.valueOf(cmdObj);
                    
                    Object configValue = map.get("config");
                    // A config reached through getValues(false) can still be a
                    // ConfigurationSection, so it is turned into a map before the flags are read.
                    if (configValue instanceof ConfigurationSection) configValue = ((ConfigurationSection) configValue).getValues(false);
                    if (configValue instanceof Map) {
                        Map<?, ?> config = (Map<?, ?>) configValue;
                        asPlayer = isTrue(config.get("asPlayer"));
                        asOp = isTrue(config.get("asOP"));
                    }
                } else if (!map.isEmpty()) {
                    // Otherwise the map's first key is itself the command, with optional flags
                    // under value.config, as in {say hi: {config: {asOP: true}}}. Only a Map
                    // config is read here.
                    Map.Entry<?, ?> entry = map.entrySet().iterator().next();
                    commandLine = String.valueOf(entry.getKey());
                    
                    if (entry.getValue() instanceof Map) {
                        Map<?, ?> valMap = (Map<?, ?>) entry.getValue();
                        if (valMap.get("config") instanceof Map) {
                            Map<?, ?> config = (Map<?, ?>) valMap.get("config");
                            asPlayer = isTrue(config.get("asPlayer"));
                            asOp = isTrue(config.get("asOP"));
                        }
                    }
                }
            }

            if (commandLine != null) {
                // Elements that are neither String nor Map leave commandLine null and are skipped;
                // %player% becomes the player's name.
                String finalCmd = commandLine.replace("%player%", player.getName());
                debug("Executing command: [" + finalCmd + "] | asPlayer=" + asPlayer + " | asOP=" + asOp);
                executeSingle(player, finalCmd, asPlayer, asOp);
            }
        }
    }

    /**
     * Accepts a Boolean or the string "true" in any case; anything else, including null, counts as
     * false.
     */
    private boolean isTrue(Object obj) {
        if (obj instanceof Boolean) return (Boolean) obj;
        if (obj instanceof String) return ((String) obj).equalsIgnoreCase("true");
        return false;
    }

    private void executeSingle(Player player, String command, boolean asPlayer, boolean asOp) {
        // asOp takes precedence over asPlayer; with neither set, the command runs as the console
        // sender.
        if (asOp) {
            runAsOp(player, command);
        } else if (asPlayer) {
            player.performCommand(command);
        } else {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }
    }

    private void runAsOp(Player player, String command) {
        // The finally block revokes op only when it was granted here, so a player who was already
        // op stays op, even if the command throws.
        boolean wasOp = player.isOp();
        try {
            if (!wasOp) player.setOp(true);
            player.performCommand(command);
        } finally {
            if (!wasOp) player.setOp(false);
        }
    }
}
