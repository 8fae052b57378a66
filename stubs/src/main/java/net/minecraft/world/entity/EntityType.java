// Stand-in for the game's EntityType.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> implements net.minecraft.world.level.entity.EntityTypeTest<Entity, T> {
	public static final EntityType<Player> PLAYER = register("player",
			Builder.<Player>createNothing(MobCategory.MISC).noSave().noSummon().sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32).updateInterval(2));
	public static final EntityType<ItemEntity> ITEM = register("item",
			Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F).clientTrackingRange(6).updateInterval(20));
	public static final EntityType<Snowball> SNOWBALL = register("snowball",
			Builder.<Snowball>of(Snowball::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10));
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = register("block_display",
			Builder.<Display.BlockDisplay>of(Display.BlockDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F).clientTrackingRange(10).updateInterval(1));

	public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud",
			Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC).fireImmune().sized(6.0F, 0.5F).clientTrackingRange(10).updateInterval(Integer.MAX_VALUE));

	public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = register("item_display",
			Builder.<Display.ItemDisplay>of(Display.ItemDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F).clientTrackingRange(10).updateInterval(1));
	public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = register("falling_block",
			Builder.<net.minecraft.world.entity.item.FallingBlockEntity>of(net.minecraft.world.entity.item.FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F).clientTrackingRange(10).updateInterval(20));

	public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = register("armor_stand",
			Builder.<net.minecraft.world.entity.decoration.ArmorStand>of(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F).eyeHeight(1.7775F).clientTrackingRange(10));

	public static final EntityType<net.minecraft.world.entity.projectile.arrow.Arrow> ARROW = register("arrow",
			Builder.<net.minecraft.world.entity.projectile.arrow.Arrow>of(net.minecraft.world.entity.projectile.arrow.Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F).eyeHeight(0.13F).clientTrackingRange(4).updateInterval(20));

	public static final EntityType<net.minecraft.world.entity.monster.zombie.Zombie> ZOMBIE = register("zombie",
			Builder.<net.minecraft.world.entity.monster.zombie.Zombie>of(net.minecraft.world.entity.monster.zombie.Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8));
	public static final EntityType<net.minecraft.world.entity.monster.zombie.Husk> HUSK = register("husk",
			Builder.<net.minecraft.world.entity.monster.zombie.Husk>of(net.minecraft.world.entity.monster.zombie.Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8));
	public static final EntityType<net.minecraft.world.entity.animal.cow.Cow> COW = register("cow",
			Builder.<net.minecraft.world.entity.animal.cow.Cow>of(net.minecraft.world.entity.animal.cow.Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F).eyeHeight(1.3F).clientTrackingRange(10));

	public static final EntityType<net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion> SPLASH_POTION = register("splash_potion",
			Builder.<net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion>of(net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10));

	private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), builder.build(key));
	}

	/**
	 * The game's type also stores settings this stub drops, such as immune blocks, the far-spawn
	 * flag and required feature flags.
	 */
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private final boolean canSummon;
	private final boolean canSave;
	private final int clientTrackingRange;
	private final int updateInterval;
	private final String descriptionId;

	public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
			boolean canSummon, boolean canSave, int clientTrackingRange, int updateInterval, String descriptionId) {
		this.factory = factory;
		this.category = category;
		this.dimensions = dimensions;
		this.fireImmune = fireImmune;
		this.canSummon = canSummon;
		this.canSave = canSave;
		this.clientTrackingRange = clientTrackingRange;
		this.updateInterval = updateInterval;
		this.descriptionId = descriptionId;
	}

	public static Identifier getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public static Optional<EntityType<?>> byString(String id) {
		Identifier key = Identifier.tryParse(id);
		if (key == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(key)) return Optional.empty();
		return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.getValue(key));
	}

	/**
	 * The spawn reason is ignored and no feature-flag check runs, whereas the game's create
	 * returns null for a type not enabled in the level.
	 */
	public T create(Level level, EntitySpawnReason reason) {
		return factory.create(this, level);
	}

	public T create(Level level) {
		return create(level, EntitySpawnReason.COMMAND);
	}

	public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
		T entity = create(level, reason);
		if (entity == null) return null;
		entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		if (entity instanceof Mob mob) {
			mob.yHeadRot = mob.getYRot();
			mob.yBodyRot = mob.getYRot();
			net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
					new net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent(mob, level, mob.getX(), mob.getY(), mob.getZ(),
							level.getCurrentDifficultyAt(pos), reason, null));
			if (event.isSpawnCancelled()) return null;
			if (!event.isCanceled()) mob.finalizeSpawn(level, event.getDifficulty(), reason, event.getSpawnData());
		}
		// The game adds the entity together with its passengers and then lets a mob play its
		// ambient sound; this stub only adds the entity itself.
		level.addFreshEntity(entity);
		return entity;
	}

	/** The older spawn form (MobSpawnType became EntitySpawnReason). */
	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
		// The game has no overload taking MobSpawnType; only this stub offers it.
		return spawn(level, pos, reason.reason());
	}

	public boolean is(TagKey<EntityType<?>> tag) {
		return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
	}

	public boolean is(EntityType<?> other) { return this == other; }

	/** The loot table its mobs roll on death: <namespace>:entities/<path> of its registry id. */
	public Optional<ResourceKey<net.minecraft.world.level.storage.loot.LootTable>> getDefaultLootTable() {
		Identifier key = getKey(this);
		return key == null ? Optional.empty() : Optional.of(ResourceKey.create(Registries.LOOT_TABLE, key.withPrefix("entities/")));
	}

	public net.minecraft.core.Holder.Reference<EntityType<?>> builtInRegistryHolder() {
		return BuiltInRegistries.ENTITY_TYPE.get(getKey(this)).orElseThrow(() -> new IllegalStateException("Unregistered entity type " + descriptionId));
	}

	public EntityDimensions getDimensions() { return dimensions; }
	public float getWidth() { return dimensions.width(); }
	public float getHeight() { return dimensions.height(); }
	public MobCategory getCategory() { return category; }
	public boolean fireImmune() { return fireImmune; }
	public boolean canSummon() { return canSummon; }
	public boolean canSerialize() { return canSave; }
	public int clientTrackingRange() { return clientTrackingRange; }
	public int updateInterval() { return updateInterval; }
	public String getDescriptionId() { return descriptionId; }
	public Component getDescription() { return Component.translatable(descriptionId); }

	public String toShortString() {
		Identifier key = getKey(this);
		return key == null ? descriptionId : key.getPath();
	}

	@Override
	public String toString() {
		Identifier key = getKey(this);
		return key == null ? "EntityType[" + descriptionId + "]" : key.toString();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private boolean fireImmune;
		private boolean canSummon = true;
		private boolean canSave = true;
		private int clientTrackingRange = 5;
		private int updateInterval = 3;
		private Float eyeHeight;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
			return new Builder<>((type, level) -> null, category);
		}

		public Builder<T> sized(float width, float height) {
			this.dimensions = EntityDimensions.scalable(width, height);
			return this;
		}

		public Builder<T> eyeHeight(float eyeHeight) {
			this.eyeHeight = eyeHeight;
			return this;
		}

		public Builder<T> fireImmune() { this.fireImmune = true; return this; }
		public Builder<T> noSummon() { this.canSummon = false; return this; }
		public Builder<T> noSave() { this.canSave = false; return this; }
		public Builder<T> clientTrackingRange(int range) { this.clientTrackingRange = range; return this; }
		public Builder<T> updateInterval(int interval) { this.updateInterval = interval; return this; }
		public Builder<T> setTrackingRange(int range) { return clientTrackingRange(range); }
		public Builder<T> setUpdateInterval(int interval) { return updateInterval(interval); }
		/**
		 * These three record nothing and ignore their arguments, while the game's builder keeps
		 * the velocity-update, far-spawn and immune-block settings for the built type.
		 */
		public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
		public Builder<T> canSpawnFarFromPlayer() { return this; }
		public Builder<T> immuneTo(Object... blocks) { return this; }

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			Identifier id = key.identifier();
			return build("entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
		}

		public EntityType<T> build(String descriptionOrId) {
			String desc = descriptionOrId.startsWith("entity.") ? descriptionOrId : "entity.minecraft." + descriptionOrId;
			// Eye height is applied at build time, so it survives a later sized call; in the game
			// eyeHeight changes the dimensions at once and a later sized call resets it.
			EntityDimensions dims = eyeHeight == null ? dimensions : dimensions.withEyeHeight(eyeHeight);
			return new EntityType<>(factory, category, dims, fireImmune, canSummon, canSave, clientTrackingRange, updateInterval, desc);
		}
	}

	/** The entity itself when it is of this type, else null. */
	@Override
	@SuppressWarnings("unchecked")
	public T tryCast(Entity entity) {
		return entity != null && entity.getType() == this ? (T) entity : null;
	}

	@Override
	public Class<? extends Entity> getBaseClass() {
		return Entity.class;
	}
}
