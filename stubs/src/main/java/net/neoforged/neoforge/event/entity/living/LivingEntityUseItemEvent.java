// Stand-in for the loader's LivingEntityUseItemEvent (item use by a living entity; Finish is posted when the use completes).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
	private final ItemStack item;
	private int duration;

	protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
		super(entity);
		this.item = item;
		this.duration = duration;
	}

	public ItemStack getItem() { return item; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }

	/** Posted after the item finished its use; the result stack replaces the used one in the hand. */
	public static class Finish extends LivingEntityUseItemEvent {
		private ItemStack result;

		public Finish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
			super(entity, item, duration);
			this.result = result;
		}

		public ItemStack getResultStack() { return result; }
		public void setResultStack(ItemStack result) { this.result = result; }
	}
}
