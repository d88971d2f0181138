/*
 * Runs the script named in a Citizens NPC's stored data for whichever player right-clicks that
 * NPC.
 */
package me.beldezo.duckyskript;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class NpcListener implements Listener {
    
    private final DuckySkript plugin;
    
    public NpcListener(DuckySkript plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onNpcClick(NPCRightClickEvent event) {
        NPC npc = event.getNPC();
        String scriptName = null;

        // Check for the "duckyskript-script" entry in the NPC's data
        if (npc.data().has("duckyskript-script")) {
            // The duckyskript-script key takes precedence over the legacy one, and the cast
            // expects a String value; an NPC with neither key is ignored.
            scriptName = (String) npc.data().get("duckyskript-script");
        } else if (npc.data().has("parlanpc-script")) {
            // Fall back to the legacy "parlanpc-script" entry
            scriptName = (String) npc.data().get("parlanpc-script");
        }

        if (scriptName != null) {
            plugin.getScriptExecutor().executeScript(event.getClicker(), scriptName);
        }
    }
}
