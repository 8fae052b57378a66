/*
 * Builds the container menu for an autopsy tray of 8 slots, followed by the player's 27
 * main-inventory slots and 9 hotbar slots. The server constructor reads the player's implant mask
 * live, and a data slot syncs it into the client copy. Button clicks run only on the server and
 * hand either the consumable slot range or the tool slot range to MacabreCures.
 */
package com.gallatix.macabrefix;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The autopsy: an 8-slot tray (5 tool slots, then 3 consumable slots) plus
 * the player's main inventory and hotbar.
 *
 * <p>Buttons: 0 = Operate, 1 onwards = excise one organ (see {@link MacabreCures}).
 */
public class AutopsyMenu extends AbstractContainerMenu {
    /**
     * Tray indices 0–4 hold tools and 5–7 hold consumables, so TRAY equals TOOLS + CONSUMABLES.
     */
    public static final int TOOLS = 5, CONSUMABLES = 3, TRAY = 8;
    public static final int OPERATE = 0, EXCISE_BASE = 1;

    private final Container tray;
    private final ContainerData implants;

    /** Screen-open constructor (the {@code MenuSupplier} signature). */
    public AutopsyMenu(int id, Inventory inv, FriendlyByteBuf extra) {
        // Client side: the tray and the one-value data holder start empty and are filled by menu
        // sync from the server.
        this(id, inv, new SimpleContainer(TRAY), new SimpleContainerData(1));
    }

    public AutopsyMenu(int id, Inventory inv, Container tray) {
        // Server side: get recomputes the mask from the player on every read, so it never goes
        // stale; set is ignored because this value only flows to the client.
        this(id, inv, tray, new ContainerData() {
            public int get(int i) { return MacabreImplants.mask(inv.player); }
            public void set(int i, int v) {}
            public int getCount() { return 1; }
        });
    }

    private AutopsyMenu(int id, Inventory inv, Container tray, ContainerData implants) {
        super(MacabreAutopsy.MENU, id);
        this.implants = implants;
        checkContainerSize(tray, TRAY);
        this.tray = tray;
        tray.startOpen(inv.player);

        int[] tx = {82, 100, 118, 136, 154};
        for (int i = 0; i < TOOLS; i++) addSlot(new Slot(tray, i, tx[i], 110));
        int[] cx = {184, 202, 220};
        for (int i = 0; i < CONSUMABLES; i++) addSlot(new Slot(tray, TOOLS + i, cx[i], 110));

        // Menu slots 8–34 map to inventory indices 9–35; for example, r=1, c=2 gives index 20,
        // drawn at (44, 166).
        for (int r = 0; r < 3; ++r)
            for (int c = 0; c < 9; ++c)
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 148 + r * 18));
        // Menu slots 35–43 are the hotbar, inventory indices 0–8.
        for (int c = 0; c < 9; ++c) addSlot(new Slot(inv, c, 8 + c * 18, 210));
        addDataSlots(implants);
    }

    /** The player's implant bitmask (synced to the client). */
    public int implantMask() { return implants.get(0); }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // The client gets false and does nothing.
        if (!(player instanceof ServerPlayer sp)) return false;
        if (button == OPERATE) {
            MacabreCures.operate(sp, tray, TOOLS, TRAY);
        } else if (button >= EXCISE_BASE && button < EXCISE_BASE + MacabreImplants.ORGANS) {
            // Button 1 selects Organ.values()[0]; excise gets the tool slots 0–4, while operate
            // gets the consumable slots 5–7.
            MacabreCures.excise(sp, tray, 0, TOOLS,
                    MacabreImplants.Organ.values()[button - EXCISE_BASE]);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) { return tray.stillValid(player); }

    @Override
    public void removed(Player player) {
        super.removed(player);
        tray.stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return result;
        ItemStack stack = slot.getItem();
        result = stack.copy();
        if (index < TRAY) {
            // Tray items go into the player's slots, filling from the hotbar end first.
            if (!this.moveItemStackTo(stack, TRAY, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (MacabreCures.isCure(stack) ? !this.moveItemStackTo(stack, TOOLS, TRAY, false)
                : !this.moveItemStackTo(stack, 0, TOOLS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }
}
