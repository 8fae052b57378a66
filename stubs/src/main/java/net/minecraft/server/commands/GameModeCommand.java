// Stand-in for the game's /gamemode command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("gamemode").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
		for (GameType type : GameType.values())
			root.then(Commands.literal(type.getName())
					.executes(c -> setMode(c.getSource(), List.of(c.getSource().getPlayerOrException()), type))
					.then(Commands.argument("target", EntityArgument.players()).executes(c -> setMode(c.getSource(), EntityArgument.getPlayers(c, "target"), type))));
		dispatcher.register(root);
	}

	private static int setMode(CommandSourceStack source, Collection<ServerPlayer> players, GameType type) {
		int changed = 0;
		String mode = type.getName().substring(0, 1).toUpperCase(java.util.Locale.ROOT) + type.getName().substring(1) + " Mode";
		for (ServerPlayer player : players)
			if (player.setGameMode(type)) {
				changed++;
				// Only the source is told; the game's command also tells another target player
				// that their game mode changed.
				source.sendSuccess(() -> Component.literal(player == source.getEntity() ? "Set own game mode to " + mode
						: "Set " + player.getName().getString() + "'s game mode to " + mode), true);
			}
		return changed;
	}
}
