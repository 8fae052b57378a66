// Stand-in for the game's Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
	protected Monster(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.xpReward = 5;
	}

	public static AttributeSupplier.Builder createMonsterAttributes() {
		return createMobAttributes().add(Attributes.ATTACK_DAMAGE);
	}

	/** Monsters spawn on solid ground when the difficulty is not peaceful. */
	public static boolean checkMonsterSpawnRules(EntityType<? extends Monster> type, net.minecraft.world.level.ServerLevelAccessor level,
			net.minecraft.world.entity.EntitySpawnReason reason, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
		// No light check here, unlike the game, which also requires the spot to be dark enough
		// unless the spawn reason ignores light.
		return level.getLevel().getDifficulty() != net.minecraft.world.Difficulty.PEACEFUL && checkMobSpawnRules(type, level, reason, pos, random);
	}

	@Override
	protected boolean shouldDespawnInPeaceful() { return true; }

	@Override
	public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
