// Stand-in for the Bukkit API: a command as plugin.yml declares it.
package org.bukkit.command;

public class Command {
}
