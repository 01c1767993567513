/*
 * Sets or restores the maximum speed of the minecart a player rides. After checking the sender,
 * the argument count and the vehicle, "reset" writes back the max speed saved in the minecart's
 * persistent data container and deletes that entry. A number inside the configured bounds first
 * saves the current max speed if nothing is saved yet, then replaces it. That saved entry is what
 * lets a reset undo several changes in a row.
 */
package me.lucas.vehiclespeed;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class MinecartSpeedCommand implements CommandExecutor {

    private final double minSpeed;
    private final double maxSpeed;

    // Used to store the minecart's original speed
    private final NamespacedKey originalSpeedKey;

    public MinecartSpeedCommand(VehicleSpeed plugin) {

        // Defaults of 0.1 and 5.0 apply when config.yml lacks these keys; both bounds are
        // inclusive.
        minSpeed = plugin.getConfig().getDouble("minecart.minimum-speed", 0.1);
        maxSpeed = plugin.getConfig().getDouble("minecart.maximum-speed", 5.0);

        originalSpeedKey = new NamespacedKey(plugin, "minecart_original_speed");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage(ChatColor.RED + "Usage: /minecartspeed <speed|reset>");
            return true;
        }

        Entity vehicle = player.getVehicle();

        if (!(vehicle instanceof Minecart minecart)) {
            player.sendMessage(ChatColor.RED + "You must be riding a minecart.");
            return true;
        }

        // RESET the speed
        if (args[0].equalsIgnoreCase("reset")) {

            // A missing value means this command never changed the cart, so there is nothing to
            // restore.
            Double originalSpeed = minecart.getPersistentDataContainer()
                    .get(originalSpeedKey, PersistentDataType.DOUBLE);

            if (originalSpeed == null) {

                player.sendMessage(ChatColor.YELLOW + "This minecart does not have a custom speed.");
                return true;
            }

            // Restore happens before the key is removed, so the next speed change saves a fresh
            // original.
            minecart.setMaxSpeed(originalSpeed);

            minecart.getPersistentDataContainer().remove(originalSpeedKey);

            player.sendMessage(ChatColor.GREEN + "Minecart speed reset to normal.");

            return true;
        }

        double speed;

        // Convert the string into a number
        try {
            // parseDouble also accepts forms such as 2e-1 or Infinity; the range check below
            // rejects Infinity.
            speed = Double.parseDouble(args[0]);
        } catch (NumberFormatException exception) {

            player.sendMessage(ChatColor.RED + "The speed must be a number or 'reset'.");
            return true;
        }

        // NaN fails every comparison, so it needs its own check to be rejected.
        if (Double.isNaN(speed) || speed < minSpeed || speed > maxSpeed) {

            player.sendMessage(ChatColor.RED + "Speed must be between "
                    + minSpeed + " and " + maxSpeed + ".");

            return true;
        }

        // Save the original speed only once
        if (!minecart.getPersistentDataContainer().has(originalSpeedKey, PersistentDataType.DOUBLE)) {

            // An existing saved value is kept: max 0.4, set 2, then 3, and reset gives 0.4.
            minecart.getPersistentDataContainer().set(
                    originalSpeedKey,
                    PersistentDataType.DOUBLE,
                    minecart.getMaxSpeed()
            );
        }

        // Change to the speed the player wants
        minecart.setMaxSpeed(speed);

        // The echoed value is the parsed double, so input 2 is shown as 2.0.
        player.sendMessage(ChatColor.GREEN + "Minecart speed set to " + speed + ".");

        return true;
    }
}
