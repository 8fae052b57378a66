/*
 * On the server, every fifth tick of each mob, compares the expiry game time that
 * MacabreMaw.senseAndAlert stores in the mob's persistent data against the current game time. It
 * adds a transient movement-speed modifier while that time is still ahead and removes the modifier
 * once it has passed.
 */
package com.gallatix.macabrefix;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Applies/removes the Maw's speed boost on alerted mobs while the alert timer
 * is live.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMawAlert {

    private MacabreMawAlert() {
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide() || mob.tickCount % 5 != 0) {
            return;
        }
        AttributeInstance spd = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd == null) {
            return;
        }
        // A mob that was never alerted has no key and reads 0, so it counts as not alerted.
        boolean alerted = mob.getPersistentData().getLongOr(MacabreMaw.ALERT_KEY, 0L) > mob.level().getGameTime();
        boolean has = spd.getModifier(MacabreMaw.ALERT_SPEED) != null;
        // Checking `has` first means the modifier is added only once per alert.
        if (alerted && !has) {
            // An amount of 1.0 with ADD_MULTIPLIED_TOTAL doubles the final speed, e.g. 0.25
            // becomes 0.5. Being transient, the modifier is not saved with the mob.
            spd.addTransientModifier(new AttributeModifier(MacabreMaw.ALERT_SPEED, 1.0,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!alerted && has) {
            spd.removeModifier(MacabreMaw.ALERT_SPEED);
        }
    }
}
