/*
 * Gives the fingercrawler head the usual melee goal set and adds a sweep driven by a cooldown.
 * Each server tick counts sweepCd down. At zero, with a live target inside 4.5 blocks, it hands
 * the attempt to MobAbilities.offer. init replaces the spawn placement of the FINGERCRAWLER type
 * with ground spawning under the standard monster rules.
 */
package com.gallatix.macabrefix.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import com.gallatix.macabrefix.MacabreNewMobs;
import com.gallatix.macabrefix.mobability.MobAbilities;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * The fingercrawler head: leads the segment chain that FingercrawlerController builds and moves.
 * A melee hunter that offers its "fingercrawler" sweep to the move engine when a target is close.
 */
public class FingercrawlerHeadEntity extends MacabreAnimMonster {
	public FingercrawlerHeadEntity(EntityType<FingercrawlerHeadEntity> type, Level level) {
		super(type, level);
		this.xpReward = 6;
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
		this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	/**
	 * Ticks until the next offer. The field is not saved, so a freshly spawned or reloaded head
	 * always waits 40 ticks before its first sweep. An accepted offer resets it to 60.
	 */
	private int sweepCd = 40;

	@Override
	public void tick() {
		super.tick();
		// Only the server runs the cooldown, and a dead head stops offering.
		if (this.level().isClientSide() || !this.isAlive())
			return;
		if (sweepCd > 0)
			sweepCd--;
		LivingEntity t = getTarget();
		// Squared distances avoid a square root. 4.5 * 4.5 is 20.25, so a target 4 blocks away
		// (16) qualifies and one 5 blocks away (25) does not. Once the counter reaches zero it
		// stays there until a target comes in range.
		if (t != null && t.isAlive() && sweepCd == 0 && distanceToSqr(t) < 4.5 * 4.5) {
			// The move engine gets the chance; a refused offer is tried again in 20 ticks.
			sweepCd = MobAbilities.offer(this, t) ? 60 : 20;
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.27D)
				.add(Attributes.MAX_HEALTH, 30.0D)
				.add(Attributes.ATTACK_DAMAGE, 5.0D)
				.add(Attributes.FOLLOW_RANGE, 32.0D)
				.add(Attributes.ARMOR, 2.0D);
	}

	/**
	 * REPLACE overrides any placement already registered for this type: ground spawns checked
	 * against the motion-blocking heightmap that ignores leaves.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
		event.register(MacabreNewMobs.FINGERCRAWLER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}
}
