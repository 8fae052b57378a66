/*
 * Registers the thirst attribute as macabre:thirst, ranging from 0 to MAX with a default of 20 and
 * synced to clients, and keeps a holder to it in THIRST. The attribute is then attached to players
 * with base 20. THIRST stays null until registration runs, so both this class and its readers
 * check for null before use.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreThirstReg {
    private MacabreThirstReg() {}

    public static net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> THIRST;
    public static final double MAX = 20.0;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.ATTRIBUTE, h -> {
            net.minecraft.world.entity.ai.attributes.Attribute attr =
                    new net.minecraft.world.entity.ai.attributes.RangedAttribute(
                            "attribute.macabre.thirst", 20.0, 0.0, MAX).setSyncable(true);
            h.register(net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "thirst"), attr);
            // Must be set during registration, before the attribute modification event, or
            // onModifyAttributes skips adding it to players.
            THIRST = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attr);
        });
    }

    @SubscribeEvent
    public static void onModifyAttributes(EntityAttributeModificationEvent event) {
        if (THIRST != null) {
            event.add(EntityTypes.PLAYER, THIRST, 20.0);
        }
    }
}
