/*
 * Shows a mob's equipment and a 36-item backpack in one 42-slot container, next to the player's
 * inventory. On the server the construct is passed in directly. On the client it is looked up from
 * an entity id read from the packet buffer. load copies the mob's state into the container while
 * the menu is built, and removed writes it back on the server only, so edits reach the mob when
 * the menu closes. Slots 0–5 are equipment, 6–41 the backpack, 42–68 the player's main inventory
 * and 69–77 the hotbar.
 */
package com.gallatix.macabrefix.construct;

import com.gallatix.macabrefix.MacabreConstruct;
import com.gallatix.macabrefix.MacabreItemNbt;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Six armour/hand slots, a 36-slot backpack, and ordinary player inventory. The container is filled
 * from the construct when the menu opens and written back to it on close (server side); the backpack
 * lives in the construct's persistent data. On close, equipment drop chances are zeroed.
 */
public class ConstructMenu extends AbstractContainerMenu {
    /**
     * Also the boundary quickMoveStack uses between construct slots and player slots, so it must
     * match the slot layout built in the constructor.
     */
    public static final int SIZE = 42; // 6 armour + 36 backpack
    public static final int BACKPACK_SLOTS = 36;
    /**
     * Persistent-data key for the backpack ListTag; load and save both depend on it.
     */
    private static final String BACKPACK = "construct_backpack";

    private final SimpleContainer container = new SimpleContainer(SIZE);
    private final Mob construct;

    /**
     * If the id does not resolve to a Mob in the client level, construct is null: load fills
     * nothing and stillValid returns false.
     */
    public ConstructMenu(int id, Inventory playerInv, FriendlyByteBuf extra) {
        this(id, playerInv, mobFrom(playerInv, extra.readInt()));
    }

    public ConstructMenu(int id, Inventory playerInv, Mob construct) {
        super(MacabreConstruct.MENU, id);
        this.construct = construct;
        load();
        // armour (head, chest, legs, feet)
        for (int i = 0; i < 4; i++) addSlot(new Slot(container, i, 8, 18 + i * 18));
        // main + off hand
        addSlot(new Slot(container, 4, 152, 18));
        addSlot(new Slot(container, 5, 152, 36));
        // 36-slot backpack (4 rows)
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(container, 6 + r * 9 + c, 8 + c * 18, 92 + r * 18));
        // player inventory (3 rows + hotbar)
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(playerInv, c + r * 9 + 9, 8 + c * 18, 174 + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(playerInv, c, 8 + c * 18, 232));
    }

    private static Mob mobFrom(Inventory inv, int id) {
        // Yields null when the id is unknown or the entity is not a Mob; load, save and stillValid
        // all check for null.
        return inv.player.level().getEntity(id) instanceof Mob m ? m : null;
    }

    /** Fill the container from the construct's current equipment + persisted backpack. */
    private void load() {
        if (construct == null) return;
        container.setItem(0, construct.getItemBySlot(EquipmentSlot.HEAD));
        container.setItem(1, construct.getItemBySlot(EquipmentSlot.CHEST));
        container.setItem(2, construct.getItemBySlot(EquipmentSlot.LEGS));
        container.setItem(3, construct.getItemBySlot(EquipmentSlot.FEET));
        container.setItem(4, construct.getItemBySlot(EquipmentSlot.MAINHAND));
        container.setItem(5, construct.getItemBySlot(EquipmentSlot.OFFHAND));

        // A missing key gives an empty list, leaving the backpack empty; entries past the 36th are
        // ignored by the loop bound.
        ListTag list = construct.getPersistentData().getListOrEmpty(BACKPACK);
        for (int i = 0; i < list.size() && i < BACKPACK_SLOTS; i++) {
            container.setItem(6 + i, MacabreItemNbt.load(construct.registryAccess(), list.getCompoundOrEmpty(i)));
        }
    }

    /** Write the container back into the construct's item fields + persisted backpack. */
    private void save() {
        if (construct == null) return;
        construct.setItemSlot(EquipmentSlot.HEAD, container.getItem(0));
        construct.setItemSlot(EquipmentSlot.CHEST, container.getItem(1));
        construct.setItemSlot(EquipmentSlot.LEGS, container.getItem(2));
        construct.setItemSlot(EquipmentSlot.FEET, container.getItem(3));
        construct.setItemSlot(EquipmentSlot.MAINHAND, container.getItem(4));
        construct.setItemSlot(EquipmentSlot.OFFHAND, container.getItem(5));
        // The construct's equipment never drops.
        for (EquipmentSlot s : EquipmentSlot.values()) construct.setDropChance(s, 0.0F);

        // All 36 slots are written, empty ones included, so each item reloads at the same index it
        // was saved from.
        ListTag list = new ListTag();
        for (int i = 0; i < BACKPACK_SLOTS; i++) {
            list.add(MacabreItemNbt.saveOptional(construct.registryAccess(), container.getItem(6 + i)));
        }
        construct.getPersistentData().put(BACKPACK, list);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes the container back into the mob; the client's container is not
        // copied anywhere.
        if (!player.level().isClientSide()) save();
    }

    @Override public boolean stillValid(Player player) {
        // Closes the menu once the construct is gone, dead, or at least 8 blocks away (squared
        // distance 64).
        return construct != null && construct.isAlive() && construct.distanceToSqr(player) < 64.0;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // Construct slots (0–41) move into player slots from the end backwards, hotbar first.
            // Player items go into 0–41 from the front, so the equipment slots are tried before
            // the backpack.
            boolean fromMob = index < SIZE;
            boolean moved = fromMob
                    ? moveItemStackTo(stack, SIZE, this.slots.size(), true)
                    : moveItemStackTo(stack, 0, SIZE, false);
            // Returning EMPTY when nothing moved stops the shift-click from repeating.
            if (!moved) return ItemStack.EMPTY;
            // A partial move leaves the rest in the slot; setChanged flags the change.
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }

    public Mob getConstruct() { return construct; }
    public Container getContainer() { return container; }
}
