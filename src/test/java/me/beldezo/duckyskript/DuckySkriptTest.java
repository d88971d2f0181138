/*
 * Tests the plugin end to end against the stub server. start builds a fresh server in a temp
 * folder, optionally registers a Citizens plugin, writes script files and enables the plugin named
 * in plugin.yml. join adds a player with the given permission nodes. Assertions read server.log,
 * which records each dispatched command line with its sender and an op mark, and each sender's
 * message list. Each test calls start itself, so the server field always refers to that test's own
 * server.
 */
package me.beldezo.duckyskript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class DuckySkriptTest {

    private Server server;

    /**
     * scripts comes in name and body pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private DuckySkript start(boolean citizens, String... scripts) throws Exception {
        server = new Server(Files.createTempDirectory("ds").toFile());
        if (citizens) server.plugins.put("Citizens", new JavaPlugin());
        for (int i = 0; i < scripts.length; i += 2) script(scripts[i], scripts[i + 1]);
        return (DuckySkript) server.load();
    }

    private void script(String name, String yaml) throws Exception {
        File file = new File(server.folder, "plugins/DuckySkript/scripts/" + name + ".yml");
        file.getParentFile().mkdirs();
        // The body is placed under a top-level scripts key, so callers indent its lines by two
        // spaces.
        Files.writeString(file.toPath(), "scripts:\n" + yaml);
    }

    private Player join(String name, String... permissions) {
        server.players.put(name, new Player(name, permissions));
        return server.players.get(name);
    }

    @Test
    public void npcClickRunsBlocksInOrderAndTakesOpBack() throws Exception {
        // Steve holds duckyskript.vip, so the expected log has default's say hi from the console,
        // then the -p line as Steve and the -o line as Steve with op; the Default block is not
        // expected to run.
        start(true, "a", "  default: say hi\n  duckyskript.vip: ['-p spawn', '-o give %player% gem']\n  Default: no\n");
        Player steve = join("Steve", "duckyskript.vip");
        NPC npc = new NPC();
        npc.data().set("parlanpc-script", "a");
        server.callEvent(new NPCRightClickEvent(npc, steve));
        assertEquals(List.of("CONSOLE (op): /say hi", "Steve: /spawn", "Steve (op): /give Steve gem"), server.log);
        // The -o command must leave Steve without op afterwards, yet a player who was op before
        // the click must still be op after it.
        assertFalse(steve.isOp());
        steve.setOp(true);
        server.callEvent(new NPCRightClickEvent(npc, steve));
        assertEquals(true, steve.isOp());
    }

    @Test
    public void sectionConfigAndDottedNodesCountAndBadScriptsAreMissing() throws Exception {
        // Script bad has the body [, which does not parse, so it is skipped at load and later
        // reported as not found.
        ScriptExecutor executor = start(true, "bad", "[", "vip", "  duckyskript.vip: say %player%\n",
                "a", "  default:\n    command: home\n    config:\n      asPlayer: true\n").getScriptExecutor();
        Player steve = join("Steve", "duckyskript.vip");
        executor.executeScript(steve, "a");
        executor.executeScript(steve, "vip");
        // The expected log requires Alex, who holds only parlanpccmd.vip, to run the vip block as
        // well, while Bob, who has no nodes, runs nothing.
        executor.executeScript(join("Alex", "parlanpccmd.vip"), "vip");
        Player bob = join("Bob");
        executor.executeScript(bob, "vip");
        assertFalse(executor.executeScript(bob, "bad"));
        assertEquals(List.of("Steve: /home", "CONSOLE (op): /say Steve", "CONSOLE (op): /say Alex"),
                server.log);
        // Bob's run of vip matches no block and sends nothing, so his only message is the one for
        // the missing script.
        assertEquals(List.of("[DuckySkript] Script bad not found."), bob.messages);
    }

    @Test
    public void startsWithoutCitizensAndCommandRunsRefusesAndReloads() throws Exception {
        DuckySkript plugin = start(false);
        // Steve lacks duckyskript.admin and only gets no-permission, but his line still becomes
        // log entry 0.
        join("Steve").performCommand("duckyskript reload");
        script("late", "  default: say %player%\n");
        // The console lines become log entries 1 to 5. In order: usage; Alex not online; a failed
        // run, because late.yml was written after loading; a reload; and a run that succeeds and
        // dispatches say Steve as entry 6.
        for (String command : new String[] {"", " run late Alex", " run late Steve", " reload", " run late Steve"}) {
            server.dispatchCommand(server.console, "duckyskript" + command);
        }
        assertEquals("CONSOLE (op): /say Steve", server.log.get(6));
        assertEquals("[DuckySkript] You lack permission.", server.players.get("Steve").messages.get(0));
        assertEquals(List.of("[DuckySkript] Usage: /duckyskript reload | run <script> <player>", "[DuckySkript] Player Alex is not online.", "[DuckySkript] Could not run late for Steve.",
                "[DuckySkript] Reloaded.", "[DuckySkript] Ran late for Steve."), server.console.messages);
        // After the reload, completing run l offers late.
        assertEquals(List.of("late"), plugin.getCommand("duckyskript").tabComplete(server.console, "", new String[] {"run", "l"}));
    }
}
