package com.gallatix.macabrefix.gear;

import com.gallatix.macabrefix.MacabreGearRebalance;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;

/** Boomerang materials: tool stats, throw range and the capability tiers. */
public enum GearMaterial {
    /**
     * Arguments are id, family, uses, speed, enchantability, incorrect-blocks tag and range.
     * Constant order matters: gathers() and digs() compare ordinals, and GearRegistry.onTabs
     * indexes its anchor array by ordinal.
     */
    WOOD("wood", "dried", 358, 3.0F, 6, BlockTags.INCORRECT_FOR_STONE_TOOL, 12),
    BRITTLE("brittle", "brittle", 764, 5.0F, 10, BlockTags.INCORRECT_FOR_STONE_TOOL, 16),
    FERRUM("ferrum", "ferrum", 2486, 7.0F, 17, BlockTags.INCORRECT_FOR_IRON_TOOL, 20),
    PLASMA("plasma", "plasma", 2886, 24.0F, 60, BlockTags.INCORRECT_FOR_IRON_TOOL, 24),
    BLOOD_CLOT("blood_clot", "blood_clot", 3286, 24.0F, 60, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 28),
    ABHORRENT("abhorrent", "abhorrent", 4682, 32.0F, 80, BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 32);

    public final String id, family;
    public final int uses;
    public final int range;
    public final ToolMaterial tier;

    GearMaterial(String id, String family, int uses, float speed, int enchant, TagKey<Block> incorrect, int range) {
        this.id = id;
        this.family = family;
        this.uses = uses;
        this.range = range;
        this.tier = tier(uses, speed, enchant, incorrect, family);
    }

    /** A tool material with no attack damage bonus, repaired with the family's
     *  sword repair items tag. */
    public static ToolMaterial tier(int uses, float speed, int enchant, TagKey<Block> incorrect, String family) {
        // The attack damage bonus is 0. The repair tag is derived from the family name, e.g.
        // "ferrum" gives macabre:ferrum_sword_repair_items.
        return new ToolMaterial(incorrect, uses, speed, 0F, enchant,
                TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("macabre", family + "_sword_repair_items")));
    }

    /** The family sword's damage from the rebalance table, or 8 if it has none. */
    public double swordDamage() {
        Double d = MacabreGearRebalance.swordDamage(family + "_sword");
        // Falls back to 8.0 when the rebalance table has no entry for the family sword.
        return d == null ? 8.0 : d;
    }

    /** Plasma and up gather, Blood Clot and up dig, only Abhorrent is triple. */
    public boolean gathers() {
        return ordinal() >= PLASMA.ordinal();
    }

    public boolean digs() {
        return ordinal() >= BLOOD_CLOT.ordinal();
    }

    public boolean triple() {
        return this == ABHORRENT;
    }
}
