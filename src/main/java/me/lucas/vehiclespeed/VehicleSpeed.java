package me.lucas.vehiclespeed;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Registers command handlers/tab completion and starts
 * BoatSpeedManager for per-tick custom boat movement.
 */
public final class VehicleSpeed extends JavaPlugin {

    /**
     * getCommand returns null for a command not declared in plugin.yml, so every name used here
     * must be declared there.
     */
    @Override
    public void onEnable() {

        // Create/load config.yml from the plugin resources.
        saveDefaultConfig();

        // Command executors parse user input and check the vehicle being ridden.
        getCommand("vehiclespeed").setExecutor(new VehicleSpeedCommand());

        getCommand("minecartspeed").setExecutor(
                new MinecartSpeedCommand(this)
        );

        getCommand("boatspeed").setExecutor(
                new BoatSpeedCommand(this)
        );

        getCommand("horsespeed").setExecutor(
                new HorseSpeedCommand(this)
        );

        // One completer instance serves all three speed commands. /vehiclespeed takes no arguments
        // and gets none.
        VehicleSpeedTabCompleter tabCompleter = new VehicleSpeedTabCompleter();

        getCommand("minecartspeed").setTabCompleter(tabCompleter);
        getCommand("boatspeed").setTabCompleter(tabCompleter);
        getCommand("horsespeed").setTabCompleter(tabCompleter);

        // Boats need this repeating tick loop; minecart speed is stored directly
        // in Minecraft's max-speed value.
        BoatSpeedManager boatSpeedManager = new BoatSpeedManager(this);
        // Started once per enable. Bukkit cancels tasks scheduled by this plugin when it is
        // disabled.
        boatSpeedManager.start();

        getLogger().info("VehicleSpeed has been enabled!");
    }

    @Override
    public void onDisable() {

        // Custom speeds stay stored on the entities. Stored boat speeds do nothing until the
        // manager runs again.
        getLogger().info("VehicleSpeed has been disabled!");
    }
}
