// Stand-in for the game's /weather command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class WeatherCommand {
	/**
	 * When no duration is given, the game picks a random one for each weather kind and also
	 * accepts unit suffixes; this stub always falls back to this fixed tick count and takes plain
	 * integers only.
	 */
	private static final int DEFAULT_DURATION = 6000;

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("weather").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("clear").executes(c -> set(c.getSource(), "clear", DEFAULT_DURATION))
						.then(Commands.argument("duration", IntegerArgumentType.integer(1)).executes(c -> set(c.getSource(), "clear", IntegerArgumentType.getInteger(c, "duration")))))
				.then(Commands.literal("rain").executes(c -> set(c.getSource(), "rain", DEFAULT_DURATION))
						.then(Commands.argument("duration", IntegerArgumentType.integer(1)).executes(c -> set(c.getSource(), "rain", IntegerArgumentType.getInteger(c, "duration")))))
				.then(Commands.literal("thunder").executes(c -> set(c.getSource(), "thunder", DEFAULT_DURATION))
						.then(Commands.argument("duration", IntegerArgumentType.integer(1)).executes(c -> set(c.getSource(), "thunder", IntegerArgumentType.getInteger(c, "duration"))))));
	}

	public static int set(CommandSourceStack source, String kind, int duration) {
		switch (kind) {
			case "clear" -> source.getServer().setWeatherParameters(duration, 0, false, false);
			case "rain" -> source.getServer().setWeatherParameters(0, duration, true, false);
			default -> source.getServer().setWeatherParameters(0, duration, true, true);
		}
		String text = switch (kind) {
			case "clear" -> "Set the weather to clear";
			case "rain" -> "Set the weather to rain";
			default -> "Set the weather to rain & thunder";
		};
		source.sendSuccess(() -> Component.literal(text), true);
		return duration;
	}
}
