/*
 * Makes a placed block a one-shot summoning point. Both right-click paths lead to one server-side
 * routine. It refuses if the clicking player already owns a living fetus within 128 blocks.
 * Otherwise it spawns a fetus one block above at the player's current stage, plays a shriek and
 * block particles, removes the block and messages the player.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreEmerge;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Kusozu Altar: right-clicked, wakes the curse fetus for the player's stage and is consumed. One awake fetus per player. */
public class KusozuAltarBlock extends Block {
	public KusozuAltarBlock(final BlockBehaviour.Properties props) { super(props); }

	protected InteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
			final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
		// The held item plays no part here, and the shared routine's result is returned unchanged,
		// FAIL included.
		return use(state, level, pos, player);
	}

	@Override
	protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
			final Player player, final BlockHitResult hit) {
		// With an empty hand, a refusal (FAIL) is reported as PASS instead.
		return use(state, level, pos, player) == InteractionResult.SUCCESS ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}

	private InteractionResult use(final BlockState state, final Level level, final BlockPos pos, final Player player) {
		// On the client, or when the level or player is not a server type, this reports SUCCESS
		// and does nothing; only the server copy spawns.
		if (!(!level.isClientSide() && level instanceof ServerLevel server && player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
		// With no fetus type set, nothing spawns and the altar stays in place.
		if (MacabreKusozu.FETUS == null) return InteractionResult.FAIL;

		// One at a time.
		final List<KusozuFetusEntity> awake = server.getEntitiesOfClass(KusozuFetusEntity.class, sp.getBoundingBox().inflate(128),
				f -> f.isAlive() && sp.getUUID().equals(f.ownerId()));
		// Only fetuses inside a box 128 blocks around the player are seen. If several match, the
		// first one's stage is named.
		if (!awake.isEmpty()) {
			final MacabreKusozu.Stage waiting = awake.get(0).stage();
			sp.sendOverlayMessage(Component.literal("\u00a74" + waiting.display() + "\u00a77 is already awake."));
			return InteractionResult.FAIL;
		}

		final MacabreKusozu.Stage stage = MacabreKusozu.stageFor(sp);
		final KusozuFetusEntity fetus = MacabreKusozu.FETUS.create(server, EntitySpawnReason.MOB_SUMMONED);
		if (fetus == null) return InteractionResult.FAIL;
		final BlockPos at = pos.above();
		// Centred on the block above the altar, facing the player's yaw, with pitch zero.
		fetus.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, sp.getYRot(), 0.0F);
		fetus.finalizeSpawn(server, server.getCurrentDifficultyAt(at), EntitySpawnReason.STRUCTURE, null);
		// Stage and owner are set before the entity joins the world, so the ownerId check above
		// finds it on the next click.
		fetus.setStage(stage, sp);
		server.addFreshEntity(fetus);
		MacabreEmerge.burst(server, fetus);
		server.playSound(null, pos, SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 1.6F, 0.6F);
		server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
				pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 40, 0.4, 0.4, 0.4, 0.1);
		// Removal comes last, after the particles have used the altar's state; the refusal paths
		// return earlier and leave the altar intact.
		server.removeBlock(pos, false);  // the altar is consumed
		sp.sendOverlayMessage(Component.literal("\u00a74" + stage.display() + "\u00a7c stirs."));
		return InteractionResult.SUCCESS;
	}
}
