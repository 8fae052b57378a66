// Stand-in for the loader's LivingDamageEvent (Pre before health drops, Post after).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
	protected final DamageSource source;
	protected final float originalDamage;
	protected float newDamage;

	protected LivingDamageEvent(LivingEntity entity, DamageSource source, float originalDamage, float newDamage) {
		super(entity);
		this.source = source;
		this.originalDamage = originalDamage;
		this.newDamage = newDamage;
	}

	public DamageSource getSource() { return source; }
	public float getOriginalDamage() { return originalDamage; }
	public float getNewDamage() { return newDamage; }

	public static class Pre extends LivingDamageEvent {
		public Pre(LivingEntity entity, DamageSource source, float originalDamage, float newDamage) {
			super(entity, source, originalDamage, newDamage);
		}

		/**
		 * This only stores the value; the loader's Pre event writes it through its damage
		 * container.
		 */
		public void setNewDamage(float damage) { this.newDamage = damage; }
	}

	public static class Post extends LivingDamageEvent {
		private final float healthDamage;

		public Post(LivingEntity entity, DamageSource source, float originalDamage, float newDamage) {
			this(entity, source, originalDamage, newDamage, newDamage);
		}

		public Post(LivingEntity entity, DamageSource source, float originalDamage, float newDamage, float healthDamage) {
			super(entity, source, originalDamage, newDamage);
			this.healthDamage = healthDamage;
		}

		/** The damage dealt after armour, absorption and the Pre listeners. */
		public float getInflictedDamage() { return newDamage; }
		/** The health the entity actually lost (no more than it had). */
		public float getHealthDamage() { return healthDamage; }
	}
}
