// Stand-in for the game's DamageTypeTags (keys of vanilla damage type tags).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

/**
 * Holds four keys only; the game's class defines many more, such as is_fire.
 */
public final class DamageTypeTags {
	public static final TagKey<DamageType> BYPASSES_COOLDOWN = create("bypasses_cooldown");
	public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
	public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");
	public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");

	private DamageTypeTags() {
	}

	private static TagKey<DamageType> create(String name) {
		return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
	}
}
