/*
 * Prints a help listing of the minecart, boat and horse speed commands to any sender, player or
 * console, and ignores all arguments.
 */
package me.lucas.vehiclespeed;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class VehicleSpeedCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        sender.sendMessage(ChatColor.GOLD + "=== VehicleSpeed ===");

        sender.sendMessage(ChatColor.YELLOW + "/minecartspeed <speed|reset>" +
                ChatColor.GRAY + " - Change the speed of your minecart.");

        sender.sendMessage(ChatColor.YELLOW + "/boatspeed <speed|reset>" +
                ChatColor.GRAY + " - Change the speed of your boat.");

        sender.sendMessage(ChatColor.YELLOW + "/horsespeed <speed|reset>" +
                ChatColor.GRAY + " - Change the speed of your horse.");

        sender.sendMessage(ChatColor.GRAY + "Use 'reset' to restore normal speed.");

        // Returning true stops Bukkit from also sending the command's usage text.
        return true;
    }
}
