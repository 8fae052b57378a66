package com.gallatix.macabrefix;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Helpers for the mod's own dimensions, The Pit and Limbo.
 */
public final class MacabreDimension {

    public static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));
    public static final ResourceKey<Level> LIMBO = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "limbo"));

    private MacabreDimension() {
    }

    /** True for any of the mod's own dimensions. */
    public static boolean isMacabre(ResourceKey<Level> dim) {
        return dim == THE_PIT || dim == LIMBO;
    }

    /** True when the world is The Pit or Limbo; the position is not checked. */
    public static boolean pitTerrainHere(LevelAccessor world, BlockPos pos) {
        // Any accessor that is not a Level gives false.
        return world instanceof Level level && isMacabre(level.dimension());
    }

    /**
     * After 120 ticks, gives the player a short Slow Falling effect and drops a
     * Crystalized Blood item at their feet that can be picked up at once.
     */
    public static void grantCrystal(ServerPlayer player) {
        // Runs later, so the player's level and position are read when it fires, not when it is
        // called.
        MacabreMod.queueServerWork(120, () -> {
            // 60 ticks is three seconds. Amplifier 0, not ambient, with particles hidden.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false));
            ItemEntity drop = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(),
                    new ItemStack(MacabreModItems.CRYSTALIZED_BLOOD.get()));
            // Zero delay lets the player pick it up at once.
            drop.setPickUpDelay(0);
            player.level().addFreshEntity(drop);
        });
    }
}
