// Stand-in for the Bukkit API: the entity attributes the plug-in reads.
package org.bukkit.attribute;

public enum Attribute {
    MOVEMENT_SPEED
}
