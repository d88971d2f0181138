// Stand-in for Bukkit's static server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    /**
     * Returns the stub Server; Bukkit returns a PluginManager.
     */
    public static Server getPluginManager() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        return server.dispatchCommand(sender, line);
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }
}
