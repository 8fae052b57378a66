/*
 * Registers seven harmful mob effects in the "macabre" namespace when the mob effect registry
 * fires its RegisterEvent, and stores a Holder for each in a public static field for other code to
 * apply. Only carved and rigor carry attribute modifiers; the other five are defined here by
 * category and colour alone.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "macabre")
public final class MacabreEffects {
    /**
     * Each holder stays null until onRegister has run for the mob effect registry, so code reading
     * these fields must run after registration.
     */
    public static Holder<MobEffect> CARVED;
    public static Holder<MobEffect> HEAVY;
    public static Holder<MobEffect> SLASHED;
    public static Holder<MobEffect> CORRODED;
    public static Holder<MobEffect> RIGOR;
    public static Holder<MobEffect> INFECTED;
    public static Holder<MobEffect> PARASITE;

    private MacabreEffects() {
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.MOB_EFFECT, helper -> {
            // The empty anonymous body is what lets MobEffect be constructed here, as its
            // constructor is protected.
            MobEffect carved = new MobEffect(MobEffectCategory.HARMFUL, 0x9FB8C4) {
            };
            // ADD_MULTIPLIED_TOTAL scales the final armor value by 1 + amount, so armor 10 becomes
            // 10 × 0.8 = 8 while the effect lasts.
            carved.addAttributeModifier(
                    Attributes.ARMOR,
                    Identifier.fromNamespaceAndPath("macabre", "carved_armor"),
                    -0.2D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );

            helper.register(Identifier.fromNamespaceAndPath("macabre", "carved"), carved);
            // wrapAsHolder is called after helper.register so it finds the registered entry;
            // called before it, the registry would return a direct holder not tied to the id.
            CARVED = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(carved);

            MobEffect heavy = new MobEffect(MobEffectCategory.HARMFUL, 0x5B5B66) {
            };
            helper.register(Identifier.fromNamespaceAndPath("macabre", "heavy"), heavy);
            HEAVY = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(heavy);

            MobEffect slashed = new MobEffect(MobEffectCategory.HARMFUL, 0xB01515) {
            };
            helper.register(Identifier.fromNamespaceAndPath("macabre", "slashed"), slashed);
            SLASHED = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(slashed);

            MobEffect corroded = new MobEffect(MobEffectCategory.HARMFUL, 0x9ACD32) {
            };
            helper.register(Identifier.fromNamespaceAndPath("macabre", "corroded"), corroded);
            CORRODED = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(corroded);

            MobEffect rigor = new MobEffect(MobEffectCategory.HARMFUL, 0xBFC4C9) {
            };
            // Same operation on speed: a base movement speed of 0.1 becomes 0.1 × 0.85 = 0.085.
            rigor.addAttributeModifier(
                    Attributes.MOVEMENT_SPEED,
                    Identifier.fromNamespaceAndPath("macabre", "rigor_slow"),
                    -0.15D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            );
            helper.register(Identifier.fromNamespaceAndPath("macabre", "rigor"), rigor);
            RIGOR = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(rigor);

            MobEffect infected = new MobEffect(MobEffectCategory.HARMFUL, 0x8A9A2B) {
            };
            helper.register(Identifier.fromNamespaceAndPath("macabre", "infected"), infected);
            INFECTED = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(infected);

            MobEffect parasite = new MobEffect(MobEffectCategory.HARMFUL, 0xB0454A) {
            };
            helper.register(Identifier.fromNamespaceAndPath("macabre", "parasite"), parasite);
            PARASITE = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(parasite);
        });
    }
}
