// Stand-in for the game's LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float absorptionAmount;
	protected boolean dead;
	public int deathTime;
	public int hurtTime;
	public int hurtDuration;
	public float lastHurt;
	public float yBodyRot, yBodyRotO;
	public float yHeadRot, yHeadRotO;

	@Override
	public float getYHeadRot() { return yHeadRot; }

	@Override
	public void setYHeadRot(float rot) { this.yHeadRot = rot; }
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	public boolean swinging;
	public int swingTime;
	public InteractionHand swingingArm;
	public float xxa, yya, zza;
	protected boolean jumping;
	private float speed;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private Player lastHurtByPlayer;
	private LivingEntity lastHurtMob;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
	private Collection<ItemEntity> capturedDrops;

	@SuppressWarnings("unchecked")
	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		this.health = getMaxHealth();
		this.yBodyRot = random.nextFloat() * 360.0F;
		this.yHeadRot = getYRot();
		refreshDimensions();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder()
				.add(Attributes.MAX_HEALTH)
				.add(Attributes.KNOCKBACK_RESISTANCE)
				.add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR)
				.add(Attributes.ARMOR_TOUGHNESS)
				.add(Attributes.MAX_ABSORPTION)
				.add(Attributes.STEP_HEIGHT)
				.add(Attributes.SCALE)
				.add(Attributes.GRAVITY)
				.add(Attributes.SAFE_FALL_DISTANCE)
				.add(Attributes.FALL_DAMAGE_MULTIPLIER)
				.add(Attributes.JUMP_STRENGTH)
				.add(Attributes.OXYGEN_BONUS)
				.add(Attributes.BURNING_TIME)
				.add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
				.add(Attributes.WATER_MOVEMENT_EFFICIENCY)
				.add(Attributes.MOVEMENT_EFFICIENCY)
				.add(Attributes.ATTACK_KNOCKBACK);
	}

	/**
	 * Declares no synced data, so health lives in a plain field here, while the game's
	 * LivingEntity keeps health and arrow count in SynchedEntityData.
	 */
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	// attributes
	public AttributeMap getAttributes() { return attributes; }
	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
	public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
	public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
	public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0F; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }

	@Override
	protected double getDefaultGravity() {
		return attributes.hasAttribute(Attributes.GRAVITY) ? getAttributeValue(Attributes.GRAVITY) : 0.08;
	}

	// dimensions
	protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }

	@Override
	public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }

	public boolean isBaby() { return false; }

	private int arrowCount;
	public int getArrowCount() { return arrowCount; }
	public void setArrowCount(int count) { this.arrowCount = Math.max(0, count); }

	// health
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
	public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public void heal(float amount) {
		float h = getHealth();
		if (h > 0.0F) setHealth(h + amount);
	}
	public float getAbsorptionAmount() { return absorptionAmount; }
	public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
	public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

	@Override
	public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

	@Override
	public boolean isPickable() { return isAlive() && !isSpectator(); }

	@Override
	public boolean isPushable() { return isAlive() && !isSpectator(); }

	// damage
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
		LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
		if (incoming.isCanceled()) return false;
		amount = Math.max(0.0F, incoming.getAmount());
		boolean fullHit = true;
		if (invulnerableTime > 10 && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_COOLDOWN)) {
			if (amount <= lastHurt) return false;
			float extra = amount - lastHurt;
			lastHurt = amount;
			amount = extra;
			fullHit = false;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			hurtDuration = 10;
			hurtTime = hurtDuration;
		}
		actuallyHurt(level, source, amount);
		Entity attacker = source.getEntity();
		if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
		if (attacker instanceof Player player) lastHurtByPlayer = player;
		if (fullHit) {
			needsSync = true;
			Entity direct = source.getDirectEntity();
			if (direct != null && direct != this && !source.is(IS_EXPLOSION)) {
				knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
			}
		}
		if (isDeadOrDying()) {
			die(source);
		} else if (fullHit) {
			SoundEvent sound = getHurtSound(source);
			if (sound != null) playSound(sound, getSoundVolume(), 1.0F);
		}
		return true;
	}

	/** Applies armour and absorption, posts LivingDamageEvent.Pre/Post and lowers health. */
	protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
		if (amount <= 0.0F) return;
		float original = amount;
		amount = getDamageAfterArmorAbsorb(source, amount);
		amount = getDamageAfterMagicAbsorb(source, amount);
		float absorbed = Math.min(getAbsorptionAmount(), amount);
		setAbsorptionAmount(getAbsorptionAmount() - absorbed);
		amount -= absorbed;
		LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, original, amount));
		amount = Math.max(0.0F, pre.getNewDamage());
		float healthBefore = getHealth();
		if (amount > 0.0F) {
			setHealth(getHealth() - amount);
			if (this instanceof Player player) player.causeFoodExhaustion(source.getFoodExhaustion());
		}
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, original, amount, healthBefore - getHealth()));
	}

	private static final net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> IS_EXPLOSION = net.minecraft.tags.TagKey.create(
			net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.Identifier.withDefaultNamespace("is_explosion"));
	private static final net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_ARMOR = net.minecraft.tags.TagKey.create(
			net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.Identifier.withDefaultNamespace("bypasses_armor"));

	private static final net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_EFFECTS = net.minecraft.tags.TagKey.create(
			net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.Identifier.withDefaultNamespace("bypasses_effects"));
	private static final net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_RESISTANCE = net.minecraft.tags.TagKey.create(
			net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.Identifier.withDefaultNamespace("bypasses_resistance"));

	/** The Resistance effect takes a fifth of the damage per level, as in the game (unless the damage bypasses effects or resistance). */
	protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
		if (source.is(BYPASSES_EFFECTS) || source.is(BYPASSES_RESISTANCE) || !hasEffect(net.minecraft.world.effect.MobEffects.RESISTANCE)) return amount;
		int resisted = (getEffect(net.minecraft.world.effect.MobEffects.RESISTANCE).getAmplifier() + 1) * 5;
		// Enchantment protection is not applied after Resistance here, unlike the game.
		return Math.max(amount * (25 - resisted) / 25.0F, 0.0F);
	}

	protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
		// Armour items are never damaged here; the game's version also calls hurtArmor before the
		// armour formula.
		if (source.is(BYPASSES_ARMOR)) return amount;
		float armor = getArmorValue();
		float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		if (armor <= 0.0F) return amount;
		float f = 2.0F + toughness / 4.0F;
		float reduction = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
		return amount * (1.0F - reduction / 25.0F);
	}

	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
		dead = true;
		SoundEvent deathSound = getDeathSound();
		if (deathSound != null) playSound(deathSound, getSoundVolume(), getVoicePitch());
		Entity killer = source.getEntity();
		if (killer instanceof LivingEntity living) living.killedEntity(level() instanceof ServerLevel sl ? sl : null, this, source);
		if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
		setPose(Pose.DYING);
	}

	public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) { return true; }

	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		capturedDrops = new ArrayList<>();
		// Any earlier player hit counts as recent here because lastHurtByPlayer is never cleared;
		// the game requires the hit to fall within its memory time.
		boolean recentlyHit = lastHurtByPlayer != null;
		if (shouldDropLoot(level)) dropFromLootTable(level, source, recentlyHit);
		dropCustomDeathLoot(level, source, recentlyHit);
		dropEquipment(level);
		Collection<ItemEntity> drops = capturedDrops;
		capturedDrops = null;
		LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit));
		if (!event.isCanceled()) for (ItemEntity item : event.getDrops()) level.addFreshEntity(item);
	}

	public java.util.Optional<net.minecraft.resources.ResourceKey<LootTable>> getLootTable() { return getType().getDefaultLootTable(); }

	/** Rolls the entity's loot table (an empty one when no file ships) and drops what comes out. */
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean recentlyHit) {
		java.util.Optional<net.minecraft.resources.ResourceKey<LootTable>> key = getLootTable();
		if (key.isEmpty()) return;
		LootTable table = level.getServer().reloadableRegistries().getLootTable(key.get());
		LootParams.Builder params = new LootParams.Builder(level)
				.withParameter(LootContextParams.THIS_ENTITY, this)
				.withParameter(LootContextParams.ORIGIN, position())
				.withParameter(LootContextParams.DAMAGE_SOURCE, source)
				.withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
				.withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
		if (recentlyHit) params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer);
		for (ItemStack stack : table.getRandomItems(params.create(LootContextParamSets.ENTITY))) spawnAtLocation(level, stack);
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

	protected void dropEquipment(ServerLevel level) { }

	/** While death loot is being gathered, drops are held back for LivingDropsEvent. */
	@Override
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
		if (stack.isEmpty()) return null;
		if (capturedDrops != null) {
			ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
			item.setDefaultPickUpDelay();
			capturedDrops.add(item);
			return item;
		}
		return super.spawnAtLocation(level, stack, yOffset);
	}

	public Collection<ItemEntity> captureDrops() { return capturedDrops; }

	protected void tickDeath() {
		deathTime++;
		if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
	}

	@Override
	public void kill(ServerLevel level) {
		hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
	}

	/**
	 * Both sounds are null here, so nothing plays; the game's LivingEntity defaults to the generic
	 * hurt and death sounds.
	 */
	protected SoundEvent getHurtSound(DamageSource source) { return null; }
	protected SoundEvent getDeathSound() { return null; }
	public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }
	public void setYBodyRot(float rot) { this.yBodyRot = rot; }
	public boolean shouldDropExperience() { return !isBaby(); }
	protected boolean shouldDropLoot(ServerLevel level) { return !isBaby(); }
	/**
	 * Does nothing here, while the game spawns experience orbs.
	 */
	protected void dropExperience(ServerLevel level, Entity killer) { }
	public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
	protected float getSoundVolume() { return 1.0F; }


	public void knockback(double strength, double x, double z, DamageSource source, float unused) {
		knockback(strength, x, z);
	}

	public void knockback(double strength, double x, double z) {
		strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (strength <= 0.0) return;
		needsSync = true;
		Vec3 dm = getDeltaMovement();
		// The game picks a small random direction when x and z are near zero before normalising,
		// which this stub does not.
		Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
		setDeltaMovement(dm.x / 2.0 - push.x, onGround() ? Math.min(0.4, dm.y / 2.0 + strength) : dm.y, dm.z / 2.0 - push.z);
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, (float) fallDistance, multiplier));
		if (event.isCanceled()) return false;
		double safe = attributes.hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
		double mult = attributes.hasAttribute(Attributes.FALL_DAMAGE_MULTIPLIER) ? getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER) : 1.0;
		int damage = Mth.ceil((event.getDistance() - safe) * event.getDamageMultiplier() * mult);
		if (damage <= 0) return false;
		if (level() instanceof ServerLevel sl) hurtServer(sl, source, damage);
		return true;
	}

	// last hurt
	public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
	/**
	 * Nothing here clears this mob later; the game drops it once it dies or 100 ticks after the
	 * timestamp.
	 */
	public void setLastHurtByMob(LivingEntity mob) { this.lastHurtByMob = mob; this.lastHurtByMobTimestamp = tickCount; }
	public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
	public Player getLastHurtByPlayer() { return lastHurtByPlayer; }
	/**
	 * memoryTime is ignored and the player is never forgotten here, while the game clears
	 * lastHurtByPlayer when its memory time runs out.
	 */
	public void setLastHurtByPlayer(Player player, int memoryTime) { this.lastHurtByPlayer = player; }
	public LivingEntity getLastHurtMob() { return lastHurtMob; }
	public void setLastHurtMob(Entity entity) { if (entity instanceof LivingEntity l) this.lastHurtMob = l; }
	public LivingEntity getKillCredit() {
		if (lastHurtByPlayer != null) return lastHurtByPlayer;
		return lastHurtByMob;
	}

	// effects
	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
	public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
		Map<Holder<MobEffect>, MobEffectInstance> map = new LinkedHashMap<>();
		for (MobEffectInstance i : activeEffects.values()) map.put(i.getEffect(), i);
		return map;
	}
	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
	public final boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

	public boolean addEffect(MobEffectInstance instance, Entity source) {
		if (!canBeAffected(instance)) return false;
		MobEffectInstance old = activeEffects.get(instance.getEffect().value());
		NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
		if (old == null) {
			activeEffects.put(instance.getEffect().value(), instance);
			onEffectAdded(instance, source);
			instance.onEffectAdded(this);
			return true;
		}
		MobEffectInstance before = new MobEffectInstance(old);
		if (old.update(instance)) {
			onEffectUpdated(old, true, source);
			return true;
		}
		return false;
	}

	/**
	 * Skips canBeAffected here, while the game's forceAddEffect does nothing for an effect the
	 * entity cannot take.
	 */
	public void forceAddEffect(MobEffectInstance instance, Entity source) {
		MobEffectInstance old = activeEffects.put(instance.getEffect().value(), instance);
		if (old == null) onEffectAdded(instance, source);
		else onEffectUpdated(instance, true, source);
	}

	public boolean canBeAffected(MobEffectInstance instance) {
		MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
		return event.getApplicationResult();
	}

	protected void onEffectAdded(MobEffectInstance instance, Entity source) {
		if (!level().isClientSide()) {
			instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
			instance.onEffectStarted(this);
		}
	}

	protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
		if (reapply && !level().isClientSide()) {
			MobEffect effect = instance.getEffect().value();
			effect.removeAttributeModifiers(attributes);
			effect.addAttributeModifiers(attributes, instance.getAmplifier());
		}
	}

	protected void onEffectsRemoved(Collection<MobEffectInstance> removed) {
		if (!level().isClientSide()) for (MobEffectInstance i : removed) i.getEffect().value().removeAttributeModifiers(attributes);
	}

	public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(effect.value()); }

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance instance = activeEffects.get(effect.value());
		if (instance == null) return false;
		if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance)).isCanceled()) return false;
		activeEffects.remove(effect.value());
		onEffectsRemoved(List.of(instance));
		return true;
	}

	public boolean removeAllEffects() {
		if (level().isClientSide()) return false;
		boolean any = false;
		for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
			if (removeEffect(instance.getEffect())) any = true;
		}
		return any;
	}

	protected void tickEffects() {
		if (level() instanceof ServerLevel sl) {
			Iterator<MobEffectInstance> it = activeEffects.values().iterator();
			List<MobEffectInstance> expired = new ArrayList<>();
			for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
				if (!instance.tickServer(sl, this, () -> { })) {
					if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()) {
						activeEffects.remove(instance.getEffect().value());
						expired.add(instance);
					}
				}
			}
			if (!expired.isEmpty()) onEffectsRemoved(expired);
		} else {
			for (MobEffectInstance instance : activeEffects.values()) instance.tickClient();
		}
	}

	// equipment
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		ItemStack stack = equipment.get(slot);
		return stack == null ? ItemStack.EMPTY : stack;
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
		refreshEquipmentModifiers();
	}

	/** Keeps the attribute modifiers of the worn/held stacks applied: removed when a stack leaves its slot, added when one enters. */
	protected void refreshEquipmentModifiers() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack current = getItemBySlot(slot);
			ItemStack applied = appliedEquipment.getOrDefault(slot, ItemStack.EMPTY);
			if (current == applied) continue;
			if (!applied.isEmpty()) {
				applied.getAttributeModifiers().forEach(slot, (attribute, modifier) -> {
					AttributeInstance instance = attributes.getInstance(attribute);
					if (instance != null) instance.removeModifier(modifier.id());
				});
			}
			if (!current.isEmpty()) {
				current.getAttributeModifiers().forEach(slot, (attribute, modifier) -> {
					AttributeInstance instance = attributes.getInstance(attribute);
					if (instance != null) instance.addOrUpdateTransientModifier(modifier);
				});
			}
			appliedEquipment.put(slot, current);
		}
	}
	public boolean hasItemInSlot(EquipmentSlot slot) { return !getItemBySlot(slot).isEmpty(); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? getItemBySlot(EquipmentSlot.MAINHAND) : getItemBySlot(EquipmentSlot.OFFHAND);
	}
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}
	public boolean isHolding(Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }
	public Iterable<ItemStack> getArmorSlots() {
		List<ItemStack> list = new ArrayList<>();
		for (EquipmentSlot slot : EquipmentSlot.values()) if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) list.add(getItemBySlot(slot));
		return list;
	}
	public boolean canUseSlot(EquipmentSlot slot) { return true; }

	/** The slot a stack is worn in: its EQUIPPABLE component's slot, else the main hand. */
	public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
		net.minecraft.world.item.equipment.Equippable equippable = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
		return equippable != null && canUseSlot(equippable.slot()) ? equippable.slot() : EquipmentSlot.MAINHAND;
	}

	// hands and use
	public void swing(InteractionHand hand) { swing(hand, false); }
	public void swing(InteractionHand hand, net.minecraft.world.item.component.SwingAnimation animation, boolean updateSelf) {
		swing(hand, updateSelf);
	}

	/**
	 * updateSelf is ignored; on a server the game sends the swing to watching players and also
	 * restarts a swing already past half its length.
	 */
	public void swing(InteractionHand hand, boolean updateSelf) {
		if (!swinging || swingTime < 0) {
			swingTime = -1;
			swinging = true;
			swingingArm = hand;
		}
	}
	public boolean isSwinging() { return swinging; }
	protected void updateSwingTime() {
		if (swinging) {
			swingTime++;
			// The swing always lasts 6 ticks here; the game lengthens or shortens it with Mining
			// Fatigue and Haste.
			if (swingTime >= 6) {
				swingTime = 0;
				swinging = false;
			}
		} else {
			swingTime = 0;
		}
	}

	/**
	 * No LivingEntityUseItemEvent.Start is posted here, so listeners cannot change or cancel the
	 * use duration as they can under NeoForge.
	 */
	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		useItem = stack;
		useItemRemaining = stack.getUseDuration(this);
		usedItemHand = hand;
	}
	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public ItemStack getUseItem() { return useItem; }
	public int getUseItemRemainingTicks() { return useItemRemaining; }
	public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
	public InteractionHand getUsedItemHand() { return usedItemHand; }
	public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
	public void releaseUsingItem() {
		if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
		stopUsingItem();
	}
	protected void completeUsingItem() {
		if (useItem.isEmpty()) return;
		ItemStack used = useItem.copy();
		ItemStack result = useItem.finishUsingItem(level(), this);
		net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Finish finish =
				new net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, used, useItemRemaining, result);
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(finish);
		result = finish.getResultStack();
		if (result != useItem) setItemInHand(usedItemHand, result);
		stopUsingItem();
	}
	private void updateUsingItem() {
		if (!isUsingItem()) return;
		// Needs the very same stack object; the game keeps going while the hand holds the same
		// item, and calls onUseTick each tick, which this stub never does.
		if (getItemInHand(usedItemHand) != useItem) {
			stopUsingItem();
			return;
		}
		if (--useItemRemaining <= 0) completeUsingItem();
	}

	// movement
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	public void setXxa(float xxa) { this.xxa = xxa; }
	public void setYya(float yya) { this.yya = yya; }
	public void setZza(float zza) { this.zza = zza; }
	public boolean isSensitiveToWater() { return false; }
	/**
	 * Always false here; the game returns true while a shield is raised.
	 */
	public boolean isBlocking() { return false; }
	/**
	 * Always false here; the game checks the block at the feet, such as ladders and vines.
	 */
	public boolean onClimbable() { return false; }
	/**
	 * Always false here; the game reads a shared flag set while gliding with an elytra.
	 */
	public boolean isFallFlying() { return false; }
	/**
	 * Always false here; the game checks an entity type tag.
	 */
	public boolean canBreatheUnderwater() { return false; }
	/**
	 * Ignores Jump Boost and the block jump factor, such as honey, both of which the game applies.
	 */
	public float getJumpPower() { return attributes.hasAttribute(Attributes.JUMP_STRENGTH) ? (float) getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42F; }

	/**
	 * No forward boost is added for a sprint jump, unlike the game.
	 */
	public void jumpFromGround() {
		Vec3 dm = getDeltaMovement();
		setDeltaMovement(dm.x, Math.max(getJumpPower(), dm.y), dm.z);
		needsSync = true;
	}

	@Override
	protected void tickMotion() {
	}

	/** Below the world a living entity takes out-of-world damage instead of vanishing. */
	@Override
	protected void onBelowWorld() {
		if (level() instanceof ServerLevel sl) hurtServer(sl, damageSources().fellOutOfWorld(), 4.0F);
	}

	@Override
	public void tick() {
		super.tick();
		refreshEquipmentModifiers();
		updateUsingItem();
		updateSwingTime();
		if (hurtTime > 0) hurtTime--;
		tickEffects();
		if (isDeadOrDying()) {
			tickDeath();
			return;
		}
		aiStep();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
	}

	public void aiStep() {
		if (level().isClientSide()) {
			InterpolationHandler interp = getInterpolation();
			if (interp != null) interp.interpolate();
		}
		if (isPassenger()) {
			followVehicle();
			return;
		}
		// Jumps on every grounded tick here; the game waits 10 ticks between jumps.
		if (jumping && onGround()) jumpFromGround();
		travel(new Vec3(xxa, yya, zza));
		if (!level().isClientSide()) pushEntities();
	}

	protected void pushEntities() {
		for (Entity e : level().getEntities(this, getBoundingBox(), e -> e.isPushable() && !e.isSpectator())) doPush(e);
	}

	protected void doPush(Entity other) { other.push(this); }

	/** Applies input, gravity, collision and friction. */
	public void travel(Vec3 input) {
		if (input.lengthSqr() > 1.0E-7) {
			float f = getSpeed() > 0 ? getSpeed() : (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
			Vec3 in = input.lengthSqr() > 1.0 ? input.normalize() : input;
			float sin = Mth.sin(getYRot() * ((float) Math.PI / 180F));
			float cos = Mth.cos(getYRot() * ((float) Math.PI / 180F));
			// On ground this adds the movement speed itself whatever the friction, and in air
			// speed times 0.02/0.21; the game uses speed times 0.216 over friction cubed on ground
			// (about 1.33 times speed at 0.546) and 0.02 in air, and has separate water and lava
			// physics.
			double mx = (in.x * cos - in.z * sin) * f * (onGround() ? 0.21 : 0.02) / 0.21;
			double mz = (in.z * cos + in.x * sin) * f * (onGround() ? 0.21 : 0.02) / 0.21;
			addDeltaMovement(new Vec3(mx, 0, mz));
		}
		move(MoverType.SELF, getDeltaMovement());
		Vec3 dm = getDeltaMovement();
		double y = dm.y;
		if (!isNoGravity()) y -= getGravity();
		// on the ground the block underfoot sets the friction (0.6 for most: 0.546), as the game does
		float friction = onGround() ? level().getBlockState(net.minecraft.core.BlockPos.containing(getX(), getY() - 0.5000001, getZ())).getBlock().getFriction() * 0.91F : 0.91F;
		setDeltaMovement(dm.x * friction, y * 0.98, dm.z * friction);
		double moved = Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo));
		walkAnimation.update((float) Math.min(moved * 4.0, 1.0), 0.4F);
	}

	@Override
	public void syncFrom(Entity source) {
		super.syncFrom(source);
		if (source instanceof LivingEntity l) {
			health = l.health;
			absorptionAmount = l.absorptionAmount;
			hurtTime = l.hurtTime;
			deathTime = l.deathTime;
			yBodyRot = l.yBodyRot;
			yBodyRotO = l.yBodyRotO;
			yHeadRot = l.yHeadRot;
			yHeadRotO = l.yHeadRotO;
			swinging = l.swinging;
			swingTime = l.swingTime;
			activeEffects.clear();
			for (MobEffectInstance i : l.activeEffects.values()) activeEffects.put(i.getEffect().value(), new MobEffectInstance(i));
			// the game sends the client-syncable attributes (ClientboundUpdateAttributesPacket)
			for (AttributeInstance i : l.getAttributes().getAttributes()) {
				AttributeInstance mine = i.getAttribute().value().isClientSyncable() ? getAttributes().getInstance(i.getAttribute()) : null;
				if (mine != null) mine.replaceFrom(i);
			}
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				if (slot != EquipmentSlot.MAINHAND || !(this instanceof Player)) equipment.put(slot, l.getItemBySlot(slot).copy());
			}
		}
	}

	/** Leaving a vehicle on the server puts the rider at the vehicle's dismount spot. */
	@Override
	public void removeVehicle() {
		Entity v = getVehicle();
		super.removeVehicle();
		if (v != null && !isRemoved() && !level().isClientSide()) {
			Vec3 at = v.isRemoved() ? position() : v.getDismountLocationForPassenger(this);
			snapTo(at.x, at.y, at.z, getYRot(), getXRot());
		}
	}

	// save
	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		// Equipment and the hurt-by timestamp are not saved here, unlike the game.
		output.putFloat("Health", getHealth());
		output.putFloat("AbsorptionAmount", getAbsorptionAmount());
		output.putShort("HurtTime", (short) hurtTime);
		output.putShort("DeathTime", (short) deathTime);
		ValueOutput.ValueOutputList saved = output.childrenList("attributes");
		for (AttributeInstance i : attributes.getAttributes()) {
			ValueOutput a = saved.addChild();
			a.putString("id", i.getAttribute().getRegisteredName());
			a.putDouble("base", i.getBaseValue());
			ValueOutput.ValueOutputList modifiers = a.childrenList("modifiers");
			for (net.minecraft.world.entity.ai.attributes.AttributeModifier m : i.getPermanentModifiers()) {
				ValueOutput o = modifiers.addChild();
				o.putString("id", m.id().toString());
				o.putDouble("amount", m.amount());
				// Writes the enum constant name, such as ADD_VALUE, while the game's codec writes
				// the lower-case serialized name, such as add_value.
				o.putString("operation", m.operation().name());
			}
		}
		ValueOutput.ValueOutputList effects = output.childrenList("active_effects");
		for (MobEffectInstance e : activeEffects.values()) {
			ValueOutput o = effects.addChild();
			o.putString("id", e.getEffect().getRegisteredName());
			o.putInt("duration", e.getDuration());
			o.putInt("amplifier", e.getAmplifier());
			o.putBoolean("ambient", e.isAmbient());
			o.putBoolean("show_particles", e.isVisible());
			o.putBoolean("show_icon", e.showIcon());
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		for (ValueInput a : input.childrenListOrEmpty("attributes")) {
			AttributeInstance i = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.get(net.minecraft.resources.Identifier.parse(a.getStringOr("id", "")))
					.map(attributes::getInstance).orElse(null);
			if (i == null) continue;
			i.setBaseValue(a.getDoubleOr("base", i.getBaseValue()));
			for (ValueInput o : a.childrenListOrEmpty("modifiers"))
				i.addOrReplacePermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(net.minecraft.resources.Identifier.parse(o.getStringOr("id", "")),
						o.getDoubleOr("amount", 0), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.valueOf(o.getStringOr("operation", "ADD_VALUE"))));
		}
		for (ValueInput o : input.childrenListOrEmpty("active_effects"))
			net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(net.minecraft.resources.Identifier.parse(o.getStringOr("id", ""))).ifPresent(effect -> {
				MobEffectInstance e = new MobEffectInstance(effect, o.getIntOr("duration", 0), o.getIntOr("amplifier", 0), o.getBooleanOr("ambient", false),
						o.getBooleanOr("show_particles", true), o.getBooleanOr("show_icon", true));
				activeEffects.put(effect.value(), e);
				effect.value().addAttributeModifiers(attributes, e.getAmplifier());
			});
		setAbsorptionAmount(input.getFloatOr("AbsorptionAmount", 0.0F));
		// Assigns health without clamping to max health; the game goes through setHealth, which
		// clamps.
		health = input.getFloatOr("Health", getMaxHealth());
		hurtTime = input.getShortOr("HurtTime", (short) 0);
		deathTime = input.getShortOr("DeathTime", (short) 0);
	}
}
