package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** Cosmetic: an emerging entity surfaces with a burst of block particles instead of an instant pop. */
public final class MacabreEmerge {
    private MacabreEmerge() {}

    /** Spawns a short block-break shower from the block underfoot; nothing if that block is air. */
    public static void burst(ServerLevel level, Entity entity) {
        // The block under the entity's feet supplies the particle texture; air has none to show.
        BlockPos under = entity.blockPosition().below();
        BlockState state = level.getBlockState(under);
        if (state.isAir()) return;
        // Six particles, spread 0.3 sideways and 0.05 vertically, at speed 0.08.
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                entity.getX(), entity.getY() + 0.1, entity.getZ(),
                6, 0.3, 0.05, 0.3, 0.08);
    }
}
