/*
 * Defines a stationary, harmless mob that spawns naturally under the usual monster rules, gives no
 * experience and has no animation controllers.
 */
package com.gallatix.macabre.entity;

import com.gallatix.macabre.init.MacabreModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class GomoriaBlockEntity extends Monster {
	public GomoriaBlockEntity(EntityType<? extends GomoriaBlockEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// A block-like mob: it stays where it is and only turns to face players.
		this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 8));
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
		// It spawns on the ground surface, ignoring leaves, wherever
		// Monster.checkMonsterSpawnRules allows. REPLACE overrides any earlier placement for this
		// type.
		event.register(MacabreModEntities.GOMORIA_BLOCK.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> (Monster.checkMonsterSpawnRules(entityType, world, reason, pos, random)), RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// Zero speed, zero attack damage and knockback resistance 1 keep it from moving, from
		// dealing melee damage and from being knocked away.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 20);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 0);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		return builder;
	}
}
