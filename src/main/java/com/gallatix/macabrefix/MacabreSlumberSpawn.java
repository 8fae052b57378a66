/*
 * Listens for block breaks on the server and, for about one in four hundred breaks of three
 * Macabre stone blocks, creates a Slumber centred on the broken block. It then finalizes the
 * Slumber, adds it to the level, plays the registered shriek if one exists and blinds players
 * close by. The spawn reason passed to finalizeSpawn is EVENT, which the natural-spawn guard does
 * not cancel.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.SlumberEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/// Breaking Pit stone has a small chance to spawn a [SlumberEntity] at that block, with a shriek
/// and a brief blindness flash on nearby players.
@EventBusSubscriber(modid = "macabre")
public final class MacabreSlumberSpawn {

    /**
     * Compared against nextFloat, which lies in [0, 1), so 0.0025 gives a one in 400 chance per
     * qualifying break.
     */
    private static final float CHANCE = 0.0025F;

    private MacabreSlumberSpawn() {
    }

    @SubscribeEvent
    public static void onBreak(BreakBlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!isPitStone(event.getState())) {
            return;
        }
        if (level.getRandom().nextFloat() >= CHANCE) {
            return;
        }
        final SlumberEntity slumber = MacabreNewContent.SLUMBER.create(level, EntitySpawnReason.MOB_SUMMONED);
        // Creation can yield null, in which case the break goes ahead with no spawn, sound or
        // blindness.
        if (slumber == null) {
            return;
        }
        final BlockPos pos = event.getPos();
        // Adding 0.5 to X and Z puts the mob in the middle of the block column; the yaw is random
        // between 0 and 360 degrees and the pitch is level.
        slumber.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360F, 0F);
        slumber.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
        level.addFreshEntity(slumber);
        final SoundEvent shriek = MacabreSounds.get("slumber_shriek");
        if (shriek != null) {
            level.playSound(null, pos, shriek, SoundSource.HOSTILE, 1.3F, 1.0F);
        }
        // Brief blindness on everyone nearby as the Slumber wakes.
        final AABB near = new AABB(pos).inflate(6.0);
        // AABB(pos) covers the single block, so inflating it by 6 gives a 13 by 13 by 13 box
        // around it; the 40-tick effect lasts two seconds at amplifier 0.
        for (Player player : level.getEntitiesOfClass(Player.class, near)) {
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0));
        }
    }

    /// Pit stone is Macabre's hard stone, brittlestone and weak stone blocks.
    private static boolean isPitStone(BlockState state) {
        final Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!id.getNamespace().equals("macabre")) {
            return false;
        }
        final String path = id.getPath();
        return path.equals("hard_stone") || path.equals("brittlestone") || path.equals("weak_stone");
    }
}
