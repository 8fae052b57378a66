// Stand-in for the game's Potions (vanilla potions, held directly since no potion registry is kept).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
	public static final Holder<Potion> WATER = Holder.direct(new Potion("water"));
	public static final Holder<Potion> POISON = Holder.direct(new Potion("poison", new MobEffectInstance(MobEffects.POISON, 900)));
	public static final Holder<Potion> STRONG_POISON = Holder.direct(new Potion("poison", new MobEffectInstance(MobEffects.POISON, 432, 1)));

	private Potions() {
	}
}
