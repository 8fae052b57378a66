// Stand-in for the game's ItemStackRenderState: what an item stack shows for one frame (its model id, display context), submitted as a record.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
	private ItemStack stack = ItemStack.EMPTY;
	private Identifier model;
	private ItemDisplayContext displayContext = ItemDisplayContext.NONE;

	public void clear() {
		stack = ItemStack.EMPTY;
		model = null;
		displayContext = ItemDisplayContext.NONE;
	}

	void set(ItemStack stack, ItemDisplayContext context) {
		this.stack = stack;
		this.displayContext = context;
		this.model = stack.isEmpty() ? null : stack.get(DataComponents.ITEM_MODEL);
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public ItemStack stack() {
		return stack;
	}

	/** The item model the stack asks for (its item_model component), or null. */
	public Identifier model() {
		return model;
	}

	public ItemDisplayContext displayContext() {
		return displayContext;
	}

	/** Submits the item (nothing when empty); the model itself is blank in the stand-in. */
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
		if (!isEmpty())
			collector.submitRecord("item", null, poseStack, light, this);
	}
}
