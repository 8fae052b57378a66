// Stand-in for the loader's WorldlyContainerWrapper: the slots of a WorldlyContainer reachable from one side, seen as item storage.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

public class WorldlyContainerWrapper extends VanillaContainerWrapper {
	private final WorldlyContainer worldly;
	private final Direction side;
	private final int[] slots;

	/** A null side means every slot, without the side checks. */
	public WorldlyContainerWrapper(WorldlyContainer container, Direction side) {
		super(container);
		this.worldly = container;
		this.side = side;
		if (side == null) {
			slots = new int[container.getContainerSize()];
			for (int i = 0; i < slots.length; i++) slots[i] = i;
		} else {
			slots = container.getSlotsForFace(side);
		}
	}

	@Override
	protected int slot(int index) {
		return slots[index];
	}

	@Override
	public int size() {
		return slots.length;
	}

	@Override
	public boolean isValid(int index, ItemResource resource) {
		ItemStack stack = resource.toStack();
		return super.isValid(index, resource) && (side == null || worldly.canPlaceItemThroughFace(slot(index), stack, side));
	}

	@Override
	protected boolean canExtract(int index, ItemStack stack) {
		return side == null || worldly.canTakeItemThroughFace(slot(index), stack, side);
	}
}
