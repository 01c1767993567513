// Stand-in for the Bukkit API: the base of a plug-in, set up by the stand-in server before onEnable.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private String name;
    private Path dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public void init(String name, Path dataFolder, Map<String, PluginCommand> commands) {

        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    // Null for a command that plugin.yml does not declare.
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    // Copies config.yml out of the plug-in's jar, unless the data folder has one already.
    public void saveDefaultConfig() {

        Path file = dataFolder.resolve("config.yml");
        if (Files.exists(file)) {
            return;
        }
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.createDirectories(dataFolder);
            Files.copy(in, file);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration getConfig() {

        if (config == null) {
            config = new FileConfiguration(dataFolder.resolve("config.yml"));
        }
        return config;
    }
}
