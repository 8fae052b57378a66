// Stand-in for the game's ThrownSplashPotion: on landing, living entities within 4 blocks get its effects, weaker with distance.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class ThrownSplashPotion extends AbstractThrownPotion {
	public ThrownSplashPotion(EntityType<? extends ThrownSplashPotion> type, Level level) {
		super(type, level);
	}

	public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack stack) {
		super(EntityType.SPLASH_POTION, level, owner, stack);
	}

	@Override
	protected Item getDefaultItem() { return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("splash_potion")); }

	@Override
	protected void onHitAsPotion(ServerLevel level, ItemStack stack, PotionContents contents) {
		if (!contents.hasEffects()) return;
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), LivingEntity::isAlive)) {
			double d2 = distanceToSqr(e);
			if (d2 >= 16.0) continue;
			// The game gives a directly hit entity full strength and skips entities not affected
			// by potions; here distance alone sets the strength.
			double scale = 1.0 - Math.sqrt(d2) / 4.0;
			for (MobEffectInstance inst : contents.getAllEffects()) {
				var effect = inst.getEffect();
				if (effect.value().isInstantenous()) {
					effect.value().applyInstantenousEffect(level, this, getOwner(), e, inst.getAmplifier(), scale);
				} else {
					int duration = (int) (scale * inst.getDuration() + 0.5);
					if (duration > 20) e.addEffect(new MobEffectInstance(effect, duration, inst.getAmplifier(), inst.isAmbient(), inst.isVisible()), getOwner());
				}
			}
		}
	}
}
