/*
 * Registers the Organ Slop item and keeps bred babies shrunk. A baby is marked only by
 * persistent-data flags that makeBaby sets. Its health and scale modifiers are transient and are
 * not saved with the entity, so updateBaby is called every tick to re-add them from the flag, or
 * to remove them once the flag is cleared. applyBabyModifier is the shared step that adds both
 * modifiers without duplicating them.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Breed macabre mobs with Organ Slop, into smaller versions of themselves.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBreeding {

    /**
     * Null until the ITEM registration callback in onRegister runs; held stacks are compared
     * against it by identity.
     */
    public static net.minecraft.world.item.Item ORGAN_SLOP;

    /** Babies are this much smaller (both health and scale). */
    public static final Identifier BABY_ID = Identifier.fromNamespaceAndPath("macabre", "baby_size");
    /**
     * With ADD_MULTIPLIED_TOTAL the final value is multiplied by 1 + (-0.45) = 0.55, so a
     * 20-health mob gets 11 maximum health and a scale of 1.0 becomes 0.55.
     */
    public static final double BABY_AMOUNT = -0.45;

    private MacabreBreeding() {
    }

    private static Identifier id(final String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        event.register(Registries.ITEM, h -> {
            // The anonymous subclass exists only to add two fixed tooltip lines; the parent method
            // is not called, so nothing from the base class is appended.
            ORGAN_SLOP = new net.minecraft.world.item.Item(MacabreCompat.item("organ_slop")) {
                @Override
                public void appendHoverText(
                        final net.minecraft.world.item.ItemStack stack,
                        final net.minecraft.world.item.Item.TooltipContext ctx,
                        final net.minecraft.world.item.component.TooltipDisplay tooltipDisplay,
                        final java.util.function.Consumer<net.minecraft.network.chat.Component> tooltipAdder,
                        final net.minecraft.world.item.TooltipFlag flag) {
                    final java.util.List<net.minecraft.network.chat.Component> tip = new java.util.ArrayList<>();
                    tip.add(net.minecraft.network.chat.Component.literal("§4Bring life through violence"));
                    tip.add(net.minecraft.network.chat.Component.literal(
                            "§7Use on two of the same macabre mobs to breed them"));
                    tip.forEach(tooltipAdder);
                }
            };
            h.register(id("organ_slop"), ORGAN_SLOP);
        });
    }

    // --- Baby size ----------------------------------------------------------

    public static void makeBaby(final Mob m) {
        m.getPersistentData().putBoolean("macabreBaby", true);
        // The tick handler counts this down by one per server tick: 72000 plus 0 to 48000 gives
        // 72000 to 120000 ticks, which is 60 to 100 minutes at 20 ticks a second.
        m.getPersistentData().putInt("macabreBabyAge", 72000 + m.getRandom().nextInt(48001));
        // The modifier must be in place before setHealth, so getMaxHealth already returns the
        // reduced value, for example 11 rather than 20.
        applyBabyModifier(m);
        m.setHealth(m.getMaxHealth());
    }

    /** Re-add or remove the baby health/scale modifier to match the baby flag. Run each tick. */
    public static void updateBaby(final Mob m) {
        final net.minecraft.world.entity.ai.attributes.AttributeInstance hp =
                m.getAttribute(Attributes.MAX_HEALTH);
        if (hp == null) {
            // Mobs without a max-health attribute are skipped entirely, so their scale is not
            // touched here either.
            return;
        }
        final boolean baby = m.getPersistentData().getBooleanOr("macabreBaby", false);
        if (baby && hp.getModifier(BABY_ID) == null) {
            applyBabyModifier(m);
        } else if (!baby && hp.getModifier(BABY_ID) != null) {
            // Removal is keyed on the health modifier: the scale modifier and the dimensions are
            // reset only when the health modifier was present.
            hp.removeModifier(BABY_ID);
            final net.minecraft.world.entity.ai.attributes.AttributeInstance sc = m.getAttribute(Attributes.SCALE);
            if (sc != null) {
                sc.removeModifier(BABY_ID);
            }
            // Recomputes the bounding box from the restored scale.
            m.refreshDimensions();
        }
    }

    private static void applyBabyModifier(final Mob m) {
        final net.minecraft.world.entity.ai.attributes.AttributeInstance hp =
                m.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null && hp.getModifier(BABY_ID) == null) {
            hp.addTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    BABY_ID,
                    BABY_AMOUNT,
                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        final net.minecraft.world.entity.ai.attributes.AttributeInstance sc = m.getAttribute(Attributes.SCALE);
        if (sc != null && sc.getModifier(BABY_ID) == null) {
            sc.addTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    BABY_ID,
                    BABY_AMOUNT,
                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            // Dimensions are refreshed only when the scale modifier is newly added, and the
            // getModifier checks make repeated per-tick calls a no-op.
            m.refreshDimensions();
        }
    }
}
