// Stand-in for the game's /time command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The game reads set and add values with a time argument that also takes d, s and t unit
		// suffixes; this stub accepts only a plain tick count.
		dispatcher.register(Commands.literal("time").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("set")
						.then(Commands.literal("day").executes(c -> setTime(c.getSource(), 1000)))
						.then(Commands.literal("noon").executes(c -> setTime(c.getSource(), 6000)))
						.then(Commands.literal("night").executes(c -> setTime(c.getSource(), 13000)))
						.then(Commands.literal("midnight").executes(c -> setTime(c.getSource(), 18000)))
						.then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(c -> setTime(c.getSource(), IntegerArgumentType.getInteger(c, "time")))))
				.then(Commands.literal("add")
						.then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(c -> addTime(c.getSource(), IntegerArgumentType.getInteger(c, "time")))))
				.then(Commands.literal("query")
						.then(Commands.literal("daytime").executes(c -> query(c.getSource(), (int) (c.getSource().getLevel().getDayTime() % 24000L))))
						.then(Commands.literal("gametime").executes(c -> query(c.getSource(), (int) (c.getSource().getLevel().getGameTime() % Integer.MAX_VALUE))))
						.then(Commands.literal("day").executes(c -> query(c.getSource(), (int) (c.getSource().getLevel().getDayTime() / 24000L))))));
	}

	/** Sets the time of day in every level, keeping the day count as the game does. */
	public static int setTime(CommandSourceStack source, int time) {
		for (ServerLevel level : source.getServer().getAllLevels())
			level.setDayTime(level.getDayTime() - level.getDayTime() % 24000L + time);
		source.sendSuccess(() -> Component.literal("Set the time to " + time), true);
		return time;
	}

	public static int addTime(CommandSourceStack source, int time) {
		// every level reads the one overworld clock: add to it once
		long then = source.getServer().overworld().getDayTime();
		for (ServerLevel level : source.getServer().getAllLevels())
			level.setDayTime(then + time);
		int now = (int) (source.getLevel().getDayTime() % 24000L);
		source.sendSuccess(() -> Component.literal("Set the time to " + now), true);
		return now;
	}

	private static int query(CommandSourceStack source, int value) {
		source.sendSuccess(() -> Component.literal("The time is " + value), false);
		return value;
	}
}
