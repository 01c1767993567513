// Stand-in for a Minecraft server: loads one plug-in through its plugin.yml and lets one player,
// or the console, type commands and move vehicles. See the README for the lines it reads.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Input;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Random random = new Random();
    private final PrintStream out;
    private final CommandSender console;
    private final Player player;
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {

        this.out = out;
        // Colour codes are dropped, so that a terminal shows plain text.
        console = message -> out.println(message.replaceAll("\u00A7.", ""));
        player = new Player(console::sendMessage);
        Bukkit.setServer(scheduler, List.of(player));
    }

    public static void main(String[] args) throws Exception {

        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(System.out);
        URL jar = new File(args[0]).toURI().toURL();
        server.load(Path.of("."), new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.handle(line.stripLeading());
            } catch (RuntimeException exception) {
                System.out.println("Error: " + exception);
            }
        }
        server.plugin.onDisable();
    }

    public Player getPlayer() {
        return player;
    }

    // Reads plugin.yml through the loader, creates the main class and enables it, with its data
    // folder in plugins/ under the server folder.
    @SuppressWarnings("unchecked")
    public void load(Path serverFolder, ClassLoader loader) throws Exception {

        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        var declared = (Map<String, Object>) description.get("commands");
        declared.keySet().forEach(name -> commands.put(name, new PluginCommand()));

        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, serverFolder.resolve("plugins").resolve(name), commands);
        plugin.onEnable();
    }

    public void handle(String line) {

        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            dispatch(player, line.substring(1));
            return;
        }
        switch (words[0]) {
            case "ride" -> ride(words[1]);
            case "input" -> player.setCurrentInput(new Input(
                    words[1].equals("forward") || words[1].equals("both"),
                    words[1].equals("backward") || words[1].equals("both")));
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    scheduler.tick();
                }
                status();
            }
            case "status" -> status();
            case "tab" -> tab(line.substring(4));
            default -> dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {

        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // A declared command whose executor was never set throws here, while Bukkit hands it to
        // the plug-in's own onCommand.
        command.getExecutor().onCommand(sender, command, words[0], args);
    }

    // The player leaves any vehicle and drives a new one, which faces +z.
    private void ride(String kind) {

        Entity vehicle = switch (kind) {
            case "boat" -> new Boat();
            case "minecart" -> new Minecart();
            case "horse" -> new Horse(0.1125 + random.nextDouble() * 0.225);
            default -> throw new IllegalArgumentException("no vehicle " + kind);
        };
        vehicle.addPassenger(player);
        status();
    }

    private void status() {

        Entity vehicle = player.getVehicle();
        if (vehicle == null) {
            out.println("riding nothing");
            return;
        }
        // Adding 0.0 prints -0.0 as 0.0.
        String text = String.format("%s velocity %.3f %.3f %.3f", vehicle.getClass().getSimpleName().toLowerCase(),
                vehicle.getVelocity().getX() + 0.0, vehicle.getVelocity().getY() + 0.0, vehicle.getVelocity().getZ());
        if (vehicle instanceof Minecart minecart) {
            text += ", max speed " + minecart.getMaxSpeed();
        } else if (vehicle instanceof Horse horse) {
            text += ", movement speed " + horse.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue();
        }
        out.println(text);
    }

    // The last argument may be empty, as when a line ends with a space.
    private void tab(String partialLine) {

        String[] words = partialLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        TabCompleter completer = command == null ? null : command.getTabCompleter();
        // A command without a completer prints an empty list in this stub, where Bukkit falls back
        // to matching online player names.
        out.println(completer == null ? List.of()
                : completer.onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)));
    }
}
