// Stand-in for the game's MobEffect.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;
	private final Map<Holder<Attribute>, AttributeTemplate> attributeModifiers = new LinkedHashMap<>();
	private String descriptionId;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public MobEffectCategory getCategory() { return category; }
	public int getColor() { return color; }
	public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
	public boolean isInstantenous() { return false; }

	/** Called on the server each tick the effect is due (see shouldApplyEffectTickThisTick); false removes the effect. */
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }

	public void applyInstantenousEffect(ServerLevel level, net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity indirectSource, LivingEntity entity, int amplifier, double health) {
		applyEffectTick(level, entity, amplifier);
	}

	public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) { return false; }
	public void onEffectStarted(LivingEntity entity, int amplifier) { }
	public void onEffectAdded(LivingEntity entity, int amplifier) { }
	public void onMobRemoved(ServerLevel level, LivingEntity entity, int amplifier, net.minecraft.world.entity.Entity.RemovalReason reason) { }
	public void onMobHurt(ServerLevel level, LivingEntity entity, int amplifier, net.minecraft.world.damagesource.DamageSource source, float amount) { }

	public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
		attributeModifiers.put(attribute, new AttributeTemplate(id, amount, operation));
		return this;
	}

	public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) {
		attributeModifiers.forEach((attribute, template) -> consumer.accept(attribute, template.create(amplifier)));
	}

	public void addAttributeModifiers(AttributeMap map, int amplifier) {
		attributeModifiers.forEach((attribute, template) -> {
			AttributeInstance instance = map.getInstance(attribute);
			if (instance != null) {
				instance.removeModifier(template.id());
				instance.addPermanentModifier(template.create(amplifier));
			}
		});
	}

	public void removeAttributeModifiers(AttributeMap map) {
		attributeModifiers.forEach((attribute, template) -> {
			AttributeInstance instance = map.getInstance(attribute);
			if (instance != null) instance.removeModifier(template.id());
		});
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			Identifier key = BuiltInRegistries.MOB_EFFECT.getKey(this);
			// An unregistered effect gives "effect.unregistered" in this stub; the game's
			// description id for a missing key ends in "unregistered_sadface" instead.
			descriptionId = key == null ? "effect.unregistered" : "effect." + key.getNamespace() + "." + key.getPath();
		}
		return descriptionId;
	}

	public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

	record AttributeTemplate(Identifier id, double amount, AttributeModifier.Operation operation) {
		AttributeModifier create(int amplifier) {
			return new AttributeModifier(id, amount * (amplifier + 1), operation);
		}
	}
}
