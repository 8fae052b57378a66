// Stand-in for the game's AreaEffectCloud: a shrinking/growing disc that gives its effects to living entities inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class AreaEffectCloud extends Entity {
	private PotionContents potionContents = PotionContents.EMPTY;
	private final List<MobEffectInstance> effects = new ArrayList<>();
	private final Map<Entity, Integer> victims = new HashMap<>();
	private float radius = 3.0F;
	private float radiusPerTick;
	private float radiusOnUse;
	private int duration = 600;
	private int durationOnUse;
	private int waitTime = 20;
	private int reapplicationDelay = 20;
	private LivingEntity owner;
	private ParticleOptions customParticle;

	public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	public AreaEffectCloud(Level level, double x, double y, double z) {
		this(EntityType.AREA_EFFECT_CLOUD, level);
		setPos(x, y, z);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public void setRadius(float radius) { this.radius = radius; }
	public float getRadius() { return radius; }
	public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
	public void setRadiusOnUse(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }
	public void setDuration(int duration) { this.duration = duration; }
	public int getDuration() { return duration; }
	public void setDurationOnUse(int durationOnUse) { this.durationOnUse = durationOnUse; }
	public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
	public void setOwner(LivingEntity owner) { this.owner = owner; }
	public LivingEntity getOwner() { return owner; }
	public void setCustomParticle(ParticleOptions particle) { this.customParticle = particle; }
	/**
	 * Gives null until a particle is set, unlike the game's cloud, which falls back to its default
	 * effect particle.
	 */
	public ParticleOptions getParticle() { return customParticle; }
	public void setPotionContents(PotionContents contents) { this.potionContents = contents; }
	public void addEffect(MobEffectInstance effect) { effects.add(effect); }

	public List<MobEffectInstance> getAllEffects() {
		List<MobEffectInstance> all = new ArrayList<>(potionContents.getAllEffects());
		all.addAll(effects);
		return all;
	}

	@Override
	public void tick() {
		baseTick();
		if (level().isClientSide() || !(level() instanceof ServerLevel)) return;
		if (duration != -1 && tickCount - waitTime >= duration) {
			discard();
			return;
		}
		if (tickCount < waitTime) return;
		if (radiusPerTick != 0.0F) {
			radius += radiusPerTick;
			if (radius < 0.5F) {
				discard();
				return;
			}
		}
		if (tickCount % 5 != 0) return;
		victims.entrySet().removeIf(e -> tickCount >= e.getValue());
		List<MobEffectInstance> all = getAllEffects();
		if (all.isEmpty()) return;
		for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius))) {
			if (victims.containsKey(living)) continue;
			double dx = living.getX() - getX(), dz = living.getZ() - getZ();
			if (dx * dx + dz * dz > radius * radius) continue;
			victims.put(living, tickCount + reapplicationDelay);
			for (MobEffectInstance e : all) living.addEffect(new MobEffectInstance(e.getEffect(), Math.max(e.getDuration() / 4, 1), e.getAmplifier(), e.isAmbient(), e.isVisible()), this);
			if (radiusOnUse != 0.0F) {
				radius += radiusOnUse;
				if (radius < 0.5F) {
					discard();
					return;
				}
			}
			if (durationOnUse != 0 && duration != -1) {
				duration += durationOnUse;
				if (duration <= 0) {
					discard();
					return;
				}
			}
		}
	}

	@Override
	protected void tickMotion() {
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		radius = input.getFloatOr("Radius", 3.0F);
		radiusPerTick = input.getFloatOr("RadiusPerTick", 0.0F);
		duration = input.getIntOr("Duration", 600);
		waitTime = input.getIntOr("WaitTime", 20);
	}

	/**
	 * Only the radius, its growth, the duration and the wait time are saved here. The game also
	 * saves the effects, potion contents, owner, particle, reapplication delay and on-use changes,
	 * so in this stub those keep their defaults after a reload.
	 */
	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Radius", radius);
		output.putFloat("RadiusPerTick", radiusPerTick);
		output.putInt("Duration", duration);
		output.putInt("WaitTime", waitTime);
	}
}
