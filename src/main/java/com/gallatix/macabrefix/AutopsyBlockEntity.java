/*
 * Holds an eight-slot item tray for the autopsy table, plays a looping idle animation through
 * GeckoLib, saves the tray with the block's data and spills it into the world before the block is
 * removed. The tray is the one shared container: getContainer hands out the live object, so edits
 * made through a menu reach the same stacks that saving and dropping read.
 */
package com.gallatix.macabrefix;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The autopsy table's block entity: it keeps the tray (5 tool slots, 3 consumable slots) that
 * AutopsyMenu shows, saves it, and drops it when the table goes.
 */
public class AutopsyBlockEntity extends BlockEntity implements GeoBlockEntity {
	public static final int SLOTS = 8;
	private final SimpleContainer tray = new SimpleContainer(SLOTS);
	private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

	public AutopsyBlockEntity(BlockPos pos, BlockState state) {
		super(MacabreAutopsy.BE_TYPE, pos, state);
		// Without this listener, tray edits would not mark the block entity changed, and they
		// could be lost when the world saves.
		tray.addListener(c -> setChanged());
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// One controller named controller, with zero transition ticks, loops the idle animation
		// unconditionally.
		controllers.add(new AnimationController<>("controller", 0, state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return geoCache;
	}

	public Container getContainer() {
		return tray;
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// Items drop only when a level is attached.
		if (level != null)
			Containers.dropContents(level, pos, tray);
		super.preRemoveSideEffects(pos, state);
	}

	@Override
	protected void saveAdditional(ValueOutput tag) {
		super.saveAdditional(tag);
		NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
		for (int i = 0; i < SLOTS; i++)
			items.set(i, tray.getItem(i));
		ContainerHelper.saveAllItems(tag, items);
	}

	@Override
	protected void loadAdditional(ValueInput tag) {
		super.loadAdditional(tag);
		// The list starts all EMPTY, so slots absent from the saved data load as empty and
		// overwrite whatever the tray held before.
		NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
		ContainerHelper.loadAllItems(tag, items);
		for (int i = 0; i < SLOTS; i++)
			tray.setItem(i, items.get(i));
	}
}
