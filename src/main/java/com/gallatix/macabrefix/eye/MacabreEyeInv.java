/*
 * Keeps nine item stacks under "macabre_eye_inv" inside the PlayerPersisted compound of a player's
 * persistent data. load builds a new container from that data on each call, and save overwrites
 * the whole stored list, so changes to a loaded container are lost unless save is called. copy
 * carries the stored compound from one player object to another.
 */
package com.gallatix.macabrefix.eye;

import com.gallatix.macabrefix.MacabreItemNbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

/** 9-slot storage persisted in player PlayerPersisted data (survives death/respawn). */
public final class MacabreEyeInv {
    public static final int SIZE = 9;
    private static final String KEY = "macabre_eye_inv";

    private MacabreEyeInv() {}

    /**
     * Creates the compound when it is missing so that writes through the returned tag land in the
     * player's data.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains("PlayerPersisted")) data.put("PlayerPersisted", new CompoundTag());
        return data.getCompoundOrEmpty("PlayerPersisted");
    }

    public static SimpleContainer load(Player player) {
        SimpleContainer container = new SimpleContainer(SIZE);
        HolderLookup.Provider provider = player.level().registryAccess();
        ListTag items = persisted(player).getCompoundOrEmpty(KEY).getListOrEmpty("Items");
        // Entries past the ninth are ignored, and slots with no entry stay empty.
        for (int i = 0; i < items.size() && i < SIZE; i++) {
            container.setItem(i, MacabreItemNbt.load(provider, items.getCompoundOrEmpty(i)));
        }
        return container;
    }

    public static void save(Player player, SimpleContainer container) {
        HolderLookup.Provider provider = player.level().registryAccess();
        ListTag items = new ListTag();
        // All nine slots are written, empty ones included, so list positions line up with slot
        // numbers on the next load.
        for (int i = 0; i < SIZE; i++) items.add(MacabreItemNbt.save(provider, container.getItem(i)));
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        persisted(player).put(KEY, tag);
    }

    public static void copy(Player from, Player to) {
        // Nothing is copied if the source player never saved; copy() keeps the two players from
        // sharing one tag.
        if (persisted(from).contains(KEY)) {
            persisted(to).put(KEY, persisted(from).getCompoundOrEmpty(KEY).copy());
        }
    }
}
