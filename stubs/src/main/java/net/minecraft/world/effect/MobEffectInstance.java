// Stand-in for the game's MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
	public static final int INFINITE_DURATION = -1;

	private final Holder<MobEffect> effect;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean visible;
	private boolean showIcon;

	public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }
	public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = Math.max(0, Math.min(amplifier, 255));
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public Holder<MobEffect> getEffect() { return effect; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isAmbient() { return ambient; }
	public boolean isVisible() { return visible; }
	public boolean showIcon() { return showIcon; }
	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
	public boolean endsWithin(int ticks) { return !isInfiniteDuration() && duration <= ticks; }
	public boolean hasRemainingDuration() { return isInfiniteDuration() || duration > 0; }
	public boolean is(Holder<MobEffect> other) { return effect.value() == other.value(); }
	public String getDescriptionId() { return effect.value().getDescriptionId(); }

	/** Takes the stronger/longer of the two; true when anything changed. */
	public boolean update(MobEffectInstance other) {
		if (!is(other.effect)) return false;
		boolean changed = false;
		// A weaker effect with a longer duration is simply dropped here; the game keeps it as a
		// hidden effect that takes over once the stronger one runs out.
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
			duration = other.duration;
			changed = true;
		}
		// Ambient follows any difference in this stub; the game only takes the new flag when it
		// turns ambient off or when amplifier or duration changed.
		if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
		if (other.visible != visible) { visible = other.visible; changed = true; }
		if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
		return changed;
	}

	private boolean isShorterDurationThan(MobEffectInstance other) {
		return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
	}

	public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }
	public void onEffectAdded(LivingEntity entity) { effect.value().onEffectAdded(entity, amplifier); }

	/** One server tick: applies the effect when due and counts down; false when the effect has run out. */
	public boolean tickServer(ServerLevel level, LivingEntity entity, Runnable onUpdate) {
		if (!hasRemainingDuration()) return false;
		int tickDuration = isInfiniteDuration() ? entity.tickCount : duration;
		if (effect.value().shouldApplyEffectTickThisTick(tickDuration, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier)) {
			return false;
		}
		// onUpdate is never run in this stub, as there is no hidden effect; the game runs it when
		// the instance falls back to its hidden effect.
		if (!isInfiniteDuration()) duration--;
		return hasRemainingDuration();
	}

	public void tickClient() {
		if (!isInfiniteDuration() && duration > 0) duration--;
	}

	@Override
	public int compareTo(MobEffectInstance other) {
		return Integer.compare(other.duration, duration);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MobEffectInstance m && duration == m.duration && amplifier == m.amplifier && ambient == m.ambient
				&& visible == m.visible && showIcon == m.showIcon && effect.value() == m.effect.value();
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(effect.value(), duration, amplifier, ambient);
	}

	@Override
	public String toString() {
		return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
	}
}
