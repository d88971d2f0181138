/*
 * Handles the duckyskript admin command and its tab completion. Every branch answers the sender
 * with a prefixed message from ConfigManager. reload rereads the config and all scripts. run finds
 * an online player by exact name, passes the script name to ScriptExecutor, and reports whether
 * the script ran.
 */
package me.beldezo.duckyskript;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class DuckySkriptCommand implements CommandExecutor, TabCompleter {

    private final DuckySkript plugin;

    public DuckySkriptCommand(DuckySkript plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        ConfigManager config = plugin.getConfigManager();
        // Permission is checked before arguments, so a sender without duckyskript.admin gets
        // no-permission even for malformed input.
        if (!sender.hasPermission("duckyskript.admin")) {
            sender.sendMessage(config.getMessageWithPrefix("no-permission"));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            config.reload();
            sender.sendMessage(config.getMessageWithPrefix("reloaded"));
        } else if (args.length == 3 && args[0].equalsIgnoreCase("run")) {
            // The arguments are run, script, player; for example, run late Steve gives script late
            // and player Steve.
            Player player = Bukkit.getPlayerExact(args[2]);
            if (player == null) {
                sender.sendMessage(config.getMessageWithPrefix("player-not-found").replace("%player%", args[2]));
            } else {
                boolean ran = plugin.getScriptExecutor().executeScript(player, args[1]);
                // The same two placeholders are filled in either outcome, so both messages may use
                // %script% and %player%.
                sender.sendMessage(config.getMessageWithPrefix(ran ? "script-run" : "script-not-run")
                        .replace("%script%", args[1]).replace("%player%", args[2]));
            }
        } else {
            sender.sendMessage(config.getMessageWithPrefix("usage"));
        }
        // Returning true stops Bukkit from adding its own usage line; the usage message is already
        // sent by the last branch.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.add("reload");
            options.add("run");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("run")) {
            options.addAll(plugin.getConfigManager().getScriptNames());
        }
        // Matches the last word typed as a case-sensitive prefix; for example, args run and l keep
        // only script names beginning with l.
        options.removeIf(option -> !option.startsWith(args[args.length - 1]));
        return options;
    }
}
