// Stand-in for the game's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.EffectCommands;
import net.minecraft.server.commands.GameModeCommand;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.KillCommand;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.commands.WeatherCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
	private static final Logger LOGGER = LoggerFactory.getLogger("Commands");
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_MODERATORS = 1;
	public static final int LEVEL_GAMEMASTERS = 2;
	public static final int LEVEL_ADMINS = 3;
	public static final int LEVEL_OWNERS = 4;

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Takes no arguments and registers only the commands listed below, while the game's
	 * constructor takes a command selection and a build context and registers far more commands.
	 */
	public Commands() {
		GiveCommand.register(dispatcher);
		SummonCommand.register(dispatcher);
		TimeCommand.register(dispatcher);
		WeatherCommand.register(dispatcher);
		EffectCommands.register(dispatcher);
		TeleportCommand.register(dispatcher);
		KillCommand.register(dispatcher);
		SetBlockCommand.register(dispatcher);
		GameModeCommand.register(dispatcher);
		net.minecraft.server.commands.PlaceCommand.register(dispatcher);
		net.minecraft.server.commands.LocateCommand.register(dispatcher);
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public static Predicate<CommandSourceStack> hasPermission(int level) {
		return source -> source.hasPermission(level);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		String line = command.startsWith("/") ? command.substring(1) : command;
		performCommand(dispatcher.parse(line, source), line);
	}

	public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
		CommandSourceStack source = parse.getContext().getSource();
		try {
			dispatcher.execute(parse);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getRawMessage().getString()));
			if (e.getContext() != null)
				source.sendFailure(Component.literal(e.getContext()));
		} catch (RuntimeException e) {
			LOGGER.error("Command exception: /{}", command, e);
			// Unexpected errors go out here as raw text naming the exception, whereas the game
			// sends its translated command-failed message instead.
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
		}
	}

	public enum CommandSelection {
		ALL, DEDICATED, INTEGRATED
	}
}
