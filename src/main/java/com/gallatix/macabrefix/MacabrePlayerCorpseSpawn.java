/*
 * Replaces loose drops with a corpse when a player dies in The Pit, in two steps linked by the
 * static SNAPSHOTS map keyed by player UUID. onDeath runs at high priority and copies the main
 * hand, the offhand, the four armor pieces and the other inventory stacks. onDrops later removes
 * that snapshot, clears the drop list and spawns a PlayerCorpseEntity holding the items. If there
 * is no snapshot, or MacabreFleshDuplicate.savesItems reports that items are kept, the normal
 * drops stay.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.PlayerCorpseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

import org.slf4j.LoggerFactory;

/**
 * Death in the Pit drops a player corpse holding the inventory instead of loose ItemEntities.
 * Drops are only cleared for players in the Pit dimension.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabrePlayerCorpseSpawn {

    private static final ResourceKey<Level> THE_PIT = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    private MacabrePlayerCorpseSpawn() {
    }

    private static final Map<UUID, Snapshot> SNAPSHOTS = new HashMap<>();

    private record Snapshot(ItemStack main, ItemStack off, ItemStack[] armor,
                            List<ItemStack> backpack) {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        try {
            if (!(event.getEntity() instanceof ServerPlayer p)) {
                return;
            }
            // ResourceKey.create returns interned keys, so the identity comparison matches the
            // dimension.
            if (p.level().dimension() != THE_PIT) {
                return;
            }

            // The selected slot's stack is already captured as the main-hand item, so it is
            // skipped here to avoid storing it twice. For example, with slot 2 selected and 36
            // slots, the backpack holds 35 stacks in slot order without index 2.
            int sel = p.getInventory().getSelectedSlot();
            List<ItemStack> backpack = new ArrayList<>();
            for (int i = 0; i < p.getInventory().getNonEquipmentItems().size(); i++) {
                if (i != sel) {
                    backpack.add(p.getInventory().getNonEquipmentItems().get(i).copy());
                }
            }
            // Copies are taken because the live stacks can change before onDrops reads them. The
            // order head, chest, legs, feet is the order handed to the corpse.
            ItemStack[] armor = new ItemStack[]{
                    p.getItemBySlot(EquipmentSlot.HEAD).copy(), p.getItemBySlot(EquipmentSlot.CHEST).copy(), p.getItemBySlot(EquipmentSlot.LEGS).copy(), p.getItemBySlot(EquipmentSlot.FEET).copy()
            };
            SNAPSHOTS.put(p.getUUID(), new Snapshot(p.getMainHandItem().copy(), p.getOffhandItem().copy(), armor, backpack));
        } catch (Throwable t) {
            LoggerFactory.getLogger("macabre").error("[death] MacabrePlayerCorpseSpawn failed", t);
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        if (player.level().dimension() != THE_PIT) {
            return;
        }
        Snapshot snap = SNAPSHOTS.remove(player.getUUID());
        // The entry is removed before this check, so a death where items are kept still leaves no
        // stale snapshot behind.
        if (snap == null || MacabreFleshDuplicate.savesItems(player)) {
            return;
        }

        event.getDrops().clear();

        ServerLevel level = (ServerLevel) player.level();
        PlayerCorpseEntity corpse = MacabrePlayerCorpse.PLAYER_CORPSE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (corpse == null) {
            return;
        }

        corpse.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0f);
        corpse.setupCorpse(player.getGameProfile().name(), player.getUUID(), snap.main(), snap.off(), snap.armor(), snap.backpack());
        level.addFreshEntity(corpse);
    }
}
