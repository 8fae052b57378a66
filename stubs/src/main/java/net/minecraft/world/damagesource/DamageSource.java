// Stand-in for the game's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causingEntity;
	private final Entity directEntity;
	private final Vec3 damageSourcePosition;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
		this.type = type;
		this.causingEntity = causingEntity;
		this.directEntity = directEntity;
		this.damageSourcePosition = position;
	}

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this(type, directEntity, causingEntity, null);
	}

	public DamageSource(Holder<DamageType> type, Vec3 position) {
		this(type, null, null, position);
	}

	public DamageSource(Holder<DamageType> type, Entity entity) {
		this(type, entity, entity);
	}

	public DamageSource(Holder<DamageType> type) {
		this(type, null, null, null);
	}

	public boolean isDirect() { return causingEntity == directEntity; }
	public Entity getDirectEntity() { return directEntity; }
	public Entity getEntity() { return causingEntity; }
	public float getFoodExhaustion() { return type.value().exhaustion(); }
	public String getMsgId() { return type.value().msgId(); }
	public DamageType type() { return type.value(); }
	public Holder<DamageType> typeHolder() { return type; }
	public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
	public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

	public Vec3 getSourcePosition() {
		if (damageSourcePosition != null) return damageSourcePosition;
		return directEntity != null ? directEntity.position() : null;
	}

	public Vec3 sourcePositionRaw() { return damageSourcePosition; }

	public boolean isCreativePlayer() {
		return causingEntity instanceof Player player && player.getAbilities().instabuild;
	}

	/**
	 * Builds only the plain "death.attack.<msgId>" message in this stub; the game also uses the
	 * ".player" key with the victim's kill credit when no entity is attached, and the ".item" key
	 * naming a custom-named main-hand item of the killer.
	 */
	public Component getLocalizedDeathMessage(LivingEntity killed) {
		String base = "death.attack." + getMsgId();
		if (causingEntity == null && directEntity == null) return Component.translatable(base, killed.getDisplayName());
		Component by = causingEntity == null ? directEntity.getDisplayName() : causingEntity.getDisplayName();
		return Component.translatable(base, killed.getDisplayName(), by);
	}

	@Override
	public String toString() {
		return "DamageSource (" + getMsgId() + ")";
	}
}
