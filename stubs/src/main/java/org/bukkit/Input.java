// Stand-in for the Bukkit API: the movement keys a player holds.
package org.bukkit;

public record Input(boolean isForward, boolean isBackward) {
}
