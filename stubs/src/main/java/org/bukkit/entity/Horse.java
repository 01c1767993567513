// Stand-in for the Bukkit API: a horse with a movement speed attribute.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class Horse extends Entity {

    private final AttributeInstance movementSpeed;

    public Horse(double movementSpeed) {
        this.movementSpeed = new AttributeInstance(movementSpeed);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MOVEMENT_SPEED ? movementSpeed : null;
    }
}
