/*
 * Registers three mob effects under the macabre namespace, each created through its class's
 * no-argument constructor when the registry runs its suppliers.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.potion.DreadMobEffect;
import com.gallatix.macabre.potion.HemorrhageMobEffect;
import com.gallatix.macabre.potion.MacabreMobEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MacabreModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "macabre");
	/**
	 * The holders are typed as plain MobEffect, so callers get the base type; the ids resolve as
	 * macabre:hemorrhage, macabre:dread and macabre:macabre.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> HEMORRHAGE = REGISTRY.register("hemorrhage", HemorrhageMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> DREAD = REGISTRY.register("dread", DreadMobEffect::new);
	public static final DeferredHolder<MobEffect, MobEffect> MACABRE = REGISTRY.register("macabre", MacabreMobEffect::new);
}
