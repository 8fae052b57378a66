package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.DeadGodEntity;
import com.gallatix.macabrefix.entity.MeshuggenehEntity;
import com.gallatix.macabrefix.entity.ShadowEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

// Item uses:
//   tabula rasa on a shadow   → the shadow becomes a MESHUGGENEH
//   tabula rasa in hand       → teleports you to The Pit
//   perturbation in hand      → summons the Dead God
@EventBusSubscriber(modid = "macabre")
public final class MacabreDeadGodItems {
	private MacabreDeadGodItems() {}

	/** The dimension the Tabula Rasa sends players to. */
	static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION,
		Identifier.fromNamespaceAndPath("macabre", "the_pit"));

	@SubscribeEvent
	public static void onShadowInteract(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
		if (event.getLevel().isClientSide()) return;
		if (event.getItemStack().getItem() != MacabreDeadGod.TABULA_RASA) return;
		if (!(event.getTarget() instanceof ShadowEntity shadow)) return;
		ServerLevel level = (ServerLevel) event.getLevel();
		// replace the shadow with a Meshuggeneh at the same spot
		MeshuggenehEntity m = MacabreDeadGod.MESHUGGENEH.create(level, EntitySpawnReason.MOB_SUMMONED);
		// If create returns null, the event is still cancelled, but the shadow stays and the item
		// is kept.
		if (m != null) {
			m.snapTo(shadow.getX(), shadow.getY(), shadow.getZ(), shadow.getYRot(), 0f);
			// The Meshuggeneh is added before the shadow is removed.
			level.addFreshEntity(m);
			shadow.discard();
			// Creative players keep the item.
			if (!event.getEntity().getAbilities().instabuild) event.getItemStack().shrink(1);
		}
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);
	}

	@SubscribeEvent
	public static void onUse(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
		if (event.getLevel().isClientSide()) return;
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		if (event.getItemStack().getItem() == MacabreDeadGod.TABULA_RASA) {
			// teleport to The Pit, onto the surface at the same x/z
			ServerLevel pit = player.level().getServer().getLevel(THE_PIT);
			// If The Pit level is not loaded, the event is left uncancelled and the item is kept.
			if (pit == null) return;
			if (player.level().dimension() == THE_PIT) {
				player.sendOverlayMessage(Component.literal("\u00A78You are already in The Pit.."));
				return;
			}
			int x = player.getBlockX(), z = player.getBlockZ();
			pit.getChunk(x >> 4, z >> 4); // force-load the landing spot
			int y = pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			if (y <= pit.getMinY()) y = pit.getSeaLevel(); // no terrain there
			// Lands at the centre of the block column.
			player.teleportTo(pit, x + 0.5, y, z + 0.5, java.util.Set.of(),
				player.getYRot(), player.getXRot(), true);
			if (!player.getAbilities().instabuild) event.getItemStack().shrink(1);
			event.setCanceled(true);
		} else if (event.getItemStack().getItem() == MacabreDeadGod.PERTURBATION) {
			summonDeadGod(player);
			if (!player.getAbilities().instabuild) event.getItemStack().shrink(1);
			event.setCanceled(true);
		}
	}

	/** Spawns the Dead God 14 blocks ahead of the player and 80 blocks up,
	 *  facing the player. */
	private static void summonDeadGod(ServerPlayer player) {
		ServerLevel level = player.level();
		DeadGodEntity boss = MacabreDeadGod.DEAD_GOD.create(level, EntitySpawnReason.MOB_SUMMONED);
		if (boss == null) return;
		// The look direction is flattened before normalizing, so pitch does not shorten the 14
		// blocks. Looking straight up or down leaves a zero vector, and the boss appears directly
		// above the player.
		Vec3 ahead = player.position().add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(14));
		// Yaw plus 180 faces back toward the player. The 80 blocks are measured from the player's
		// Y, not from the terrain.
		boss.snapTo(ahead.x, player.getY() + 80, ahead.z, player.getYRot() + 180, 0);
		level.addFreshEntity(boss);
		player.sendOverlayMessage(Component.literal("\u00A72The sky rots.."));
	}
}
