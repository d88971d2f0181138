// Stand-in for the Minecraft server, its plugin manager and its start.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final File folder;
    public final CommandSender console = new CommandSender("CONSOLE");
    public final Map<String, JavaPlugin> plugins = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final Map<String, Player> players = new HashMap<>();
    public final List<String> log = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        console.setOp(true);
        Bukkit.server = this;
    }

    public JavaPlugin load() throws Exception {
        YamlConfiguration yml = new YamlConfiguration();
        yml.load(new File(getClass().getResource("/plugin.yml").toURI()));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.server = this;
        plugin.name = yml.getString("name");
        yml.getConfigurationSection("commands").getKeys(false).forEach(name -> commands.put(name, new Command()));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns the server itself; Bukkit's Server returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * The plugin argument is ignored; Bukkit records the owning plugin for each listener.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /**
     * Logs every dispatched line with an op mark before looking the command up, so lines that fail
     * or are unknown are still logged.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String entry = sender.getName() + (sender.isOp() ? " (op)" : "") + ": /" + line;
        log.add(entry);
        System.out.println(entry);
        String[] words = line.split(" ");
        Command command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"));
        server.plugins.put("Citizens", new JavaPlugin());
        JavaPlugin plugin = server.load();
        Player player = new Player(args[0], Arrays.copyOfRange(args, 2, args.length));
        server.players.put(args[0], player);
        NPC npc = new NPC();
        npc.data().set("duckyskript-script", args[1]);
        server.callEvent(new NPCRightClickEvent(npc, player));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.dispatchCommand(server.console, in.nextLine());
        }
        plugin.onDisable();
    }
}
