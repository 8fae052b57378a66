/*
 * Registers the dead god's content with NeoForge and keeps the created entity types in static
 * fields. onRegister adds the square particle type, four entity types and a raven spawn egg.
 * onAttributes then attaches attribute sets to three of those types. The static fields are null
 * until the entity-type callback has run, so the spawn egg and the attribute code depend on that
 * registration having happened first.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.MacabreCompat;
import com.gallatix.macabrefix.prophet.ProphetEchoEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "macabre")
public final class DgRegistry {
    public static EntityType<BoneCrowEntity> BONE_CROW;
    public static EntityType<DgProjectionEntity> PROJECTION;
    public static EntityType<ProphetHeadEntity> PROPHET_HEAD;
    public static EntityType<ProphetEchoEntity> PROPHET_ECHO;

    private DgRegistry() {}

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.PARTICLE_TYPE, h ->
                h.register(id("dg_square"), DgSquare.TYPE));

        event.register(Registries.ENTITY_TYPE, h -> {
            // The key passed to build and the id passed to register use the same path; changing
            // one without the other would give the type a key that differs from its registry name.
            // updateInterval(1) sends position updates every tick, and clientTrackingRange is
            // counted in chunks.
            BONE_CROW = EntityType.Builder.<BoneCrowEntity>of(BoneCrowEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 0.6f)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "skeletal_raven")));
            h.register(id("skeletal_raven"), BONE_CROW);

            PROJECTION = EntityType.Builder.<DgProjectionEntity>of(DgProjectionEntity::new, MobCategory.MONSTER)
                    .sized(1.6f, 5.0f)
                    .fireImmune()
                    .clientTrackingRange(12)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "dead_god_projection")));
            h.register(id("dead_god_projection"), PROJECTION);

            // noSummon keeps this type out of the summon command, and it gets no entry in
            // onAttributes.
            PROPHET_HEAD = EntityType.Builder.<ProphetHeadEntity>of(ProphetHeadEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f).noSummon().clientTrackingRange(12).updateInterval(1)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "prophet_head")));
            h.register(id("prophet_head"), PROPHET_HEAD);

            PROPHET_ECHO = EntityType.Builder.<ProphetEchoEntity>of(ProphetEchoEntity::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.6f).clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "prophet_echo")));
            h.register(id("prophet_echo"), PROPHET_ECHO);
        });

        event.register(Registries.ITEM, h ->
                h.register(id("skeletal_raven_spawn_egg"),
                        new SpawnEggItem(MacabreCompat.item("skeletal_raven_spawn_egg").spawnEgg(BONE_CROW))));
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Only these three types get attribute sets, each taken from its own class's
        // createAttributes builder.
        event.put(BONE_CROW, BoneCrowEntity.createAttributes().build());
        event.put(PROJECTION, DgProjectionEntity.createAttributes().build());
        event.put(PROPHET_ECHO, ProphetEchoEntity.createAttributes().build());
    }
}
