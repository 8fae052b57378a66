package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Keeps boss drops from being lost in the arena.
 *
 * Every drop of a macabre boss is moved to the boss's XZ at a safe Y: at least one block above the
 * death position, up to one block above the surface, but no more than RISE_CLEARANCE blocks above
 * the death Y. Each drop gets a gentle upward motion, an unlimited lifetime and permanent
 * invulnerability so it neither despawns nor gets destroyed.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossLoot {

    /** How many blocks it may rise above the death Y before sitting (safe-landing search ceiling). */
    private static final int RISE_CLEARANCE = 6;

    /**
     * "tantrum" is not in this set, so its drops stay where they fall.
     */
    private static final Set<String> BOSSES = Set.of("baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split", "the_hollow_man", "dead_god", "meshuggeneh");

    private MacabreBossLoot() {}

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity boss = event.getEntity();
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(boss.getType());
        if (key == null || !key.getNamespace().equals("macabre") || !BOSSES.contains(key.getPath())) return;
        // Only the server level is used for the heightmap and for moving drops.
        if (!(boss.level() instanceof ServerLevel level)) return;
        BlockPos at = boss.blockPosition();
        int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.getX(), at.getZ());
        // Death at Y 60 with the surface at 70 gives min(71, 66) = 66, then max(61, 66) = 66. With
        // the surface at 55 it gives min(56, 66) = 56, then max(61, 56) = 61.
        int target = Math.max(at.getY() + 1, Math.min(surfaceY + 1, at.getY() + RISE_CLEARANCE));
        // Rise towards the target only through blocks with no collision, so drops are not put inside a ceiling.
        int safeY = at.getY() + 1;
        while (safeY < target && level.getBlockState(at.atY(safeY + 1)).getCollisionShape(level, at.atY(safeY + 1)).isEmpty()) {
            safeY++;
        }
        double y = safeY;
        // Lift every item dropped by the boss to the safe height.
        for (ItemEntity drop : event.getDrops()) {
            // Uses the boss's exact X and Z, not the block centre, so all drops stack at one
            // point.
            drop.setPos(boss.getX(), y, boss.getZ());
            // A small upward push so drops do not start out falling.
            drop.setDeltaMovement(0, 0.12, 0);
            drop.setUnlimitedLifetime();
            drop.setPermanentlyInvulnerable(true);
        }
    }
}
