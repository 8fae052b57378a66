// Stand-in for the game's TypedEntityData (an entity or block-entity type plus the data it is spawned with).
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record TypedEntityData<T>(T type, CompoundTag tag) {
	public static <T> TypedEntityData<T> of(T type, CompoundTag tag) {
		return new TypedEntityData<>(type, tag.copy());
	}

	public CompoundTag copyTagWithoutId() {
		return tag.copy();
	}
}
