package me.lucas.vehiclespeed;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the one argument of /minecartspeed, /boatspeed and /horsespeed. A speed can be any
 * number, so only "reset" is offered.
 */
public class VehicleSpeedTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender,
                                      @NotNull Command command,
                                      @NotNull String label,
                                      @NotNull String[] args) {

        // Offered while what is typed is a start of "reset", in any case.
        if (args.length == 1 && "reset".startsWith(args[0].toLowerCase())) {
            return List.of("reset");
        }

        return List.of();
    }
}
