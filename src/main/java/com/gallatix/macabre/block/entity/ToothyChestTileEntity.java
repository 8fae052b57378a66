/*
 * Backs the toothy chest block with a 63-slot container that GeckoLib animates with a single
 * looping "idle" animation. BaseContainerBlockEntity reaches the slots through getItems and
 * setItems, and the stacks are saved and loaded with the block. createMenu opens the toothgui
 * menu, which finds the chest again by the position it is given.
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;
import com.gallatix.macabre.world.inventory.ToothguiMenu;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ToothyChestTileEntity extends BaseContainerBlockEntity implements GeoBlockEntity {
	/**
	 * GeckoLib's per-instance animation data, returned as-is by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	// One stack per handler slot of the toothgui menu (7 rows of 9).
	private NonNullList<ItemStack> stacks = NonNullList.<ItemStack>withSize(63, ItemStack.EMPTY);

	public ToothyChestTileEntity(BlockPos pos, BlockState state) {
		super(MacabreModBlockEntities.TOOTHY_CHEST.get(), pos, state);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Reapplies the looping "idle" animation whenever GeckoLib polls it, so the chest plays no
		// other animation.
		controllers.add(new AnimationController<ToothyChestTileEntity>(state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	public void loadAdditional(ValueInput valueInput) {
		super.loadAdditional(valueInput);
		// Rebuilds an empty list at the current size before loading, so a slot absent from the
		// saved data ends up empty instead of keeping its previous stack.
		this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
		ContainerHelper.loadAllItems(valueInput, this.stacks);
	}

	@Override
	public void saveAdditional(ValueOutput valueOutput) {
		super.saveAdditional(valueOutput);
		ContainerHelper.saveAllItems(valueOutput, this.stacks);
	}

	@Override
	public int getContainerSize() {
		// Follows whatever list setItems last installed, so the size is 63 only while the held
		// list has 63 entries.
		return stacks.size();
	}

	@Override
	public boolean isEmpty() {
		// Returns false at the first non-empty stack; an all-empty list gives true.
		for (ItemStack itemstack : this.stacks)
			if (!itemstack.isEmpty())
				return false;
		return true;
	}

	@Override
	public Component getDefaultName() {
		// A literal string rather than a translation key, so the name shows exactly as written.
		return Component.literal("toothy_chest");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory) {
		// The menu finds this chest again by the position written here.
		return new ToothguiMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(this.worldPosition));
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		// The base class reaches the stacks through getItems and setItems, so its item operations
		// act on whichever list is held here.
		return this.stacks;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> stacks) {
		// Swaps in the given list wholesale; later size, save and emptiness checks all follow the
		// new list.
		this.stacks = stacks;
	}
}
