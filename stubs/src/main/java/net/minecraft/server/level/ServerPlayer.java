// Stand-in for the game's ServerPlayer (no network connection; messages and packets are recorded).
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements CommandSource {
	private final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	public ServerGamePacketListenerImpl connection;
	private final PlayerAdvancements advancements;
	private int containerCounter;
	/** The title of the menu opened last (the client opens its screen with it). */
	public Component lastMenuTitle;
	private int permissionLevel = 4;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
		this.connection = new ServerGamePacketListenerImpl(this);
		this.advancements = server.getPlayerList().getPlayerAdvancements(this);
	}

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }
	public ServerLevel serverLevel() { return level(); }
	public MinecraftServer getServer() { return server; }
	public PlayerAdvancements getAdvancements() { return advancements; }

	// game mode
	@Override
	public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
	@Override
	public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
	public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }
	public GameType gameMode() { return gameMode.getGameModeForPlayer(); }

	// commands
	public int getPermissionLevel() { return permissionLevel; }
	public void setPermissionLevel(int level) { this.permissionLevel = level; }
	public boolean hasPermissions(int level) { return permissionLevel >= level; }

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), permissionLevel,
				getName().getString(), getDisplayName(), server, this);
	}

	@Override
	public boolean acceptsSuccess() { return true; }
	@Override
	public boolean acceptsFailure() { return true; }
	public boolean shouldInformAdmins() { return true; }
	public boolean hasDisconnected() { return false; }

	// menus
	public void nextContainerCounter() { containerCounter = containerCounter % 100 + 1; }

	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		nextContainerCounter();
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		lastMenuTitle = provider.getDisplayName();
		return OptionalInt.of(containerCounter);
	}

	/** The drop key: one of the held item (the whole stack when fullStack) is thrown, owned by this player; true when something was. */
	public boolean drop(boolean fullStack) {
		net.minecraft.world.item.ItemStack held = getInventory().getSelectedItem();
		if (held.isEmpty()) return false;
		return drop(getInventory().removeItem(getInventory().getSelectedSlot(), fullStack ? held.getCount() : 1), false, true) != null;
	}

	/** The extra data the loader's openMenu writes for the client-side menu; kept for the client/host to read. */
	public net.minecraft.network.RegistryFriendlyByteBuf lastMenuData;

	public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
		OptionalInt id = openMenu(provider);
		if (id.isPresent()) {
			lastMenuData = new net.minecraft.network.RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), registryAccess());
			extraDataWriter.accept(lastMenuData);
		}
		return id;
	}

	/** The offers last sent for an open trading menu (the game sends them to the client). */
	public net.minecraft.world.item.trading.MerchantOffers lastMerchantOffers;

	public void sendMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers, int villagerLevel, int villagerXp,
			boolean showProgress, boolean canRestock) {
		lastMerchantOffers = offers;
		if (containerMenu instanceof net.minecraft.world.inventory.MerchantMenu m && m.containerId == containerId) {
			m.setMerchantLevel(villagerLevel);
			m.setShowProgressBar(showProgress);
		}
	}

	/** The open menu closes, the player's own too (its 2x2 grid gives its items back), as the game's does. */
	@Override
	public void closeContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	@Override
	public void tick() {
		super.tick();
		if (!isDeadOrDying()) getFoodData().tick(this);
		// as the game's player tick: an open menu that is no longer valid (its block gone, too far) closes
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
	}

	@Override
	protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("playerGameType", gameMode().ordinal());
		output.putString("Dimension", level().dimension().identifier().toString());
	}

	@Override
	protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
		super.readAdditionalSaveData(input);
		gameMode.changeGameModeForPlayer(GameType.values()[input.getIntOr("playerGameType", gameMode().ordinal())]);
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		sendSystemMessage(source.getLocalizedDeathMessage(this));
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (getAbilities().invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)
				&& !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) return false;
		return super.hurtServer(level, source, amount);
	}

	/**
	 * Copies the old player into this new one, as the game does on respawn: everything when keepEverything
	 * (inventory, xp, health, food, effects), else the inventory and xp only under the keep_inventory rule;
	 * always the id, game mode, permission level and the "PlayerPersisted" part of the persistent data.
	 */
	public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
		setId(oldPlayer.getId());
		setUUID(oldPlayer.getUUID());
		gameMode.changeGameModeForPlayer(oldPlayer.gameMode());
		permissionLevel = oldPlayer.permissionLevel;
		boolean keepInventory = keepEverything
				|| Boolean.TRUE.equals(oldPlayer.level().getGameRules().get(net.minecraft.world.level.gamerules.GameRules.KEEP_INVENTORY));
		if (keepInventory) {
			getInventory().replaceWith(oldPlayer.getInventory());
			experienceLevel = oldPlayer.experienceLevel;
			totalExperience = oldPlayer.totalExperience;
			experienceProgress = oldPlayer.experienceProgress;
		}
		if (keepEverything) {
			setHealth(oldPlayer.getHealth());
			getFoodData().copyFrom(oldPlayer.getFoodData());
			for (net.minecraft.world.effect.MobEffectInstance e : oldPlayer.getActiveEffects()) addEffect(new net.minecraft.world.effect.MobEffectInstance(e));
		}
		net.neoforged.neoforge.attachment.AttachmentHolder.copyOnDeath(oldPlayer, this);
		net.minecraft.nbt.CompoundTag old = oldPlayer.getPersistentData();
		if (old.contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", old.getCompoundOrEmpty("PlayerPersisted").copy());
	}

	/** Moves the player, posting PlayerChangedDimensionEvent when the level changes. */
	@Override
	public boolean teleportTo(ServerLevel level, double x, double y, double z, java.util.Set<?> relatives, float yRot, float xRot, boolean setCamera) {
		net.minecraft.world.level.Level from = level();
		boolean moved = super.teleportTo(level, x, y, z, relatives, yRot, xRot, setCamera);
		if (moved && from != level) {
			closeContainer();
			net.minecraft.advancements.CriteriaTriggers.CHANGED_DIMENSION.trigger(this, from.dimension(), level.dimension());
			net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
					new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), level.dimension()));
		}
		return moved;
	}

	public boolean teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		return teleportTo(level, x, y, z, java.util.Set.of(), yRot, xRot, true);
	}

	public Entity getCamera() { return this; }
}
