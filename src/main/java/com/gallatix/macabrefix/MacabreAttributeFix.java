/*
 * Adds the tempt range attribute, at its default, to every living entity type registered under the
 * macabre namespace that lacks it. Types from other namespaces, types missing from the entity type
 * registry and types that already carry the attribute are left as they are.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

/**
 * Adds TEMPT_RANGE to every macabre entity type whose attributes lack it.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAttributeFix {
    private MacabreAttributeFix() {
    }

    @SubscribeEvent
    public static void onModifyAttributes(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            // Skipping types that already have the attribute keeps any base value they were given.
            if (event.has(type, Attributes.TEMPT_RANGE)) {
                continue;
            }
            Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            // A null key means the type is absent from the entity type registry, so it is skipped
            // before the namespace is read.
            if (key == null || !"macabre".equals(key.getNamespace())) {
                continue;
            }
            event.add(type, Attributes.TEMPT_RANGE);
        }
    }
}
