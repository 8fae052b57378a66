/*
 * Sorts item stacks into organs and boss hearts by looking up the item's registry identifier. An
 * item counts only if its namespace is "macabre" and its path is in one of two fixed, immutable
 * sets. An item from another namespace with the same path, such as "bone", never matches. Because
 * Set.of rejects duplicates, a repeated name would fail when the class loads. The two sets share
 * no entries, so no stack is both.
 */
package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Recognises Macabre organ items and boss hearts by their registry path.
 */
public final class MacabreOrgans {

    private MacabreOrgans() {}

    public static final Set<String> ORGANS = Set.of(
            "heart", "brain", "eye", "everlurking_eye",
            "blood_clot", "raw_blood_clot", "flesh", "intestines", "kidneys", "liver", "lungs", "stomach", "guts",
            "cracking_bone", "cracked_bone", "bone", "sinew", "loose_sinew", "skin_tissue", "fat", "gums_item"
    );

    public static final Set<String> BOSS_HEARTS = Set.of(
            "baal_heart", "gomoria_heart", "gargamaw_heart", "valamon_heart", "morphegor_heart"
    );

    /** The item's path if it is in the "macabre" namespace, otherwise {@code null}. */
    private static String key(ItemStack stack) {
        // The null check in the next line means a missing key gives null, and both isOrgan and
        // isBossHeart then return false.
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && id.getNamespace().equals("macabre") ? id.getPath() : null;
    }

    public static boolean isOrgan(ItemStack stack) {
        String path = key(stack);
        return path != null && ORGANS.contains(path);
    }

    public static boolean isBossHeart(ItemStack stack) {
        String path = key(stack);
        return path != null && BOSS_HEARTS.contains(path);
    }
}
