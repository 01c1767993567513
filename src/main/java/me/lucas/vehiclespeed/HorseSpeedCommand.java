/*
 * Handles a player's request to set or restore the movement speed of the horse they ride. After
 * checking the sender, the argument count and the vehicle, it either restores the horse's base
 * movement-speed attribute from a value saved in the horse's persistent data container and deletes
 * that value, or parses a number within configured bounds, saves the current base value if none is
 * saved yet, and sets the new base. That saved value on the horse is the only state shared between
 * calls, and it lets a reset undo any number of earlier changes.
 */
package me.lucas.vehiclespeed;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class HorseSpeedCommand implements CommandExecutor {

    /**
     * Loaded from config.yml, defaulting to 0.05 and 1.0 when the keys are absent; both ends are
     * inclusive.
     */
    private final double minSpeed;
    private final double maxSpeed;

    // Used to store the horse's original movement speed
    private final NamespacedKey originalSpeedKey;

    /**
     * Config is read once here, so the bounds stay fixed for the life of this instance.
     */
    public HorseSpeedCommand(VehicleSpeed plugin) {

        minSpeed = plugin.getConfig().getDouble("horse.minimum-speed", 0.05);
        maxSpeed = plugin.getConfig().getDouble("horse.maximum-speed", 1.0);

        originalSpeedKey = new NamespacedKey(plugin, "horse_original_speed");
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
            player.sendMessage(ChatColor.RED + "Usage: /horsespeed <speed|reset>");
            return true;
        }

        Entity vehicle = player.getVehicle();

        if (!(vehicle instanceof Horse horse)) {
            player.sendMessage(ChatColor.RED + "You must be riding a horse.");
            return true;
        }

        // The attribute can be missing, and both branches below need it, so the null check comes
        // first.
        AttributeInstance movementSpeed =
                horse.getAttribute(Attribute.MOVEMENT_SPEED);

        if (movementSpeed == null) {
            player.sendMessage(ChatColor.RED + "Unable to change this horse's speed.");
            return true;
        }

        if (args[0].equalsIgnoreCase("reset")) {

            // This key only exists after a speed was set through this command, so a missing value
            // means there is nothing to restore.
            Double originalSpeed = horse.getPersistentDataContainer()
                    .get(originalSpeedKey, PersistentDataType.DOUBLE);

            if (originalSpeed == null) {
                player.sendMessage(ChatColor.YELLOW + "This horse does not have a custom speed.");
                return true;
            }

            movementSpeed.setBaseValue(originalSpeed);

            // Removing the key lets the next speed change save the horse's base value again
            // instead of keeping a stale one.
            horse.getPersistentDataContainer().remove(originalSpeedKey);

            player.sendMessage(ChatColor.GREEN + "Horse speed reset to normal.");
            return true;
        }

        double speed;

        try {
            speed = Double.parseDouble(args[0]);
        } catch (NumberFormatException exception) {

            player.sendMessage(ChatColor.RED + "The speed must be a number or 'reset'.");
            return true;
        }

        // All comparisons with NaN are false, so without isNaN the input "NaN" would pass the
        // range test; "Infinity" parses and is rejected by the upper bound.
        if (Double.isNaN(speed) || speed < minSpeed || speed > maxSpeed) {

            player.sendMessage(ChatColor.RED + "Speed must be between "
                    + minSpeed + " and " + maxSpeed + ".");

            return true;
        }

        // Save the original value only once
        if (!horse.getPersistentDataContainer().has(originalSpeedKey, PersistentDataType.DOUBLE)) {

            // An existing saved value is kept, so reset returns to the speed before the first
            // change: base 0.2, set 0.5, then 0.8, reset gives 0.2.
            horse.getPersistentDataContainer().set(
                    originalSpeedKey,
                    PersistentDataType.DOUBLE,
                    movementSpeed.getBaseValue()
            );
        }

        // Only the base value changes; any attribute modifiers on the horse still apply on top of
        // it.
        movementSpeed.setBaseValue(speed);

        player.sendMessage(ChatColor.GREEN + "Horse speed set to " + speed + ".");

        return true;
    }
}
