/*
 * Drives the plug-in end to end through a StandInServer. Each test calls start, which builds a
 * fresh server writing into one shared buffer and loads the plug-in with its data under a
 * temporary folder. The test then feeds text lines through type and checks either the printed text
 * or the state of the ridden vehicle. Lines starting with / run as the player, ride swaps the
 * player's vehicle, input sets the held keys, tick advances the scheduler and prints a status
 * line, and any other word runs as a console command. The folder persists across start calls
 * within one test, so a later start sees the config written earlier.
 */
package me.lucas.vehiclespeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.StandInServer;

/**
 * Loads the plug-in the way the stand-in server does, from plugin.yml on the class path, then
 * types lines as the player or the console.
 */
class VehicleSpeedTest {

    /**
     * JUnit gives each test its own empty folder, so the first start finds no config.yml and the
     * packaged one is copied in.
     */
    @TempDir
    Path serverFolder;

    /**
     * Shared by every server a test starts; type resets it before each batch, so the returned text
     * holds only that batch's output.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * May run more than once per test: each call builds a new server and reloads the plug-in, so
     * an edited config.yml takes effect, and Bukkit's static scheduler and players point to the
     * newest server.
     */
    private void start() throws Exception {

        server = new StandInServer(new PrintStream(output, true));
        server.load(serverFolder, getClass().getClassLoader());
    }

    // Returns what the lines print.
    private String type(String... lines) {

        // Drops text left from start or from an earlier call.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString();
    }

    /**
     * Read again after every ride, because ride gives the player a new vehicle and the old
     * reference no longer is the one driven.
     */
    private Entity vehicle() {
        return server.getPlayer().getVehicle();
    }

    /**
     * A new vehicle faces +z, so z is the speed along its facing; the tick's status line is
     * discarded.
     */
    private double boatSpeedAfterTick() {

        type("tick 1");
        return vehicle().getVelocity().getZ();
    }

    @Test
    void startWritesDefaultConfigAndUsesAnEditedOne() throws Exception {

        start();
        // The data folder is plugins/ plus the plug-in name from plugin.yml.
        Path config = serverFolder.resolve("plugins/VehicleSpeed/config.yml");
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
                Files.readString(config));

        // This survives the next start because the default is copied only when no config.yml
        // exists; it sets minecart bounds of 6 to 8 and a boat acceleration of 0.5.
        String edited = "minecart: {minimum-speed: 6, maximum-speed: 8}\nboat: {acceleration: 0.5}\n";
        Files.writeString(config, edited);
        start();
        assertEquals(edited, Files.readString(config));
        assertTrue(type("ride minecart", "/minecartspeed 5").contains("Speed must be between 6.0 and 8.0."));
        type("/minecartspeed 8");
        assertEquals(8.0, ((Minecart) vehicle()).getMaxSpeed());
        type("ride boat", "/boatspeed 2", "input forward");
        // From rest with stored speed 2, one tick at acceleration 0.5 gives exactly 0.5 along z.
        assertEquals(0.5, boatSpeedAfterTick(), 1e-9);

