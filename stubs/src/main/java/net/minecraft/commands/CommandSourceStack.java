// Stand-in for the game's CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	/**
	 * Literal English messages here; the game builds both errors from translatable components.
	 */
	public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
	public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

	private final CommandSource source;
	private final Vec3 worldPosition;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String textName;
	private final Component displayName;
	private final MinecraftServer server;
	private final Entity entity;
	private final boolean silent;

	public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName,
			Component displayName, MinecraftServer server, Entity entity) {
		this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false);
	}

	protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName,
			Component displayName, MinecraftServer server, Entity entity, boolean silent) {
		this.source = source;
		this.worldPosition = worldPosition;
		this.rotation = rotation;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.textName = textName;
		this.displayName = displayName;
		this.server = server;
		this.entity = entity;
		this.silent = silent;
	}

	private CommandSourceStack copy(CommandSource source, Entity entity, Vec3 pos, Vec2 rot, ServerLevel level, int permission, boolean silent) {
		return new CommandSourceStack(source, pos, rot, level, permission, textName, displayName, server, entity, silent);
	}

	public CommandSourceStack withSource(CommandSource source) {
		return copy(source, entity, worldPosition, rotation, level, permissionLevel, silent);
	}

	public CommandSourceStack withPosition(Vec3 pos) {
		return copy(source, entity, pos, rotation, level, permissionLevel, silent);
	}

	public CommandSourceStack withPermission(int permission) {
		return copy(source, entity, worldPosition, rotation, level, permission, silent);
	}

	public CommandSourceStack withPermission(LevelBasedPermissionSet permission) {
		return withPermission(permission.level());
	}

	public CommandSourceStack withSuppressedOutput() {
		return copy(source, entity, worldPosition, rotation, level, permissionLevel, true);
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public Vec3 getPosition() {
		return worldPosition;
	}

	public Vec2 getRotation() {
		return rotation;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Component getDisplayName() {
		return displayName;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entity == null)
			throw ERROR_NOT_ENTITY.create();
		return entity;
	}

	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer player ? player : null;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer player)
			return player;
		throw ERROR_NOT_PLAYER.create();
	}

	public boolean isSilent() {
		return silent;
	}

	public CommandSource getSource() {
		return source;
	}

	/**
	 * informAdmins is ignored; in the game a true value also broadcasts the message to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean informAdmins) {
		if (!silent && source.acceptsSuccess())
			source.sendSystemMessage(message.get());
	}

	/**
	 * Sent unstyled; the game colours failure messages red before sending.
	 */
	public void sendFailure(Component message) {
		if (!silent && source.acceptsFailure())
			source.sendSystemMessage(message);
	}

	/**
	 * Always goes to the source; the game sends it to the player directly when the stack has one.
	 */
	public void sendSystemMessage(Component message) {
		if (!silent)
			source.sendSystemMessage(message);
	}
}
