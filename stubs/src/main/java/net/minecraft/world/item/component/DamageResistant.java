// Stand-in for the game's DamageResistant component (damage types a dropped item survives, e.g. fire).
package net.minecraft.world.item.component;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public record DamageResistant(TagKey<DamageType> types) {
	public boolean isResistantTo(DamageSource source) {
		return source.is(types);
	}
}
