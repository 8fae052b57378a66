// Stand-in for the loader's LivingChangeTargetEvent (posted when a mob is about to take a new target; cancel to keep the old one).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
	private final LivingEntity originalTarget;
	private LivingEntity newTarget;

	public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
		super(entity);
		this.originalTarget = originalTarget;
		this.newTarget = originalTarget;
	}

	public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
	public void setNewAboutToBeSetTarget(LivingEntity target) { this.newTarget = target; }
	public LivingEntity getOriginalAboutToBeSetTarget() { return originalTarget; }
}
