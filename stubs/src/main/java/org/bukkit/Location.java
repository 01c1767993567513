// Stand-in for the Bukkit API: only the facing of a location, in degrees.
package org.bukkit;

import org.bukkit.util.Vector;

public record Location(float yaw, float pitch) {

    // Yaw 0 faces +z and yaw -90 faces +x; a positive pitch looks down.
    public Vector getDirection() {

        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);
        return new Vector(-horizontal * Math.sin(yawRadians), -Math.sin(pitchRadians),
                horizontal * Math.cos(yawRadians));
    }
}
