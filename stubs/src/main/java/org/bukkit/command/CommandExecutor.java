// Stand-in for the Bukkit API: runs a command. The plug-in's executors always return true, so the
// stand-in server never sends a usage text.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
