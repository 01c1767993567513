// Stand-in for the Bukkit API: a horse, whose one attribute is its movement speed.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class Horse extends Entity {

    private final AttributeInstance movementSpeed;

    public Horse(double movementSpeed) {
        this.movementSpeed = new AttributeInstance(movementSpeed);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return movementSpeed;
    }
}