        // An acceleration of 0 or less still moves boats.
        Files.writeString(config, "boat: {acceleration: -1}\n");
        start();
        type("ride boat", "/boatspeed 2", "input forward");
        // A non-positive acceleration gives a step of 0.001 per tick.
        assertEquals(0.001, boatSpeedAfterTick(), 1e-9);
    }

    @Test
    void vehicleSpeedPrintsHelpToConsole() throws Exception {

        start();
        // No leading slash, so the console sends it and the help reaches the shared output.
        String help = type("vehiclespeed");
        assertTrue(help.startsWith("=== VehicleSpeed ===\n"));
        assertTrue(help.contains("/boatspeed <speed|reset> - Change the speed of your boat."));
    }

    @Test
    void minecartSpeedSetsAndResetsMaxSpeed() throws Exception {

        start();
        type("ride minecart", "/minecartspeed 3", "/minecartspeed 2");
        Minecart minecart = (Minecart) vehicle();
        assertEquals(2.0, minecart.getMaxSpeed());
        type("/minecartspeed reset");
        // A new minecart starts at 0.4, so reset returns to the value from before the first custom
        // speed, not to the 3 set in between.
        assertEquals(0.4, minecart.getMaxSpeed());

        // A max speed changed outside the plug-in before any custom speed is the one reset must
        // restore.
        minecart.setMaxSpeed(0.8);
        type("/minecartspeed 3", "/minecartspeed reset");
        assertEquals(0.8, minecart.getMaxSpeed());
        // A second reset finds nothing stored and leaves the speed as it is.
        assertEquals("This minecart does not have a custom speed.\n", type("/minecartspeed reset"));
        assertEquals(0.8, minecart.getMaxSpeed());
    }

    @Test
    void horseSpeedSetsAndResetsMovementSpeed() throws Exception {

        start();
        type("ride horse");
        // The horse's base speed is random, so it is read here rather than compared with a fixed
        // number.
        var movementSpeed = ((Horse) vehicle()).getAttribute(Attribute.MOVEMENT_SPEED);
        double original = movementSpeed.getBaseValue();
        type("/horsespeed 0.5", "/horsespeed 0.8");
        assertEquals(0.8, movementSpeed.getBaseValue());
        type("/horsespeed reset");
        assertEquals(original, movementSpeed.getBaseValue());

        movementSpeed.setBaseValue(0.3);
        type("/horsespeed 0.5", "/horsespeed reset");
        assertEquals(0.3, movementSpeed.getBaseValue());
        assertEquals("This horse does not have a custom speed.\n", type("/horsespeed reset"));
        assertEquals(0.3, movementSpeed.getBaseValue());
    }

    @Test
    void boatSpeedStoresSpeedOnBoatAndResetRemovesIt() throws Exception {

        start();
        // The first printed line is ride's status, so only the line after it is checked.
        assertEquals("Boat speed set to 0.5.\n", type("ride boat", "/boatspeed 0.5").split("\n", 2)[1]);
        type("input forward");
        // With the packaged config a boat gains 0.03 in one tick from rest, below the stored 0.5.
        assertEquals(0.03, boatSpeedAfterTick(), 1e-9);

        assertEquals("Boat speed reset to normal.\n", type("/boatspeed reset"));
        // Zeroed so that a boat without a stored speed is shown to stay still.
        vehicle().setVelocity(new Vector(0, 0, 0));
        assertEquals(0, boatSpeedAfterTick());
    }

    @ParameterizedTest
    @CsvSource({
        "minecartspeed, minecart, boat,     0.1,  5.0, 0.09, 5.01",
        "boatspeed,     boat,     horse,    0.1,  5.0, 0.09, 5.01",
        "horsespeed,    horse,    minecart, 0.05, 1.0, 0.04, 1.01"
    })
    void speedCommandsRefuseBadInput(String command, String vehicle, String otherVehicle,
                                     String min, String max, String below, String above) throws Exception {

        start();
        // The console is refused even with a valid speed.
        assertEquals("This command can only be used by a player.\n", type(command + " 1"));
        // Riding the wrong vehicle prints a status line first, so the split keeps only the
        // command's reply.
        assertEquals("You must be riding a " + vehicle + ".\n", type("ride " + otherVehicle, "/" + command + " 1")
                .split("\n", 2)[1]);

        type("ride " + vehicle);
        assertEquals("Usage: /" + command + " <speed|reset>\n", type("/" + command));
        assertEquals("Usage: /" + command + " <speed|reset>\n", type("/" + command + " 1 2"));
        assertEquals("The speed must be a number or 'reset'.\n", type("/" + command + " fast"));
        String outOfRange = "Speed must be between " + min + " and " + max + ".\n";
        // NaN parses as a number but fails the range check, so it gets the range message rather
        // than the number one.
        assertEquals(outOfRange, type("/" + command + " NaN"));
        // Below and above sit 0.01 past each bound while the bounds themselves are accepted, so
        // the range is inclusive.
        assertEquals(outOfRange, type("/" + command + " " + below));
        assertEquals(outOfRange, type("/" + command + " " + above));
        assertTrue(type("/" + command + " " + min).endsWith("speed set to " + min + ".\n"));
        assertTrue(type("/" + command + " " + max).endsWith("speed set to " + max + ".\n"));
    }

    @Test
    void boatManagerSpeedsUpDrivenBoatAlongItsFacingUpToStoredSpeed() throws Exception {

        start();
        type("ride boat", "/boatspeed 0.1", "input forward");
        vehicle().setVelocity(new Vector(0, -0.2, 0));
        // At 0.03 per tick: 0.03, 0.06, 0.09, then 0.12 is held at the stored 0.1; the downward
        // 0.2 is kept and x stays 0 since the boat faces +z.
        assertEquals(0.03, boatSpeedAfterTick(), 1e-9);
        assertEquals(0.06, boatSpeedAfterTick(), 1e-9);
        assertEquals(0.09, boatSpeedAfterTick(), 1e-9);
        assertEquals(0.1, boatSpeedAfterTick(), 1e-9);
        assertEquals(0, vehicle().getVelocity().getX(), 1e-9);
        assertEquals(-0.2, vehicle().getVelocity().getY());

        // A boat already faster than its stored speed is capped.
        type("ride boat", "/boatspeed 0.5");
        vehicle().setVelocity(new Vector(0, 0, 1));
        assertEquals(0.5, boatSpeedAfterTick(), 1e-9);

        // From +0.5 to -0.5 in one tick, so reversing is not limited to the per-tick gain.
        type("input backward");
        assertEquals(-0.5, boatSpeedAfterTick(), 1e-9);
    }

    @ParameterizedTest
    @CsvSource({"none", "both"})
    void boatManagerLeavesBoatAloneWithoutOneKey(String keys) throws Exception {

        start();
        // The boat first gets a managed speed through one tick, then the keys change to none or
        // both.
        type("ride boat", "/boatspeed 1", "input forward", "tick 1", "input " + keys);
        vehicle().setVelocity(new Vector(0, 0, 0.3));
        // An unchanged 0.3 shows the boat is left alone.
        assertEquals(0.3, boatSpeedAfterTick());

        // The managed speed was dropped, so the next press starts from the boat's real speed.
        type("input forward");
        // 0.3 plus one step of 0.03 gives 0.33.
        assertEquals(0.33, boatSpeedAfterTick(), 1e-9);
    }

    @Test
    void boatManagerLeavesPassengersAndBoatsWithoutSpeedAlone() throws Exception {

        start();
        type("ride boat", "input forward");
        // Without /boatspeed the boat stays still even with forward held.
        assertEquals(0, boatSpeedAfterTick());

        type("/boatspeed 1");
        Entity boat = vehicle();
        // Re-adding puts another entity first, so the player becomes the second passenger and not
        // the driver.
        server.getPlayer().leaveVehicle();
        boat.addPassenger(new Entity());
        boat.addPassenger(server.getPlayer());
        // The speed is still stored on the boat, yet a non-driver holding forward moves nothing.
        assertEquals(0, boatSpeedAfterTick());
    }

    @ParameterizedTest
    @CsvSource({"r, [reset]", "RE, [reset]", "Reset, [reset]", "'', [reset]", "x, []", "resets, []", "r r, []"})
    void tabCompletionOffersResetForItsStart(String typed, String offered) throws Exception {

        start();
        for (String command : new String[] {"minecartspeed", "boatspeed", "horsespeed"}) {
            // The typed text follows a space, so '' sends one empty argument that is a start of
            // reset, while r r sends two arguments and gets []; the printed List gives the [reset]
            // form.
            assertEquals(offered + "\n", type("tab /" + command + " " + typed));
        }
    }
}
