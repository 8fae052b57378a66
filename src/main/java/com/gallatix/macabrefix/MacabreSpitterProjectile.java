/*
 * Intercepts every plain Arrow joining a server level and, when its owner is a Spitter, cancels
 * the arrow and adds a spitter projectile in its place. The projectile keeps the arrow's rotation
 * and velocity, has base damage 6 and starts 3.5 blocks above the owner's feet.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.SpitterProjectileEntity;
import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/// Replaces plain arrows shot by Spitters with Macabre's spitter projectile.
@EventBusSubscriber(modid = "macabre")
public final class MacabreSpitterProjectile {

    private MacabreSpitterProjectile() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // Exact class only — the projectile itself and 3rd-party arrows pass through untouched.
        if (event.getEntity().getClass() != Arrow.class) {
            return;
        }
        final Arrow arrow = (Arrow) event.getEntity();
        final Entity owner = arrow.getOwner();
        // Only arrows from a Spitter are replaced.
        if (!"spitter".equals(MacabreMobAI.base(MacabrePredatorPrey.macabrePath(owner)))) {
            return;
        }
        // Cancelling stops the arrow from joining the level, so only the replacement enters the
        // world.
        event.setCanceled(true);
        final SpitterProjectileEntity proj = new SpitterProjectileEntity(
                (EntityType) MacabreModEntities.SPITTER_PROJECTILE.get(), event.getLevel());
        proj.setOwner(owner);
        // Without an owner, the projectile starts where the arrow is.
        final double sx = owner != null ? owner.getX() : arrow.getX();
        final double sy = owner != null ? owner.getY() + 3.5 : arrow.getY();
        final double sz = owner != null ? owner.getZ() : arrow.getZ();
        proj.snapTo(sx, sy, sz, arrow.getYRot(), arrow.getXRot());
        // Copying the arrow's velocity keeps the Spitter's aim and shot speed.
        proj.setDeltaMovement(arrow.getDeltaMovement());
        proj.setBaseDamage(6.0);
        event.getLevel().addFreshEntity(proj);
    }
}
