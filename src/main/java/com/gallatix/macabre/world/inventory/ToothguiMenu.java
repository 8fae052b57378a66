/*
 * Builds a menu with a 9-by-7 grid of 63 item slots above the player's inventory and hotbar. The
 * grid's storage comes from the extra data sent on open: a held item's item capability, an
 * entity's item capability, a container block entity, or, when none of these applies, a fresh
 * 63-slot handler owned by the menu. Every grid slot writes back through setItemInSlot, which
 * picks the write method that suits that storage. stillValid checks whichever binding was found.
 * quickMoveStack shifts stacks between the grid and the player slots using the two-pass
 * moveItemStackTo. removed hands the contents of an unbound handler back to the player.
 */
package com.gallatix.macabre.world.inventory;

import com.gallatix.macabre.init.MacabreModMenus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.item.ResourceHandlerSlot;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class ToothguiMenu extends AbstractContainerMenu implements MacabreModMenus.MenuAccessor {
	/**
	 * Holds at most 63 distinct keys: putting a new key once 63 are stored returns null and stores
	 * nothing, while an existing key can still be overwritten.
	 */
	public final Map<String, Object> menuState = new HashMap<>() {
		@Override
		public Object put(String key, Object value) {
			if (!containsKey(key) && size() >= 63)
				return null;
			return super.put(key, value);
		}
	};
	public final Level world;
	public final Player entity;
	/**
	 * Set only when extra data carries a block position; otherwise they stay 0.
	 */
	public int x, y, z;
	/**
	 * Stays NULL when no extra data arrives; it is replaced only once a position has been read.
	 */
	private ContainerLevelAccess access = ContainerLevelAccess.NULL;
	/**
	 * Starts as a standalone 63-slot handler and is replaced only when a binding supplies its own
	 * storage.
	 */
	private ResourceHandler<ItemResource> internal;
	private final Map<Integer, Slot> customSlots = new HashMap<>();
	/**
	 * True only once internal has been swapped for external storage. It decides whether stillValid
	 * checks anything and whether removed returns items to the player.
	 */
	private boolean bound = false;
	/**
	 * Compares the hand stack captured at open against the current one by identity; it is set even
	 * when the item turns out to have no capability.
	 */
	private Supplier<Boolean> boundItemMatcher = null;
	/**
	 * Assigned whenever the id resolves, even if the entity has no item capability; stillValid
	 * reads it only when bound is true.
	 */
	private Entity boundEntity = null;
	/**
	 * Assigned for any block entity at the position, but counts as bound only for a
	 * BaseContainerBlockEntity.
	 */
	private BlockEntity boundBlockEntity = null;

	/**
	 * With null extra data, no position is read, nothing is bound and the fresh handler is used.
	 * Otherwise the bytes left after the block position choose the binding: exactly one byte means
	 * a hand, more than one means an entity, and none means the block at that position.
	 */
	public ToothguiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(MacabreModMenus.TOOTHGUI.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		this.internal = new ItemStacksResourceHandler(63);
		BlockPos pos = null;
		if (extraData != null) {
			pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
			access = ContainerLevelAccess.create(world, pos);
		}
		if (pos != null) {
			// A byte of 0 selects the main hand; any other value selects the offhand.
			if (extraData.readableBytes() == 1) { // bound to item
				byte hand = extraData.readByte();
				ItemStack itemstack;
				if (hand == 0)
					itemstack = this.entity.getMainHandItem();
				else
					itemstack = this.entity.getOffhandItem();
				// Replacing or moving the stack in that hand yields a different instance, so
				// stillValid turns false and the menu closes.
				this.boundItemMatcher = () -> itemstack == (hand == 0 ? this.entity.getMainHandItem() : this.entity.getOffhandItem());
				// The access points at the selected hotbar slot for the main hand, and at player
				// inventory index 40, the offhand, otherwise.
				ResourceHandler<ItemResource> capability = itemstack.getCapability(Capabilities.Item.ITEM, ItemAccess.forPlayerSlot(this.entity, hand == 0 ? this.entity.getInventory().getSelectedSlot() : 40));
				// An item without the capability leaves the menu unbound on the fresh handler.
				if (capability != null) {
					this.internal = capability;
					this.bound = true;
				}
			} else if (extraData.readableBytes() > 1) {
				// The byte is read only to move the buffer position to the VarInt entity id that
				// follows it.
				extraData.readByte(); // unused byte preceding the entity id
				boundEntity = world.getEntity(extraData.readVarInt());
				if (boundEntity != null) {
					ResourceHandler<ItemResource> capability = boundEntity.getCapability(Capabilities.Item.ENTITY);
					if (capability != null) {
						this.internal = capability;
						this.bound = true;
					}
				}
			} else { // might be bound to block
				// Only a BaseContainerBlockEntity is wrapped; any other block entity, or none,
				// leaves the fresh handler in place.
				this.boundBlockEntity = this.world.getBlockEntity(pos);
				if (this.boundBlockEntity instanceof BaseContainerBlockEntity baseContainerBlockEntity) {
					this.internal = VanillaContainerWrapper.of(baseContainerBlockEntity);
					this.bound = true;
				}
			}
		}
		// Grid slot n has column n % 9 and row n / 9, at x = 7 + col*18 and y = 117 - row*18, so
		// row 0 is at the bottom. Slot 62, for example, is row 6, column 8: x = 7 + 144 = 151 and
		// y = 117 - 108 = 9. Menu slots 0 to 62 therefore match handler indices 0 to 62, and
		// quickMoveStack relies on this. Each slot is also stored in customSlots under its handler
		// index.
		this.customSlots.put(0, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 0, 7, 117) {
			private final int slot = 0;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(1, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 1, 25, 117) {
			private final int slot = 1;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(2, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 2, 43, 117) {
			private final int slot = 2;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(3, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 3, 61, 117) {
			private final int slot = 3;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(4, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 4, 79, 117) {
			private final int slot = 4;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(5, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 5, 97, 117) {
			private final int slot = 5;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(6, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 6, 115, 117) {
			private final int slot = 6;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(7, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 7, 133, 117) {
			private final int slot = 7;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(8, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 8, 151, 117) {
			private final int slot = 8;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(9, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 9, 7, 99) {
			private final int slot = 9;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(10, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 10, 25, 99) {
			private final int slot = 10;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(11, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 11, 43, 99) {
			private final int slot = 11;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(12, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 12, 61, 99) {
			private final int slot = 12;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(13, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 13, 79, 99) {
			private final int slot = 13;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(14, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 14, 97, 99) {
			private final int slot = 14;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(15, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 15, 115, 99) {
			private final int slot = 15;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(16, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 16, 133, 99) {
			private final int slot = 16;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(17, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 17, 151, 99) {
			private final int slot = 17;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(18, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 18, 7, 81) {
			private final int slot = 18;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(19, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 19, 25, 81) {
			private final int slot = 19;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(20, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 20, 43, 81) {
			private final int slot = 20;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(21, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 21, 61, 81) {
			private final int slot = 21;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(22, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 22, 79, 81) {
			private final int slot = 22;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(23, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 23, 97, 81) {
			private final int slot = 23;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(24, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 24, 115, 81) {
			private final int slot = 24;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(25, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 25, 133, 81) {
			private final int slot = 25;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(26, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 26, 151, 81) {
			private final int slot = 26;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(27, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 27, 7, 63) {
			private final int slot = 27;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(28, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 28, 25, 63) {
			private final int slot = 28;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(29, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 29, 43, 63) {
			private final int slot = 29;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(30, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 30, 61, 63) {
			private final int slot = 30;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(31, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 31, 79, 63) {
			private final int slot = 31;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(32, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 32, 97, 63) {
			private final int slot = 32;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(33, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 33, 115, 63) {
			private final int slot = 33;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(34, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 34, 133, 63) {
			private final int slot = 34;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(35, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 35, 151, 63) {
			private final int slot = 35;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(36, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 36, 7, 45) {
			private final int slot = 36;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(37, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 37, 25, 45) {
			private final int slot = 37;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(38, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 38, 43, 45) {
			private final int slot = 38;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(39, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 39, 61, 45) {
			private final int slot = 39;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(40, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 40, 79, 45) {
			private final int slot = 40;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(41, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 41, 97, 45) {
			private final int slot = 41;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(42, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 42, 115, 45) {
			private final int slot = 42;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(43, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 43, 133, 45) {
			private final int slot = 43;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(44, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 44, 151, 45) {
			private final int slot = 44;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(45, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 45, 7, 27) {
			private final int slot = 45;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(46, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 46, 25, 27) {
			private final int slot = 46;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(47, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 47, 43, 27) {
			private final int slot = 47;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(48, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 48, 61, 27) {
			private final int slot = 48;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(49, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 49, 79, 27) {
			private final int slot = 49;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(50, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 50, 97, 27) {
			private final int slot = 50;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(51, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 51, 115, 27) {
			private final int slot = 51;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(52, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 52, 133, 27) {
			private final int slot = 52;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(53, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 53, 151, 27) {
			private final int slot = 53;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(54, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 54, 7, 9) {
			private final int slot = 54;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(55, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 55, 25, 9) {
			private final int slot = 55;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(56, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 56, 43, 9) {
			private final int slot = 56;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(57, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 57, 61, 9) {
			private final int slot = 57;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(58, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 58, 79, 9) {
			private final int slot = 58;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(59, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 59, 97, 9) {
			private final int slot = 59;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(60, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 60, 115, 9) {
			private final int slot = 60;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(61, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 61, 133, 9) {
			private final int slot = 61;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		this.customSlots.put(62, this.addSlot(new ResourceHandlerSlot(this.internal, this::setItemInSlot, 62, 151, 9) {
			private final int slot = 62;
			private int x = ToothguiMenu.this.x, y = ToothguiMenu.this.y;
		}));
		// Inventory indices 9 to 35 become menu slots 63 to 89. For si=1 and sj=2, the index is 2
		// + 2*9 = 20, placed at x = 8 + 36 = 44 and y = 139 + 18 = 157.
		for (int si = 0; si < 3; ++si)
			for (int sj = 0; sj < 9; ++sj) {
				this.addSlot(new Slot(inv, sj + (si + 1) * 9, 8 + sj * 18, 139 + si * 18));
			}
		// Hotbar indices 0 to 8 become menu slots 90 to 98, in one row at y 197.
		for (int si = 0; si < 9; ++si) {
			this.addSlot(new Slot(inv, si, 8 + si * 18, 197));
		}
	}

	/**
	 * Called by every grid slot and by removed. A menu-owned handler is set directly. A block
	 * container gets a stack via setItem. Any other handler has its slot emptied and refilled
	 * inside one transaction.
	 */
	private void setItemInSlot(int index, ItemResource resource, int amount) {
		if (this.internal instanceof ItemStacksResourceHandler handler) {
			handler.set(index, resource, amount);
		} else {
			if (this.boundBlockEntity instanceof Container container) {
				// A negative amount is clamped to 0, which yields an empty stack and so clears the
				// container slot.
				container.setItem(index, resource.toStack(Math.max(0, amount)));
			} else {
				// The extract of the whole current content and the insert of the new one are
				// committed together. If the block is left before commit, closing the transaction
				// discards both.
				try (Transaction tx = Transaction.openRoot()) {
					if (!this.internal.getResource(index).isEmpty()) {
						this.internal.extract(index, this.internal.getResource(index), this.internal.getAmountAsInt(index), tx);
					}
					if (!resource.isEmpty() && amount > 0) {
						this.internal.insert(index, resource, amount, tx);
					}
					tx.commit();
				}
			}
		}
	}

	/**
	 * An unbound menu is always valid. When bound, the item match is checked first, then the
	 * block's reach and type check through access, then whether the entity is alive.
	 */
	@Override
	public boolean stillValid(Player player) {
		if (bound) {
			if (boundItemMatcher != null)
				return boundItemMatcher.get();
			else if (boundBlockEntity != null)
				return AbstractContainerMenu.stillValid(access, player, boundBlockEntity.getBlockState().getBlock());
			else if (boundEntity != null)
				return boundEntity.isAlive();
		}
		return true;
	}

	/**
	 * Grid slots (index below 63) go to player slots 63 and up, filled from the last slot
	 * backward. Player slots first try the grid, 0 to 62, forward. If nothing fits there,
	 * main-inventory slots (63 to 89) go to the hotbar (90 and up), and hotbar slots go to the
	 * main inventory. That fallback always returns EMPTY and skips the slot bookkeeping below.
	 */
	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		ItemStack itemstack = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			ItemStack itemstack1 = slot.getItem();
			// The copy keeps the original count, so the code can tell how much moved and return
			// the stack as it was before the move.
			itemstack = itemstack1.copy();
			if (index < 63) {
				if (!this.moveItemStackTo(itemstack1, 63, this.slots.size(), true)) {
					return ItemStack.EMPTY;
				}
				// Passes the remaining stack and the original copy, so the slot can see the amount
				// moved.
				slot.onQuickCraft(itemstack1, itemstack);
			} else if (!this.moveItemStackTo(itemstack1, 0, 63, false)) {
				if (index < 90) {
					if (!this.moveItemStackTo(itemstack1, 90, this.slots.size(), true)) {
						return ItemStack.EMPTY;
					}
				} else if (!this.moveItemStackTo(itemstack1, 63, 90, false)) {
					return ItemStack.EMPTY;
				}
				return ItemStack.EMPTY;
			}
			// An emptied source slot is cleared through setByPlayer; a partly moved one is only
			// marked changed.
			if (itemstack1.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
			// An unchanged count means nothing moved. Returning EMPTY then tells the caller to
			// stop repeating the quick move.
			if (itemstack1.getCount() == itemstack.getCount()) {
				return ItemStack.EMPTY;
			}
			slot.onTake(playerIn, itemstack1);
		}
		return itemstack;
	}

	/**
	 * Works in two passes over the range startSlot to endSlot-1, backward when asked. The first
	 * pass tops up existing stacks of the same item and components. The second puts what remains
	 * into the first empty slot that accepts it. Returns whether any slot changed.
	 */
	@Override
	protected boolean moveItemStackTo(ItemStack itemStack, int startSlot, int endSlot, boolean backwards) {
		boolean anythingChanged = false;
		int destSlot = startSlot;
		if (backwards)
			destSlot = endSlot - 1;
		if (itemStack.isStackable())
			while (!itemStack.isEmpty() && (backwards ? destSlot >= startSlot : destSlot < endSlot)) {
				Slot slot = this.slots.get(destSlot);
				ItemStack target = slot.getItem();
				// The slot must accept its own current stack, and the stack must be non-empty with
				// the same item and components, before anything is merged into it.
				if (slot.mayPlace(target) && !target.isEmpty() && ItemStack.isSameItemSameComponents(itemStack, target)) {
					// With a target of 50, an incoming 20 and a maximum of 64, the total is 70,
					// which is over the cap. The incoming stack shrinks by 14 to 6 and the target
					// becomes 64.
					int totalStack = target.getCount() + itemStack.getCount();
					int maxStackSize = slot.getMaxStackSize(target);
					if (totalStack <= maxStackSize) {
						itemStack.setCount(0);
						target.setCount(totalStack);
						// The changed count is written back through slot.set, so the slot's
						// storage receives it rather than only the stack object returned by
						// getItem.
						slot.set(target);
						anythingChanged = true;
					} else if (target.getCount() < maxStackSize) {
						itemStack.shrink(maxStackSize - target.getCount());
						target.setCount(maxStackSize);
						slot.set(target);
						anythingChanged = true;
					}
				}
				if (backwards) {
					--destSlot;
				} else {
					++destSlot;
				}
			}
		// Stacks that cannot stack skip the merge pass and arrive here whole.
		if (!itemStack.isEmpty()) {
			if (backwards) {
				destSlot = endSlot - 1;
			} else {
				destSlot = startSlot;
			}
			while (backwards ? destSlot >= startSlot : destSlot < endSlot) {
				Slot emptySlot = this.slots.get(destSlot);
				ItemStack emptyTarget = emptySlot.getItem();
				if (emptyTarget.isEmpty() && emptySlot.mayPlace(itemStack)) {
					int maxStackSize = emptySlot.getMaxStackSize(itemStack);
					// At most one slot's maximum stack size is moved. For 100 items with a maximum
					// of 64, 64 are placed and 36 stay in itemStack.
					emptySlot.setByPlayer(itemStack.split(Math.min(itemStack.getCount(), maxStackSize)));
					emptySlot.setChanged();
					anythingChanged = true;
					// Only one empty slot is filled per call; any remainder stays in itemStack for
					// the caller.
					break;
				}
				if (backwards) {
					--destSlot;
				} else {
					++destSlot;
				}
			}
		}
		return anythingChanged;
	}

	/**
	 * Acts only on the server and only for the menu-owned handler; bound storage keeps its
	 * contents. A dead or disconnected player has each stack dropped. Otherwise each stack is
	 * placed back into the inventory. Every slot is cleared right after its stack is handed out,
	 * so the items do not stay in the handler as well.
	 */
	@Override
	public void removed(Player playerIn) {
		super.removed(playerIn);
		if (!this.bound && playerIn instanceof ServerPlayer serverPlayer) {
			if (!serverPlayer.isAlive() || serverPlayer.hasDisconnected()) {
				for (int j = 0; j < this.internal.size(); ++j) {
					playerIn.drop(ItemUtil.getStack(this.internal, j), false, Prediction.SERVER_ONLY);
					this.setItemInSlot(j, ItemResource.EMPTY, 0);
				}
			} else {
				for (int i = 0; i < this.internal.size(); ++i) {
					playerIn.getInventory().placeItemBackInInventory(ItemUtil.getStack(this.internal, i), Prediction.SERVER_ONLY);
					this.setItemInSlot(i, ItemResource.EMPTY, 0);
				}
			}
		}
	}

	/**
	 * Read-only view of the 63 grid slots keyed by handler index; the player inventory slots are
	 * not in it.
	 */
	@Override
	public Map<Integer, Slot> getSlots() {
		return Collections.unmodifiableMap(this.customSlots);
	}

	/**
	 * Returns the live map itself, so callers share the 63-key limit on new keys.
	 */
	@Override
	public Map<String, Object> getMenuState() {
		return menuState;
	}
}
