// Stand-in for the Bukkit API: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /**
     * Returns nothing in this stub, while Bukkit returns a BukkitTask that can be cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, period));
    }

    // Called by the server once a tick.
    public void tick() {

        for (Task task : List.copyOf(tasks)) {
            if (task.nextRun <= currentTick) {
                task.nextRun += task.period;
                task.runnable.run();
            }
        }
        currentTick++;
    }

    private static final class Task {

        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(Runnable runnable, long nextRun, long period) {

            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
