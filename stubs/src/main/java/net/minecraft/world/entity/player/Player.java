// Stand-in for the game's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends net.minecraft.world.entity.Avatar {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	protected FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public int experienceLevel;
	public int totalExperience;
	public float experienceProgress;
	protected int attackStrengthTicker;
	/** Every message shown to this player (chat and overlay), for tests and the host to read. */
	public final List<Component> receivedMessages = new ArrayList<>();
	public final List<Component> overlayMessages = new ArrayList<>();

	public Player(Level level, GameProfile profile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = profile;
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		this.containerMenu = inventoryMenu;
		this.setUUID(profile.id());
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes()
				.add(Attributes.ATTACK_DAMAGE, 1.0)
				.add(Attributes.MOVEMENT_SPEED, 0.1F)
				.add(Attributes.ATTACK_SPEED)
				.add(Attributes.LUCK)
				.add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
				.add(Attributes.ENTITY_INTERACTION_RANGE, 3.0)
				.add(Attributes.BLOCK_BREAK_SPEED)
				.add(Attributes.SUBMERGED_MINING_SPEED)
				.add(Attributes.SNEAKING_SPEED)
				.add(Attributes.MINING_EFFICIENCY)
				.add(Attributes.SWEEPING_DAMAGE_RATIO);
	}

	public GameProfile getGameProfile() { return gameProfile; }
	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public FoodData getFoodData() { return foodData; }
	public ItemCooldowns getCooldowns() { return cooldowns; }

	public boolean isCreative() { return abilities.instabuild; }
	/**
	 * Always false in this stub, unlike the game, where a player in spectator mode reports true.
	 */
	@Override
	public boolean isSpectator() { return false; }
	public boolean hasInfiniteMaterials() { return isCreative(); }
	public boolean mayBuild() { return abilities.mayBuild; }
	public boolean isLocalPlayer() { return false; }
	public boolean canEat(boolean alwaysEdible) { return abilities.invulnerable || alwaysEdible || foodData.needsFood(); }
	public void causeFoodExhaustion(float amount) {
		if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(amount);
	}
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
	public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
	public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }
	public boolean mayInteract(ServerLevel level, net.minecraft.core.BlockPos pos) { return abilities.mayBuild; }
	public void onUpdateAbilities() { }

	private boolean fallFlying;
	public void startFallFlying() { fallFlying = true; }
	public void stopFallFlying() { fallFlying = false; }
	@Override
	public boolean isFallFlying() { return fallFlying; }

	@Override
	public Component getName() { return Component.literal(gameProfile.name()); }
	@Override
	public Component getDisplayName() { return getName(); }
	@Override
	public String getScoreboardName() { return gameProfile.name(); }
	public String getPlainTextName() { return gameProfile.name(); }

	// messages
	@Override
	public void sendSystemMessage(Component message) { receivedMessages.add(message); }
	public void displayClientMessage(Component message, boolean overlay) {
		if (overlay) overlayMessages.add(message);
		else receivedMessages.add(message);
	}
	public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

	// equipment: the main hand is the selected inventory slot
	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		if (slot == EquipmentSlot.MAINHAND) return inventory.getSelectedItem();
		return super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) {
			inventory.setSelectedItem(stack);
			refreshEquipmentModifiers();
		} else {
			super.setItemSlot(slot, stack);
		}
	}

	/** Called when this player picks up (part of) an item entity. */
	public void take(Entity entity, int amount) { }

	public boolean addItem(ItemStack stack) { return inventory.add(stack); }

	public ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }

	/** The form with a prediction flag: the server makes the item entity either way. */
	public ItemEntity drop(ItemStack stack, boolean throwRandomly, net.minecraft.util.Prediction prediction) { return drop(stack, throwRandomly, false); }

	public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setPickUpDelay(40);
		if (retainOwnership) item.setThrower(this);
		if (throwRandomly) {
			float f = random.nextFloat() * 0.5F;
			float a = random.nextFloat() * (float) (Math.PI * 2);
			item.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
		} else {
			Vec3 look = getLookAngle();
			item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
		}
		// while death loot is gathered the item joins the captured drops (LivingDropsEvent), as the loader's patch does
		if (captureDrops() != null) captureDrops().add(item);
		else if (!level().isClientSide()) level().addFreshEntity(item);
		return item;
	}

	// menus
	public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
	/** A player may board again at once after leaving a vehicle. */
	@Override
	public void removeVehicle() {
		super.removeVehicle();
		boardingCooldown = 0;
	}
	public void closeContainer() { containerMenu = inventoryMenu; }
	public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }

	// combat
	public float getCurrentItemAttackStrengthDelay() { return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0); }
	public float getAttackStrengthScale(float partialTick) {
		return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
	}
	public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

	/** Posts AttackEntityEvent, then hits the target with ATTACK_DAMAGE scaled by the attack strength, wearing the held weapon. */
	public void attack(Entity target) {
		if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(this, target)).isCanceled()) return;
		if (!target.isAttackable() || !(level() instanceof ServerLevel level)) return;
		// Damage here is only ATTACK_DAMAGE scaled by attack strength: the game also adds critical
		// hits, sweeping and enchantment bonuses, none of which this stub applies.
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		float strength = getAttackStrengthScale(0.5F);
		damage *= 0.2F + strength * strength * 0.8F;
		resetAttackStrengthTicker();
		ItemStack weapon = getMainHandItem();
		DamageSource source = damageSources().playerAttack(this);
		if (target.hurtServer(level, source, damage)) {
			if (target instanceof LivingEntity living) {
				living.knockback(0.4F * (strength > 0.9F ? 1.0F : 0.5F), Math.sin(getYRot() * Math.PI / 180.0), -Math.cos(getYRot() * Math.PI / 180.0));
				if (!weapon.isEmpty()) {
					weapon.hurtEnemy(living, this);
					weapon.postHurtEnemy(living, this);
				}
			}
			setLastHurtMob(target);
			causeFoodExhaustion(0.1F);
		}
	}

	/** Posts PlayerInteractEvent.EntityInteract, then the entity's and the held item's interaction. */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		if (isSpectator()) return InteractionResult.PASS;
		var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity));
		if (event.isCanceled()) return event.getCancellationResult();
		ItemStack stack = getItemInHand(hand);
		InteractionResult r0 = entity.interact(this, hand);
		if (r0.consumesAction()) return r0;
		if (!stack.isEmpty() && entity instanceof LivingEntity living) {
			InteractionResult r = stack.interactLivingEntity(this, living, hand);
			if (r.consumesAction()) return r;
		}
		return InteractionResult.PASS;
	}

	// experience
	public void giveExperiencePoints(int points) {
		// Negative points are not handled as the game does: no level is taken away, so progress
		// can fall below zero.
		totalExperience += points;
		experienceProgress += points / (float) getXpNeededForNextLevel();
		while (experienceProgress >= 1.0F) {
			experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
			experienceLevel++;
			experienceProgress /= getXpNeededForNextLevel();
		}
	}
	public void giveExperienceLevels(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }
	public int getXpNeededForNextLevel() {
		return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
	}

	@Override
	public void travel(Vec3 input) {
		// While flying, the input is ignored: the player only drifts on its current motion, which
		// shrinks to 0.6 of itself each tick. The game steers flight by input.
		if (abilities.flying && !isPassenger()) {
			move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
			setDeltaMovement(getDeltaMovement().scale(0.6));
			fallDistance = 0;
			return;
		}
		super.travel(input);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (isAlive() && !isSpectator() && !level().isClientSide()) {
			for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> !e.isRemoved())) e.playerTouch(this);
		}
	}

	@Override
	public void tick() {
		super.tick();
		// Hunger is not ticked here, unlike the game, so the food level only changes through
		// direct calls.
		attackStrengthTicker++;
		cooldowns.tick();
		inventory.tick();
	}

	@Override
	protected void dropEquipment(ServerLevel level) {
		super.dropEquipment(level);
		// Drops the whole inventory without checking the keepInventory rule or destroying
		// curse-of-vanishing items, as the game does.
		inventory.dropAll();
	}

	@Override
	public void die(DamageSource source) {
		super.die(source);
		setPos(getX(), getY(), getZ());
	}

	@Override
	protected void tickDeath() {
		deathTime++;
	}

	/** Copies what the network sync would carry from the server copy of this player. */
	@Override
	public void syncFrom(Entity source) {
		super.syncFrom(source);
		if (source instanceof Player p) {
			inventory.replaceWith(p.inventory);
			abilities.copyFrom(p.abilities);
			foodData.copyFrom(p.foodData);
			experienceLevel = p.experienceLevel;
			totalExperience = p.totalExperience;
			experienceProgress = p.experienceProgress;
			// the local player's mirror reads its own server data; other client entities keep theirs
			if (p.persistentData != null) persistentData = p.persistentData.copy();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
		// Experience progress within a level is not saved, unlike the game, so it is zero after a
		// reload.
		output.putInt("XpLevel", experienceLevel);
		output.putInt("XpTotal", totalExperience);
		output.putInt("foodLevel", foodData.getFoodLevel());
		output.putFloat("foodSaturationLevel", foodData.getSaturationLevel());
		ValueOutput.TypedOutputList<net.minecraft.world.ItemStackWithSlot> items = output.list("Inventory", net.minecraft.world.ItemStackWithSlot.CODEC);
		for (int i = 0; i < inventory.getContainerSize(); i++)
			if (!inventory.getItem(i).isEmpty()) items.add(new net.minecraft.world.ItemStackWithSlot(i, inventory.getItem(i)));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
		experienceLevel = input.getIntOr("XpLevel", 0);
		totalExperience = input.getIntOr("XpTotal", 0);
		foodData.setFoodLevel(input.getIntOr("foodLevel", 20));
		foodData.setSaturation(input.getFloatOr("foodSaturationLevel", 5.0F));
		input.listOrEmpty("Inventory", net.minecraft.world.ItemStackWithSlot.CODEC).stream().forEach(saved -> inventory.setItem(saved.slot(), saved.stack()));
	}
}
