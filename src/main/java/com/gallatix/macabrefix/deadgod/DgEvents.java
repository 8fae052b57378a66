/*
 * Routes server-side damage and death events for the dead god boss into its brain. Incoming hits
 * are rewritten or cancelled before they land, and the damage actually inflicted is reported
 * afterwards. Deaths of the boss, or of one of its projections, are forwarded to the brain; for a
 * projection the owner is found through the id kept in its persistent data.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.entity.DeadGodEntity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "macabre")
public final class DgEvents {
    private DgEvents() {}

    // the boss brain rewrites incoming damage; zero or less cancels the hit
    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof DeadGodEntity g) || g.level().isClientSide()) return;
        float out = g.brain.incoming(event.getSource(), event.getAmount());
        if (out <= 0.0F) event.setCanceled(true);
        else event.setAmount(out);
    }

    // report the damage actually dealt back to the boss brain
    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        // Post fires after the hit has been applied, so the brain is given the final inflicted
        // number rather than the amount it returned from incoming.
        if (!(event.getEntity() instanceof DeadGodEntity g) || g.level().isClientSide()) return;
        g.brain.mirror(event.getInflictedDamage());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (event.getEntity() instanceof DeadGodEntity g) {
            g.brain.died();
        } else if (event.getEntity() instanceof DgProjectionEntity proj) {
            // A missing dg_owner key reads as 0; whatever entity holds that id is only acted on if
            // it is a DeadGodEntity.
            Entity owner = proj.level().getEntity(proj.getPersistentData().getIntOr("dg_owner", 0));
            if (owner instanceof DeadGodEntity dg) dg.brain.projectionKilled();
        }
    }
}
