/*
 * Registers game content through NeoForge events. onRegister adds the LimbTail particle type and
 * builds and registers three entity types, storing them in the public static fields. onAttributes
 * then gives attribute sets to the two living types. It relies on registration running before
 * attribute creation, because it reads OBJECT and GHOST_HEAD.
 */
package com.gallatix.macabrefix.prophet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the props the prophet moves spawn (parts, objects, ghost heads) and the LimbTail particle. */
@EventBusSubscriber(modid = "macabre")
public final class PartRegistry {
    /** Null until onRegister runs. */
    public static EntityType<ProphetPartEntity> PART;
    /**
     * Filled in the same ENTITY_TYPE callback as PART.
     */
    public static EntityType<ProphetObjectEntity> OBJECT;
    public static EntityType<GhostHeadEntity> GHOST_HEAD;

    /**
     * Static holder; never instantiated.
     */
    private PartRegistry() {}

    /**
     * Every id here lives in the macabre namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // LimbTail.TYPE is registered under limb_tail.
        event.register(Registries.PARTICLE_TYPE, h -> h.register(id("limb_tail"), LimbTail.TYPE));

        // Each builder's ResourceKey uses the same id that h.register is given. noSummon blocks
        // the summon command, updateInterval(1) sends position every tick, and tracking range is
        // counted in chunks.
        event.register(Registries.ENTITY_TYPE, h -> {
            // Visual-only prop: MISC, not summonable.
            PART = EntityType.Builder.<ProphetPartEntity>of(ProphetPartEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f).noSummon().fireImmune().clientTrackingRange(16).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("prophet_part")));
            h.register(id("prophet_part"), PART);

            // The hitbox follows the size each move sets (setup w×h).
            OBJECT = EntityType.Builder.<ProphetObjectEntity>of(ProphetObjectEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f).noSummon().fireImmune().clientTrackingRange(16).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("prophet_object")));
            h.register(id("prophet_object"), OBJECT);

            // Unlike the props, the ghost head is in the MONSTER category and smaller, with a
            // shorter 12-chunk tracking range.
            GHOST_HEAD = EntityType.Builder.<GhostHeadEntity>of(GhostHeadEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 0.8f).noSummon().fireImmune().clientTrackingRange(12).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("gomoria_ghost_head")));
            h.register(id("gomoria_ghost_head"), GHOST_HEAD);
        });
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // The part is a plain Entity and needs none.
        event.put(OBJECT, ProphetObjectEntity.createAttributes().build());
        // Both living types need a built attribute map before they can be created.
        event.put(GHOST_HEAD, GhostHeadEntity.createAttributes().build());
    }
}
