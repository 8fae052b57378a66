/*
 * On the client, watches each tick of living entities whose macabre path is in the animated set,
 * and starts a hurt animation when their hurtTime rises above the value saved on the previous
 * tick. The animation name is written by reflection into the entity's public "animationprocedure"
 * field. Then the GeckoLib "movement" controller is reset. FIELDS caches that lookup per entity
 * class. Counters in MacabreAnimEvents record each hurt played.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAnimEvents;
import com.gallatix.macabrefix.MacabrePredatorPrey;
import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreHurtAnimClient {

    /**
     * An empty Optional records that a class has no such public field, so getField is not retried
     * on every later hit of that class.
     */
    private static final Map<Class<?>, Optional<Field>> FIELDS = new ConcurrentHashMap<>();

    private MacabreHurtAnimClient() {
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Pre event) {
        // Server-side ticks are skipped; only the client copy of a living entity is handled.
        if (!(event.getEntity() instanceof LivingEntity le) || !le.level().isClientSide()) {
            return;
        }
        String path = MacabrePredatorPrey.macabrePath(le);
        if (path == null || !MacabreAnimEvents.ANIMATED.contains(path)) {
            return;
        }
        // Remember last seen hurtTime so a rise marks a fresh hit
        CompoundTag data = le.getPersistentData();
        // A missing "mfx_chl" key reads as 0; the tag is only rewritten when hurtTime has changed.
        int prev = data.getIntOr("mfx_chl", 0);
        int cur = le.hurtTime;
        if (cur != prev) {
            data.putInt("mfx_chl", cur);
        }
        // hurtTime jumps up on a hit and then counts down, so only a rise is new: prev 0 and cur
        // 10 plays; next tick 9 < 10 does not; a second hit at 4 jumps to 10 > 4 and plays again.
        if (cur > prev && cur > 0 && !le.isDeadOrDying()) {
            String anim = "hurt";
            if (path.equals("morphegor_split")) {
                // A split morphegor at or below 20% health plays nothing and is not counted, e.g.
                // max 100 and health 20 returns here.
                if (le.getHealth() <= le.getMaxHealth() * 0.20f) {
                    return;
                }
                anim = "hurt_phase2";
            } else if (path.equals("morphegor")) {
                anim = "hurt_phase1";
            }
            play(le, anim);
            MacabreAnimEvents.CLIENT_HURTS_BY.merge(path, 1, Integer::sum);
        }
    }

    private static void play(LivingEntity le, String anim) {
        // getField finds public fields only, inherited ones included; a class without the field
        // leaves field null and nothing happens.
        Field field = FIELDS.computeIfAbsent(le.getClass(), clazz -> {
            try {
                return Optional.of(clazz.getField("animationprocedure"));
            } catch (NoSuchFieldException ex) {
                return Optional.<Field>empty();
            }
        }).orElse(null);
        if (field == null) {
            return;
        }
        try {
            Object current = field.get(le);
            // A death animation already in the field is never replaced by a hurt.
            if (current instanceof String s && s.startsWith("death")) {
                return;
            }
            field.set(le, anim);
            MacabreAnimEvents.CLIENT_HURTS.incrementAndGet();
        } catch (IllegalAccessException ex) {
            return;
        }
        // The unchecked cast assumes the "movement" controller animates GeoAnimatable; when no
        // controller has that name, only the field change is made.
        if (le instanceof GeoAnimatable geo) {
            AnimationController<GeoAnimatable> controller = (AnimationController<GeoAnimatable>) geo.getAnimatableInstanceCache()
                    .getManagerForId(le.getId()).getAnimationControllers().get("movement");
            if (controller != null) {
                controller.reset();
            }
        }
    }
}
