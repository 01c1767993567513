// Stand-in for the Bukkit API: an entity with a facing, a velocity, passengers and stored data.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class Entity {

    private final UUID uniqueId = UUID.randomUUID();
    private final PersistentDataContainer dataContainer = new PersistentDataContainer();
    private final List<Entity> passengers = new ArrayList<>();
    private final Location location = new Location(0, 0);
    private Vector velocity = new Vector(0, 0, 0);
    private Entity vehicle;

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return dataContainer;
    }

    public Location getLocation() {
        return location;
    }

    // Copies, so that a caller changes the velocity only through setVelocity.
    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public void setVelocity(Vector velocity) {
        this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    // The first passenger is the one who drives.
    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public void addPassenger(Entity passenger) {

        passenger.leaveVehicle();
        passengers.add(passenger);
        passenger.vehicle = this;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public void leaveVehicle() {

        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }
}
