package com.gallatix.macabrefix.gear;

import com.gallatix.macabre.item.PlasmaArmorItem;

import java.util.regex.Pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

/**
 * Rebalances the durability of Macabre's plasma line: tools and weapons get
 * {@value #TOOL_USES} uses, armor pieces get their armor-type durability for
 * {@value #ARMOR_MULTIPLIER}.
 *
 * <p>Implemented as a <em>default component</em> override applied by item id,
 * not by touching the Macabre item classes.
 */
@EventBusSubscriber(modid = "macabre")
public final class PlasmaDurability {

    /** Max damage for plasma tools and weapons. */
    private static final int TOOL_USES = 2886;
    /** Durability multiplier handed to the armor type for plasma armor pieces. */
    private static final int ARMOR_MULTIPLIER = 82;

    private PlasmaDurability() {}

    @SubscribeEvent
    public static void onComponents(ModifyDefaultComponentsEvent event) {
        // Runs over every registered item. The uses value is computed per item and captured by
        // that item's modifier.
        for (Item item : BuiltInRegistries.ITEM) {
            if (!plasma(item)) continue;
            ArmorType armor = armorType(item);
            // Armor durability scales by slot through ArmorType.getDurability(82). Tools and
            // weapons get a flat 2886.
            int uses = armor != null ? armor.getDurability(ARMOR_MULTIPLIER) : TOOL_USES;
            event.modify(item, (components, context, it) -> components.set(DataComponents.MAX_DAMAGE, uses));
        }
    }

    private static ArmorType armorType(Item item) {
        // Matched on the actual Macabre classes, not the vanilla armor_type component.
        return switch (item) {
            case PlasmaArmorItem.Helmet h -> ArmorType.HELMET;
            case PlasmaArmorItem.Chestplate c -> ArmorType.CHESTPLATE;
            case PlasmaArmorItem.Leggings l -> ArmorType.LEGGINGS;
            case PlasmaArmorItem.Boots b -> ArmorType.BOOTS;
            default -> null;
        };
    }

    /**
     * matches() must cover the whole path, so "plasma_axe" qualifies but "plasma_axe_head" does
     * not.
     */
    private static final Pattern TOOLS =
            Pattern.compile("plasma_(sword|axe|pickaxe|shovel|hoe|dagger|mace|spear)");

    /** "Plasma" gear only — Macabre's other plasma_ items keep their own values. */
    private static boolean plasma(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // Any item outside the macabre namespace, or without the plasma_ prefix, keeps its
        // default.
        if (!id.getNamespace().equals("macabre") || !id.getPath().startsWith("plasma_")) return false;
        // Only the armor pieces and the listed tool kinds are rebalanced.
        return armorType(item) != null || TOOLS.matcher(id.getPath()).matches();
    }
}
