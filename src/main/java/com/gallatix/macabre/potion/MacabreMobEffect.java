package com.gallatix.macabre.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The macabre effect (id macabre:macabre). No file applies or reads it; like its neighbours it has only a category and a colour.
 */
public class MacabreMobEffect extends MobEffect {
	public MacabreMobEffect() {
		super(MobEffectCategory.HARMFUL, -10092544);
	}
}
