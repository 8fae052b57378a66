/*
 * Creates the mod's seven mob entity types, their six spawn eggs, the eye container menu and eight
 * particle types inside one RegisterEvent handler. The bus calls that handler once per registry,
 * and each register call runs its lambda only when the event is for that registry. Each created
 * object is kept in a public static field that the client registrations and the attribute,
 * spawn-placement and creative-tab handlers read later. The item lambda reads the entity-type
 * fields, so it depends on the ENTITY_TYPE registry being handled first. The later handlers
 * likewise rely on registration having already filled every field.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.GermEntity;
import com.gallatix.macabrefix.entity.GorewormBodyEntity;
import com.gallatix.macabrefix.entity.GorewormHeadEntity;
import com.gallatix.macabrefix.entity.GruehlEntity;
import com.gallatix.macabrefix.entity.MaulerEntity;
import com.gallatix.macabrefix.entity.SlumberEntity;
import com.gallatix.macabrefix.entity.VestigeEntity;
import com.gallatix.macabrefix.eye.MacabreEyeMenu;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// Registration: entity types, spawn eggs, the eye menu and particle types register via
// the generic RegisterEvent, filtered by registry. Spawn placement rules live in the
// entity classes.
@EventBusSubscriber(modid = "macabre")
public final class MacabreNewContent {
    private MacabreNewContent() {}

    /**
     * Every id in this class lives in the macabre namespace; for example, id("gruehl") gives
     * macabre:gruehl. That is the same id the ResourceKey passed to build() spells out, and the
     * two must name the same path for each type.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    // Entity types referenced by spawn placement + the renderers, populated in the
    // ENTITY_TYPE phase.
    public static EntityType<GruehlEntity> GRUEHL;
    public static EntityType<GermEntity> GERM;
    public static EntityType<GorewormHeadEntity> GOREWORM_HEAD;
    public static EntityType<GorewormBodyEntity> GOREWORM_BODY;
    public static EntityType<SlumberEntity> SLUMBER;
    public static EntityType<VestigeEntity> VESTIGE;
    public static EntityType<MaulerEntity> MAULER;

    // Eye container menu, populated in the MENU phase.
    public static MenuType<MacabreEyeMenu> EYE_MENU;

    // Roar ring particle.
    public static SimpleParticleType MACABRE_ROAR;
    // Shadow / grey flecks.
    public static SimpleParticleType SHADOW_GREY;
    // Blood drip / flake particle.
    public static SimpleParticleType SEVER_BLOOD;
    // SPLAT = wound burst. MIST = blood fog.
    public static SimpleParticleType BLOOD_SPLAT;
    public static SimpleParticleType BLOOD_MIST;
    // Pit ambient motes: dust in the air, mist wisps, and glow motes.
    public static SimpleParticleType GORE_DUST;
    public static SimpleParticleType PALE_MIST;
    public static SimpleParticleType GLOW_MOTE;
    // Spawn eggs referenced by the creative-tab builder, populated in the ITEM phase.
    public static Item GRUEHL_SPAWN_EGG;
    public static Item GERM_SPAWN_EGG;
    public static Item GOREWORM_SPAWN_EGG;
    public static Item SLUMBER_SPAWN_EGG;
    public static Item VESTIGE_SPAWN_EGG;
    public static Item MAULER_SPAWN_EGG;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // The Gruehl. Velocity updates keep its motion smooth client-side.
        event.register(Registries.ENTITY_TYPE, helper -> {
            // Velocity updates are on, the tracking range is 48, a position update goes out every
            // 3 ticks, and the hitbox is 1.0 wide by 1.6 tall. build() needs the type's own
            // ResourceKey.
            GRUEHL = EntityType.Builder.<GruehlEntity>of(GruehlEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(3)
                    .sized(1.0f, 1.6f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "gruehl")));
            // Puts the already-built type into the registry under this id. The field keeps the
            // same instance for the other classes to read.
            helper.register(id("gruehl"), GRUEHL);

            // Mortem Germ -- 0.6 x 0.6
            GERM = EntityType.Builder.<GermEntity>of(GermEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(3)
                    .sized(0.6f, 0.6f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "mortemgerm")));
            // The registry path is mortemgerm, not germ, and the spawn egg id follows it as
            // mortemgerm_spawn_egg.
            helper.register(id("mortemgerm"), GERM);

            // Goreworm -- registered as a sectioned head + body entity pair. Both are
            // tracked with velocity sync every tick and are fire-immune.
            GOREWORM_HEAD = EntityType.Builder.<GorewormHeadEntity>of(GorewormHeadEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64).setUpdateInterval(1)
                    .fireImmune().sized(0.9f, 0.9f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "goreworm_head")));
            helper.register(id("goreworm_head"), GOREWORM_HEAD);

            // Same settings as the head, including the 0.9 cube hitbox. Only the class, factory
            // and id differ.
            GOREWORM_BODY = EntityType.Builder.<GorewormBodyEntity>of(GorewormBodyEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64).setUpdateInterval(1)
                    .fireImmune().sized(0.9f, 0.9f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "goreworm_body")));
            helper.register(id("goreworm_body"), GOREWORM_BODY);

            // The Slumber (0.8 x 0.8).
            SLUMBER = EntityType.Builder.<SlumberEntity>of(SlumberEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(3)
                    .sized(0.8f, 0.8f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "slumber")));
            helper.register(id("slumber"), SLUMBER);

            // The Vestige (1.8 x 1.3), tracked like the Gruehl.
            VESTIGE = EntityType.Builder.<VestigeEntity>of(VestigeEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(3)
                    .sized(1.8f, 1.3f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "vestige")));
            helper.register(id("vestige"), VESTIGE);

            // The Mauler (1.8 x 1.3, same hitbox as the Vestige).
            MAULER = EntityType.Builder.<MaulerEntity>of(MaulerEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(48).setUpdateInterval(3)
                    .sized(1.8f, 1.3f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "mauler")));
            helper.register(id("mauler"), MAULER);
        });

        // Spawn eggs.
        event.register(Registries.ITEM, helper -> {
            // Runs in the ITEM phase and passes GRUEHL to spawnEgg(), so that field must already
            // hold the built type. The item id is set on the Properties before the item is
            // constructed, and it matches the id registered on the next line.
            GRUEHL_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id("gruehl_spawn_egg")))
                    .spawnEgg(GRUEHL));
            helper.register(id("gruehl_spawn_egg"), GRUEHL_SPAWN_EGG);

            GERM_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id("mortemgerm_spawn_egg")))
                    .spawnEgg(GERM));
            helper.register(id("mortemgerm_spawn_egg"), GERM_SPAWN_EGG);

            // The Goreworm's egg spawns the head.
            GOREWORM_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id("goreworm_head_spawn_egg")))
                    .spawnEgg(GOREWORM_HEAD));
            // Stored in GOREWORM_SPAWN_EGG but registered as goreworm_head_spawn_egg. The body
            // type gets no egg.
            helper.register(id("goreworm_head_spawn_egg"), GOREWORM_SPAWN_EGG);

            // Builds the identifier inline rather than through id(), with the same result:
            // macabre:slumber_spawn_egg.
            SLUMBER_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM,
                            Identifier.fromNamespaceAndPath("macabre", "slumber_spawn_egg")))
                    .spawnEgg(SLUMBER));
            helper.register(id("slumber_spawn_egg"), SLUMBER_SPAWN_EGG);

            VESTIGE_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM,
                            Identifier.fromNamespaceAndPath("macabre", "vestige_spawn_egg")))
                    .spawnEgg(VESTIGE));
            helper.register(id("vestige_spawn_egg"), VESTIGE_SPAWN_EGG);

            MAULER_SPAWN_EGG = new SpawnEggItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM,
                            Identifier.fromNamespaceAndPath("macabre", "mauler_spawn_egg")))
                    .spawnEgg(MAULER));
            helper.register(id("mauler_spawn_egg"), MAULER_SPAWN_EGG);
        });

        // The eye container menu (extensible client factory).
        event.register(Registries.MENU, helper -> {
            // create wraps a constructor that takes the window id, the player inventory and an
            // extra data buffer, so the client can build its menu from data the server sends when
            // opening it.
            EYE_MENU = IMenuTypeExtension.create(MacabreEyeMenu::new);
            // The registry path is eye_inv, which differs from the field name EYE_MENU.
            helper.register(id("eye_inv"), EYE_MENU);
        });

        // The Roar ring. Simple (non-option) particle.
        event.register(Registries.PARTICLE_TYPE, helper -> {
            // The constructor flag is the limiter override. Roar and shadow pass true, so they
            // still show when the client cuts particles down or the viewer is far off. The six
            // blood and ambient types pass false and are subject to those limits.
            MACABRE_ROAR = new SimpleParticleType(true);
            helper.register(id("macabre_roar"), MACABRE_ROAR);
            // Shadow / grey flecks.
            SHADOW_GREY = new SimpleParticleType(true);
            helper.register(id("shadow_grey"), SHADOW_GREY);

            // The blood layer. Three registry ids (not options/params --
            // SimpleParticleType cannot take color/scale data).
            //   SEVER_BLOOD = drip/flake
            //   BLOOD_SPLAT = wound burst
            //   BLOOD_MIST  = blood fog
            SEVER_BLOOD = new SimpleParticleType(false);
            helper.register(id("sever_blood"), SEVER_BLOOD);
            BLOOD_SPLAT = new SimpleParticleType(false);
            helper.register(id("blood_splat"), BLOOD_SPLAT);
            BLOOD_MIST = new SimpleParticleType(false);
            helper.register(id("blood_mist"), BLOOD_MIST);

            // The Pit ambient set: GORE_DUST / PALE_MIST / GLOW_MOTE.
            GORE_DUST = new SimpleParticleType(false);
            helper.register(id("gore_dust"), GORE_DUST);
            PALE_MIST = new SimpleParticleType(false);
            helper.register(id("pale_mist"), PALE_MIST);
            GLOW_MOTE = new SimpleParticleType(false);
            helper.register(id("glow_mote"), GLOW_MOTE);
        });
    }

    // Attribute sets for each mob.
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Every mob type registered above, the goreworm body included, gets an entry here. The
        // game looks up these defaults when it builds a living entity of that type, and each
        // entity class supplies its own builder.
        event.put(GRUEHL, GruehlEntity.createAttributes().build());
        event.put(GERM, GermEntity.createAttributes().build());
        event.put(GOREWORM_HEAD, GorewormHeadEntity.createAttributes().build());
        event.put(GOREWORM_BODY, GorewormBodyEntity.createAttributes().build());
        event.put(SLUMBER, SlumberEntity.createAttributes().build());
        event.put(VESTIGE, VestigeEntity.createAttributes().build());
        event.put(MAULER, MaulerEntity.createAttributes().build());
    }

    // Spawn placement rules, defined by each entity's init.
    @SubscribeEvent
    public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Each init registers its own placement rule on this event. Slumber and the goreworm body
        // are not passed here, so this handler gives them no placement.
        GruehlEntity.init(event);
        GermEntity.init(event);
        GorewormHeadEntity.init(event);
        VestigeEntity.init(event);
        MaulerEntity.init(event);
    }

    /**
     * Fires once for each creative tab being built, so the eggs are added only while one of the
     * two matching tabs is being filled.
     */
    @SubscribeEvent
    public static void onBuildTabs(BuildCreativeModeTabContentsEvent event) {
        // Vanilla Spawn Eggs tab, or the mod's own mobs tab.
        boolean macabreTab = event.getTabKey().identifier().equals(
                Identifier.fromNamespaceAndPath("macabre", "macabre_mobs"));
        // Comparing with == works because ResourceKey instances are interned. The mod tab is
        // matched by its identifier instead.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS || macabreTab) {
            // Both tabs receive the same six eggs, in this order.
            event.accept(GRUEHL_SPAWN_EGG);
            event.accept(GERM_SPAWN_EGG);
            event.accept(GOREWORM_SPAWN_EGG);
            event.accept(SLUMBER_SPAWN_EGG);
            event.accept(VESTIGE_SPAWN_EGG);
            event.accept(MAULER_SPAWN_EGG);
        }
    }
}
