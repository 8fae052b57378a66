// Stand-in for the loader's MobEffectEvent family (posted by LivingEntity's effect methods).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
	protected final MobEffectInstance effectInstance;

	protected MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
		super(entity);
		this.effectInstance = effectInstance;
	}

	public MobEffectInstance getEffectInstance() { return effectInstance; }

	/** Before an effect is removed by removeEffect; cancel to keep it. */
	public static class Remove extends MobEffectEvent implements ICancellableEvent {
		private final Holder<MobEffect> effect;

		public Remove(LivingEntity living, Holder<MobEffect> effect) {
			super(living, living.getEffect(effect));
			this.effect = effect;
		}

		public Remove(LivingEntity living, MobEffectInstance instance) {
			super(living, instance);
			this.effect = instance.getEffect();
		}

		public Holder<MobEffect> getEffect() { return effect; }
	}

	/** Whether an effect may be applied at all. */
	public static class Applicable extends MobEffectEvent {
		private Result result = Result.DEFAULT;

		public Applicable(LivingEntity living, MobEffectInstance instance) {
			super(living, instance);
		}

		public void setResult(Result result) { this.result = result; }
		public Result getResult() { return result; }

		public boolean getApplicationResult() {
			if (result == Result.APPLY) return true;
			return result == Result.DEFAULT;
		}

		public enum Result {
			APPLY, DEFAULT, DO_NOT_APPLY
		}
	}

	/** When an effect is added or an existing one is updated. */
	public static class Added extends MobEffectEvent {
		private final MobEffectInstance oldEffectInstance;
		private final Entity source;

		public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
			super(living, newEffectInstance);
			this.oldEffectInstance = oldEffectInstance;
			this.source = source;
		}

		public MobEffectInstance getOldEffectInstance() { return oldEffectInstance; }
		public Entity getEffectSource() { return source; }
	}

	/** When an effect runs out; cancel to keep it. */
	public static class Expired extends MobEffectEvent implements ICancellableEvent {
		public Expired(LivingEntity living, MobEffectInstance instance) {
			super(living, instance);
		}
	}
}
