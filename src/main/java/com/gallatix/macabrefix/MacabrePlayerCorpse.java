/*
 * Registers the macabre:player_corpse entity type, a 0.6 by 1.8 monster built from the
 * PlayerCorpseEntity constructor, and supplies its attributes. onRegister must store PLAYER_CORPSE
 * before onAttributes reads it.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.PlayerCorpseEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers The Pit's player corpse entity type and its attributes.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabrePlayerCorpse {

    private MacabrePlayerCorpse() {
    }

    public static EntityType<PlayerCorpseEntity> PLAYER_CORPSE;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ENTITY_TYPE, helper -> {
            // The ResourceKey given to build uses the same id as the register call below, and the
            // two must stay in step.
            PLAYER_CORPSE = EntityType.Builder
                    .of(PlayerCorpseEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.8f)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("macabre", "player_corpse")));
            helper.register(Identifier.fromNamespaceAndPath("macabre", "player_corpse"),
                    PLAYER_CORPSE);
        });
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // The attribute set is built once here and shared by every corpse of this type.
        event.put(PLAYER_CORPSE, PlayerCorpseEntity.createAttributes().build());
    }
}
