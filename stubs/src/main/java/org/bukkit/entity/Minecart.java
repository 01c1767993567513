// Stand-in for the Bukkit API: a minecart, whose max speed starts at 0.4.
package org.bukkit.entity;

public class Minecart extends Entity {

    private double maxSpeed = 0.4;

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
