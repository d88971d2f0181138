// Stand-in for Bukkit's EventHandler.
package org.bukkit.event;

import java.lang.annotation.Retention;

@Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
