// Stand-in for the Bukkit API: the static door to the server that the stand-in server sets.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static BukkitScheduler scheduler;
    private static Collection<? extends Player> onlinePlayers;

    public static void setServer(BukkitScheduler serverScheduler, Collection<? extends Player> players) {

        scheduler = serverScheduler;
        onlinePlayers = players;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return onlinePlayers;
    }
}
