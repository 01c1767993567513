package me.lucas.vehiclespeed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Input;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

/**
 * Applies custom boat speeds every tick.
 * Only boats with a stored boat_speed value are modified by this manager.
 */
public class BoatSpeedManager {

    // Used to schedule the repeating tick task.
    private final VehicleSpeed plugin;

    // Custom boat speeds are stored in the Boat entity's PersistentDataContainer.
    private final NamespacedKey speedKey;

    // Speed added per tick while a boat accelerates towards its target speed.
    private final double acceleration;

    // Current horizontal speed per managed boat.
    private final Map<UUID, Double> managedSpeeds = new HashMap<>();

    /**
     * The floor of 0.001 keeps acceleration positive, so a zero or negative config value still
     * lets boats reach their target.
     */
    public BoatSpeedManager(VehicleSpeed plugin) {
        this.plugin = plugin;
        this.speedKey = new NamespacedKey(plugin, "boat_speed");
        this.acceleration = Math.max(0.001, plugin.getConfig().getDouble("boat.acceleration", 0.03));
    }

    /**
     * Call this only once. Each call schedules another repeating task.
     */
    public void start() {

        // Apply the custom boat speed once per tick.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {

            // This set is rebuilt every tick. Any boat not added here loses its managed speed at
            // the end of the tick.
            Set<UUID> currentlyManagedBoats = new HashSet<>();

            for (Player player : Bukkit.getOnlinePlayers()) {

                Entity vehicle = player.getVehicle();

                if (!(vehicle instanceof Boat boat)) {
                    continue;
                }

                // Only the driver (the first passenger) controls the boat.
                List<Entity> passengers = boat.getPassengers();

                if (passengers.isEmpty() || !passengers.get(0).equals(player)) {
                    continue;
                }

                Double targetSpeed = boat.getPersistentDataContainer()
                        .get(speedKey, PersistentDataType.DOUBLE);

                // Boats without a custom speed keep Minecraft's default boat behavior.
                if (targetSpeed == null) {
                    continue;
                }

                // No input, or forward and backward pressed together, leaves the boat alone.
                Input input = player.getCurrentInput();
                boolean forward = input.isForward();
                boolean backward = input.isBackward();

                // Skipping before the boat is added to the set drops its managed speed, so the
                // next key press starts again from the boat's real speed.
                if (forward == backward) {
                    continue;
                }

                UUID boatId = boat.getUniqueId();
                currentlyManagedBoats.add(boatId);

                Vector currentVelocity = boat.getVelocity();

                // Horizontal speed only, e.g. x 0.3 and z 0.4 give 0.5.
                double currentHorizontalSpeed = Math.sqrt(
                        (currentVelocity.getX() * currentVelocity.getX()) +
                        (currentVelocity.getZ() * currentVelocity.getZ())
                );

                // Start from the boat's real speed to avoid jumping when control first changes.
                double managedSpeed = managedSpeeds.getOrDefault(boatId, currentHorizontalSpeed);

                // Boost boats gradually; boats above the target are capped at it.
                if (managedSpeed > targetSpeed) {
                    managedSpeed = targetSpeed;
                } else {
                    // With acceleration 0.03, a managed speed of 0.5 becomes 0.53 on the next
                    // tick. It never goes past the target.
                    managedSpeed = Math.min(targetSpeed, managedSpeed + acceleration);
                }

                managedSpeeds.put(boatId, managedSpeed);

                Vector direction = boat.getLocation().getDirection();
                direction.setY(0);

                // Facing straight up or down leaves a zero vector, which normalize cannot scale.
                // The managed speed stored above is kept.
                if (direction.lengthSquared() == 0) {
                    continue;
                }

                direction.normalize();

                // Backward uses the same speed as forward, in the opposite direction.
                if (backward) {
                    direction.multiply(-1);
                }

                direction.multiply(managedSpeed);

                // Keep the vertical velocity. Only horizontal movement is customized.
                direction.setY(currentVelocity.getY());

                boat.setVelocity(direction);
            }

            // Forget speed overrides for boats that no longer have a driver holding input.
            managedSpeeds.keySet().retainAll(currentlyManagedBoats);

        }, 0L, 1L);
    }
}
