/*
 * Rewrites the attack and armor modifiers of every "macabre" item when the gear rebalance config
 * is on. The item's registry path picks the values: the prefix before the first underscore (or
 * "blood_clot") selects the family, and the suffix selects the weapon type or armor piece. Weapons
 * use a boss value, a fixed gorescythe value, or the family's base damage plus an offset for the
 * type. Armor uses either the shared boss table or the per-family tables. In each case the game's
 * own base modifiers are removed and exactly one replacement per attribute is added under a fixed
 * id.
 */
package com.gallatix.macabrefix;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Replaces the attack damage, attack speed, armor and armor toughness of the
 * mod's weapons and armor with values set per family, scaled by the config.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreGearRebalance {
    private MacabreGearRebalance() {}

    /* ---------------------------------------------------------------------- */
    /* Base sword damage per family.                                           */
    /* ---------------------------------------------------------------------- */

    private static final Map<String, Double> SWORD_DAMAGE = Map.ofEntries(
            Map.entry("dried", 8.0), Map.entry("dired", 8.0), Map.entry("drenched", 8.0),
            Map.entry("soaked", 8.0), Map.entry("teething", 8.0), Map.entry("wasted", 8.0),
            Map.entry("brittle", 9.0), Map.entry("ferrum", 14.0), Map.entry("plasma", 15.0),
            Map.entry("blood_clot", 16.0), Map.entry("abhorrent", 17.0));

    /* ---------------------------------------------------------------------- */
    /* Armor, per material, per piece: helmet, chestplate, leggings, boots.   */
    /* ---------------------------------------------------------------------- */

    private static final String[] ARMOR_FAMILIES =
            {"skinsuit", "symbiotic", "ferrum", "plasma", "blood_clot", "abhorrent"};
    /**
     * Rows follow ARMOR_FAMILIES by index and columns are helmet, chestplate, leggings, boots; for
     * example ferrum (row 2) gives a chestplate 8 points.
     */
    private static final int[][] ARMOR_POINTS = {
            {3, 8, 6, 3}, {3, 8, 6, 4}, {4, 8, 7, 4},
            {4, 9, 7, 4}, {5, 9, 8, 4}, {5, 10, 8, 5}
    };
    /**
     * Indexed like ARMOR_FAMILIES; ferrum pieces get 4 toughness before scaling.
     */
    private static final double[] ARMOR_TOUGHNESS = {3, 3, 4, 5, 6, 8};

    /* ---------------------------------------------------------------------- */
    /* Boss armor. The same points and toughness for every boss set.           */
    /* ---------------------------------------------------------------------- */

    private static final String[] BOSS_ARMOR_FAMILIES =
            {"baal", "gomoria", "valamon", "gargamaw", "morphegor"};
    /**
     * Indexed by armor piece, in the same order as the rows of ARMOR_POINTS.
     */
    private static final int[] BOSS_ARMOR_POINTS = {5, 11, 9, 5};
    private static final double BOSS_ARMOR_TOUGHNESS = 12.0;

    /** Boss weapons, which share one configured damage and one speed. */
    private static final Set<String> BOSS_WEAPONS = Set.of(
            "hemorrhage_sword", "the_cleave", "true_gorescythe", "rageblade", "bonecrusher",
            "toothmace", "fearmonger", "carver", "crippler", "needle", "doubleslit",
            "sideye", "moistdrinker", "chanisword", "valamon_axe");
    private static final double BOSS_WEAPON_SPEED = 1.8;

    /* ---------------------------------------------------------------------- */
    /* Stable identifiers for the replacement modifiers, so they don't stack. */
    /* ---------------------------------------------------------------------- */

    private static final Identifier BASE_ATTACK_DAMAGE_UUID =
            Identifier.fromNamespaceAndPath("macabre", "cb3f55d3645c4f38a4979c13a33db5cf");
    private static final Identifier BASE_ATTACK_SPEED_UUID =
            Identifier.fromNamespaceAndPath("macabre", "fa233e1c41804865b01bbcce9785aca3");
    /**
     * Each armor slot has its own id, and the armor and toughness modifiers of a piece share it
     * because they apply to different attributes.
     */
    private static final Identifier ARMOR_HEAD =
        Identifier.fromNamespaceAndPath("macabre", "d8a2b70100004a008a00000000000010");
    private static final Identifier ARMOR_CHEST =
        Identifier.fromNamespaceAndPath("macabre", "d8a2b70100004a008a00000000000011");
    private static final Identifier ARMOR_LEGS =
        Identifier.fromNamespaceAndPath("macabre", "d8a2b70100004a008a00000000000012");
    private static final Identifier ARMOR_FEET =
        Identifier.fromNamespaceAndPath("macabre", "d8a2b70100004a008a00000000000013");

    @SubscribeEvent
    public static void onItemAttributes(final ItemAttributeModifierEvent event) {
        // With the rebalance off, every item keeps its own modifiers.
        if (!MacabreFixConfig.gearRebalance()) return;
        final Identifier id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        if (id == null || !id.getNamespace().equals("macabre")) return;
        final String name = id.getPath();
        // Both steps run on every item. An armor name such as ferrum_helmet has a family damage,
        // but its "helmet" suffix falls into the default case of the weapon switch, so only
        // applyArmor changes it.
        applyWeapon(event, name);
        applyArmor(event, name);
    }

    // -----------------------------------------------------------------------
    // Weapons.
    // -----------------------------------------------------------------------

    private static void applyWeapon(final ItemAttributeModifierEvent event, final String name) {
        // Boss weapons are checked first and ignore the family table, using the configured boss
        // damage times the weapon multiplier and a fixed speed of 1.8.
        if (BOSS_WEAPONS.contains(name)) {
            setWeapon(event, MacabreFixConfig.bossWeaponDamage() * MacabreFixConfig.weaponDamageMultiplier(), BOSS_WEAPON_SPEED);
            return;
        }
        // This is an exact match, so true_gorescythe is left to the boss branch above.
        if (name.equals("gorescythe")) {
            setWeapon(event, 12.0 * MacabreFixConfig.weaponDamageMultiplier(), 1.6);
            return;
        }
        final Double base = swordDamage(name);
        if (base == null) return; // a tool family we don't rebalance
        // The type is the text after the last underscore; for example blood_clot_axe gives "axe",
        // so 16 + 3 = 19 damage at speed 1.0, before the multiplier.
        final String type = name.substring(name.lastIndexOf('_') + 1);
        final double damage;
        final double speed;
        // Offsets are relative to the family's sword damage; for example dried_hoe gets 8 − 5 = 3
        // and ferrum_dagger gets 14 − 2 = 12. Any other suffix leaves the item untouched.
        switch (type) {
            case "sword": damage = base;     speed = 1.6; break;
            case "axe":   damage = base + 3; speed = 1.0; break;
            case "dagger":  damage = base - 2; speed = 2.4; break;
            case "mace":    damage = base + 4; speed = 0.85; break;
            case "spear":   damage = base + 1; speed = 1.5; break;
            case "pickaxe": damage = base - 4; speed = 1.2; break;
            case "shovel":  damage = base - 3; speed = 1.0; break;
            case "hoe":     damage = base - 5; speed = 3.0; break;
            default: return;
        }
        setWeapon(event, damage * MacabreFixConfig.weaponDamageMultiplier(), speed);
    }

    private static void setWeapon(final ItemAttributeModifierEvent event, double damage, final double speed) {
        // Clamps the damage at 1 so the added modifier is never negative; a hoe at 3 damage with a
        // 0.1 multiplier gives 0.3, then 1.0, which adds 0.
        damage = Math.max(1.0, damage);
        // The added value is the final damage minus the 1.0 a fist deals.
        event.removeModifier(Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID);
        // The item's default damage and speed modifiers are removed first, so only the
        // replacements below remain.
        event.removeModifier(Attributes.ATTACK_SPEED, Item.BASE_ATTACK_SPEED_ID);
        event.addModifier(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, damage - 1.0, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
        // Attack speed is stored as an offset from the player's base of 4.0; for example a sword
        // at 1.6 adds −2.4.
        event.addModifier(Attributes.ATTACK_SPEED,
                new AttributeModifier(BASE_ATTACK_SPEED_UUID, speed - 4.0, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
    }

    // -----------------------------------------------------------------------
    // Armor. Strip the base armor and toughness modifiers of the slot and add
    // exactly one of each in their place.
    // -----------------------------------------------------------------------

    private static void applyArmor(final ItemAttributeModifierEvent event, final String name) {
        // A result of −1 means the name has no armor-piece suffix, so the item is left as it is.
        final int piece = armorPiece(name);
        if (piece < 0) return;
        final EquipmentSlot slot = switch (piece) {
            case 0 -> EquipmentSlot.HEAD;
            case 1 -> EquipmentSlot.CHEST;
            case 2 -> EquipmentSlot.LEGS;
            default -> EquipmentSlot.FEET;
        };
        final EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(slot);

        final double armor, toughness;
        // The general armor multiplier scales both boss and regular sets; boss sets also take
        // their own multiplier, so a boss chestplate at multipliers 1 and 1.5 gets 11 × 1.5 = 16.5
        // armor.
        final double piecemul = MacabreFixConfig.armorMultiplier();
        if (isBossArmor(name)) {
            armor = BOSS_ARMOR_POINTS[piece] * piecemul * MacabreFixConfig.bossArmorMultiplier();
            toughness = BOSS_ARMOR_TOUGHNESS * piecemul * MacabreFixConfig.bossArmorMultiplier();
        } else {
            final int family = armorTier(name);
            if (family < 0) return;
            // For example plasma leggings (family 3, piece 2) get 7 armor and 5 toughness before
            // scaling.
            armor = ARMOR_POINTS[family][piece] * piecemul;
            toughness = ARMOR_TOUGHNESS[family] * piecemul;
        }

        final Identifier uuid = switch (piece) {
            case 0 -> ARMOR_HEAD;
            case 1 -> ARMOR_CHEST;
            case 2 -> ARMOR_LEGS;
            default -> ARMOR_FEET;
        };
        // The game names an armour piece's own modifiers after its armour type (armor.helmet, ...).
        final String type = new String[] {"helmet", "chestplate", "leggings", "boots"}[piece];
        // One id names the piece's vanilla modifier on both attributes, so both are stripped
        // before the replacements are added.
        event.removeModifier(Attributes.ARMOR, Identifier.withDefaultNamespace("armor." + type));
        event.removeModifier(Attributes.ARMOR_TOUGHNESS, Identifier.withDefaultNamespace("armor." + type));
        event.addModifier(Attributes.ARMOR,
                new AttributeModifier(uuid, armor, AttributeModifier.Operation.ADD_VALUE), group);
        // Armor is always added, even when it is 0, but toughness is added only when positive, for
        // example not when the armor multiplier is 0.
        if (toughness > 0) {
            event.addModifier(Attributes.ARMOR_TOUGHNESS,
                    new AttributeModifier(uuid, toughness, AttributeModifier.Operation.ADD_VALUE), group);
        }
    }

    /** Base sword damage of the item's family, or null if the family has none. */
    public static Double swordDamage(final String name) {
        // Names starting with blood_cloth_ are read as blood_clot_; the blood_clot
        // family name holds an underscore itself, so it is cut by length.
        final String n = name.startsWith("blood_cloth_") ? "blood_clot_" + name.substring("blood_cloth_".length()) : name;
        // blood_clot_sword is cut after its 10 characters to "blood_clot" (16). ferrum_axe is cut
        // at its first underscore to "ferrum" (14). A name without an underscore such as needle
        // gives null.
        final int cut = n.startsWith("blood_clot_") ? "blood_clot".length() : n.indexOf('_');
        return cut < 0 ? null : SWORD_DAMAGE.get(n.substring(0, cut));
    }

    /**
     * Boss pieces must carry "_armor_" after the family, as in baal_armor_helmet.
     */
    private static boolean isBossArmor(final String name) {
        for (final String fam : BOSS_ARMOR_FAMILIES) {
            if (name.startsWith(fam + "_armor_")) return true;
        }
        return false;
    }

    /**
     * Returns the first family in array order whose name plus an underscore starts the item name;
     * the index selects the row in both armor tables, for example blood_clot_chestplate gives 4.
     */
    private static int armorTier(final String name) {
        for (int i = 0; i < ARMOR_FAMILIES.length; i++) {
            final String fam = ARMOR_FAMILIES[i];
            if (name.startsWith(fam + "_armor_") || name.startsWith(fam + "_")) return i;
        }
        return -1;
    }

    /**
     * The suffix is matched without an underscore, so any path ending in these words counts as
     * that piece.
     */
    private static int armorPiece(final String name) {
        if (name.endsWith("helmet")) return 0;
        if (name.endsWith("chestplate")) return 1;
        if (name.endsWith("leggings")) return 2;
        if (name.endsWith("boots")) return 3;
        return -1;
    }
}
