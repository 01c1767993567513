package me.lucas.vehiclespeed;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the /boatspeed command for changing the speed of the boat a player is riding.
 * BoatSpeedManager applies these custom speeds during normal boat movement.
 */
public class BoatSpeedCommand implements CommandExecutor {

    // Values are loaded from config.yml and checked before storing the custom speed.
    private final double minSpeed;
    private final double maxSpeed;

    // Stores the custom speed directly on the Boat entity.
    private final NamespacedKey speedKey;

    /**
     * The speed range is read from config once, when this handler is built, so later config edits
     * are not seen by this instance.
     */
    public BoatSpeedCommand(VehicleSpeed plugin) {

        minSpeed = plugin.getConfig().getDouble("boat.minimum-speed", 0.1);
        maxSpeed = plugin.getConfig().getDouble("boat.maximum-speed", 5.0);

        // This key name must match the one built in BoatSpeedManager, or the speeds stored here
        // are never applied.
        speedKey = new NamespacedKey(plugin, "boat_speed");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command command,
                             @NotNull String label,
                             @NotNull String[] args) {

        // The command only works when the sender is a player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            // Returning true stops Bukkit from printing the command's usage text on top of this
            // message.
            return true;
        }

        // Usage: /boatspeed <speed|reset>
        if (args.length != 1) {
            player.sendMessage(ChatColor.RED + "Usage: /boatspeed <speed|reset>");
            return true;
        }

        // The player must be riding a boat.
        Entity vehicle = player.getVehicle();

        if (!(vehicle instanceof Boat boat)) {
            player.sendMessage(ChatColor.RED + "You must be riding a boat.");
            return true;
        }

        // "reset" is checked before parsing, so it never reaches parseDouble. Removing a key that
        // is absent still reports success.
        if (args[0].equalsIgnoreCase("reset")) {
            // BoatSpeedManager only manages a boat while it has the boat_speed key.
            boat.getPersistentDataContainer().remove(speedKey);
            player.sendMessage(ChatColor.GREEN + "Boat speed reset to normal.");
            return true;
        }

        double speed;

        // Reject values that are not numbers or that are outside the configured range.
        try {
            speed = Double.parseDouble(args[0]);
        } catch (NumberFormatException exception) {
            player.sendMessage(ChatColor.RED + "The speed must be a number or 'reset'.");
            return true;
        }

        // NaN fails every comparison, so it needs its own check. Infinity falls outside the range.
        // Both bounds are inclusive, so with the defaults 0.1 and 5.0 are accepted.
        if (Double.isNaN(speed) || speed < minSpeed || speed > maxSpeed) {
            player.sendMessage(ChatColor.RED + "Speed must be between "
                    + minSpeed + " and " + maxSpeed + ".");

            return true;
        }

        // BoatSpeedManager reads this boat_speed value on each tick.
        boat.getPersistentDataContainer().set(speedKey, PersistentDataType.DOUBLE, speed);

        player.sendMessage(ChatColor.GREEN + "Boat speed set to " + speed + ".");

        return true;
    }
}
