/*
 * Registers a /macabretest command with two subcommands: one fires the jumpscare at the calling
 * player's position, the other forces a Blood Moon on the server; each then sends a confirmation
 * to the sender.
 */
package com.gallatix.macabrefix;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Test commands:
 *
 * - {@code /macabretest jumpscare} - fires the jumpscare right now for the command
 *   sender ({@link PitScareFix}).
 * - {@code /macabretest bloodmoon} - triggers a Blood Moon immediately
 *   ({@link MacabreBloodMoon}).
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreCommands {

	private MacabreCommands() {
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// Only sources with gamemaster permission can see or run either subcommand.
		event.getDispatcher().register(Commands.literal("macabretest").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(Commands.literal("jumpscare").executes(ctx -> {
			// Fails with a command error when the sender is not a player, such as the server
			// console.
			ServerPlayer player = ctx.getSource().getPlayerOrException();
			PitScareFix.forceTrigger(player.level(), player.getX(), player.getY(), player.getZ(), player);
			ctx.getSource().sendSuccess(() -> Component.literal("\u00a74Macabre jumpscare triggered."), false);
			// Returning 1 tells Brigadier the command succeeded once.
			return 1;
		})).then(Commands.literal("bloodmoon").executes(ctx -> {
			// Needs only the server, so this subcommand also works from the console.
			MacabreBloodMoon.force(ctx.getSource().getServer());
			ctx.getSource().sendSuccess(() -> Component.literal("\u00a74Blood Moon triggered."), false);
			return 1;
		})));
	}
}
