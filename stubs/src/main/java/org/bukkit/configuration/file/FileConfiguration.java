// Stand-in for the Bukkit API: a YAML config file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Object values;

    public FileConfiguration(Path file) {

        try (InputStream in = Files.newInputStream(file)) {
            values = new Yaml().load(in);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    // Follows a dotted path such as boat.acceleration; a missing or non-number value gives def.
    public double getDouble(String path, double def) {

        Object value = values;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return value instanceof Number number ? number.doubleValue() : def;
    }
}
