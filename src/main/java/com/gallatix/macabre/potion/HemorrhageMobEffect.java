/*
 * Defines another harmful status effect with its own fixed colour and no custom behaviour.
 */
package com.gallatix.macabre.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HemorrhageMobEffect extends MobEffect {
	public HemorrhageMobEffect() {
		super(MobEffectCategory.HARMFUL, -3407821);
	}

}
