// Stand-in for Citizens' NPC.
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

public class NPC {
    private final Map<String, Object> data = new HashMap<>();

    /**
     * Returns the NPC itself, unlike Citizens, which returns a separate MetadataStore.
     */
    public NPC data() {
        return this;
    }

    public boolean has(String key) {
        return data.containsKey(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void set(String key, Object value) {
        data.put(key, value);
    }
}
