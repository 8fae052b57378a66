// Stand-in for the game's InstantenousMobEffect.
package net.minecraft.world.effect;

public class InstantenousMobEffect extends MobEffect {
	public InstantenousMobEffect(MobEffectCategory category, int color) {
		super(category, color);
	}

	@Override
	public boolean isInstantenous() { return true; }

	@Override
	public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) { return remainingDuration >= 1; }
}
