// Stand-in for the game's BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The behaviour a block's states share; Block builds on it. */
public abstract class BlockBehaviour {
	protected final Properties properties;
	protected final boolean hasCollision;
	protected final float explosionResistance;
	protected final boolean isRandomlyTicking;
	protected final SoundType soundType;
	protected final float friction;
	protected final float speedFactor;
	protected final float jumpFactor;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
		this.hasCollision = properties.hasCollision;
		this.explosionResistance = properties.explosionResistance;
		this.isRandomlyTicking = properties.isRandomlyTicking;
		this.soundType = properties.soundType;
		this.friction = properties.friction;
		this.speedFactor = properties.speedFactor;
		this.jumpFactor = properties.jumpFactor;
	}

	/** The seed-derived model offset of the position, by the block's offset type. */
	public Vec3 getOffset(BlockPos pos) {
		if (properties.offsetType == OffsetType.NONE)
			return Vec3.ZERO;
		long seed = Mth.getSeed(pos.getX(), 0, pos.getZ());
		double dx = ((seed & 15L) / 15.0F - 0.5) * 0.5;
		double dz = ((seed >> 8 & 15L) / 15.0F - 0.5) * 0.5;
		double dy = properties.offsetType == OffsetType.XYZ ? ((seed >> 4 & 15L) / 15.0F - 1.0) * 0.2 : 0.0;
		return new Vec3(dx, dy, dz);
	}

	public Properties properties() {
		return properties;
	}

	public abstract Block asBlock();

	protected abstract MapCodec<? extends Block> codec();

	/**
	 * This stub's codec reads and writes no fields and always builds the block from default
	 * Properties, unlike the game's simpleCodec, which encodes the block's properties.
	 */
	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return MapCodec.unit(() -> factory.apply(Properties.of()));
	}

	/**
	 * The game's base class returns a full cube here and leaves air and liquids to their own block
	 * classes; this stub picks the empty shape from the air and liquid flags instead.
	 */
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return properties.isAir || properties.liquid ? Shapes.empty() : Shapes.block();
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return hasCollision ? state.getShape(level, pos, ctx) : Shapes.empty();
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return state;
	}

	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected boolean isRandomlyTicking(BlockState state) {
		return isRandomlyTicking;
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	/** Client-side display tick (particles); nothing by default. */
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
	}

	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
	}

	/**
	 * The game's base method always returns the empty fluid and leaves waterlogging to the blocks
	 * that implement it; this stub reads the WATERLOGGED property for every block that has one.
	 */
	protected FluidState getFluidState(BlockState state) {
		if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED))
			return Fluids.WATER.getSource(false);
		return Fluids.EMPTY.defaultFluidState();
	}

	public int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) {
		// This stub decides only from the occlusion and dynamic-shape flags, with no look at the
		// state's shape, so any value other than 15 or 0 never comes out of it.
		return properties.canOcclude && !properties.dynamicShape ? 15 : 0;
	}

	public float getExplosionResistance() {
		return explosionResistance;
	}

	public MapColor defaultMapColor() {
		return properties.mapColor.apply(asBlock().defaultBlockState());
	}

	/** The settings a block is built from. */
	public static class Properties {
		Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
		boolean hasCollision = true;
		SoundType soundType = SoundType.STONE;
		ToIntFunction<BlockState> lightEmission = s -> 0;
		float explosionResistance;
		float destroyTime;
		boolean requiresCorrectToolForDrops;
		boolean isRandomlyTicking;
		float friction = 0.6F;
		float speedFactor = 1.0F;
		float jumpFactor = 1.0F;
		boolean canOcclude = true;
		boolean isAir;
		boolean ignitedByLava;
		boolean liquid;
		boolean forceSolidOff;
		boolean forceSolidOn;
		boolean replaceable;
		boolean dynamicShape;
		boolean noLootTable;
		PushReaction pushReaction = PushReaction.NORMAL;
		NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
		OffsetType offsetType = OffsetType.NONE;
		ResourceKey<Block> id;
		StatePredicate isSuffocating;
		ViewBlockingPredicate isViewBlocking;

		protected Properties() {
		}

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties p = block.properties.copy();
			p.id = null;
			return p;
		}

		/**
		 * This is the same as ofFullCopy in this stub, while the game's legacy copy carries over a
		 * smaller set of fields than its full copy.
		 */
		public static Properties ofLegacyCopy(BlockBehaviour block) {
			return ofFullCopy(block);
		}

		private Properties copy() {
			Properties p = new Properties();
			p.mapColor = mapColor;
			p.hasCollision = hasCollision;
			p.soundType = soundType;
			p.lightEmission = lightEmission;
			p.explosionResistance = explosionResistance;
			p.destroyTime = destroyTime;
			p.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
			p.isRandomlyTicking = isRandomlyTicking;
			p.friction = friction;
			p.speedFactor = speedFactor;
			p.jumpFactor = jumpFactor;
			p.canOcclude = canOcclude;
			p.isAir = isAir;
			p.ignitedByLava = ignitedByLava;
			p.liquid = liquid;
			p.forceSolidOff = forceSolidOff;
			p.forceSolidOn = forceSolidOn;
			p.replaceable = replaceable;
			p.dynamicShape = dynamicShape;
			p.noLootTable = noLootTable;
			p.pushReaction = pushReaction;
			p.instrument = instrument;
			p.offsetType = offsetType;
			p.id = id;
			p.isSuffocating = isSuffocating;
			p.isViewBlocking = isViewBlocking;
			return p;
		}

		/** Whether an entity whose eyes are in the block suffocates (default: a solid full block). */
		public Properties isSuffocating(StatePredicate predicate) {
			this.isSuffocating = predicate;
			return this;
		}

		/** Whether the block blocks the view of a camera inside it. */
		public Properties isViewBlocking(ViewBlockingPredicate predicate) {
			this.isViewBlocking = predicate;
			return this;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public boolean hasLootTable() {
			return !noLootTable;
		}

		public ResourceKey<Block> id() {
			return id;
		}

		public Properties mapColor(MapColor color) {
			this.mapColor = s -> color;
			return this;
		}

		public Properties mapColor(Function<BlockState, MapColor> color) {
			this.mapColor = color;
			return this;
		}

		public Properties sound(SoundType sound) {
			this.soundType = sound;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> light) {
			this.lightEmission = light;
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			return destroyTime(destroyTime).explosionResistance(explosionResistance);
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public Properties instabreak() {
			return strength(0.0F);
		}

		public Properties destroyTime(float t) {
			this.destroyTime = t;
			return this;
		}

		public Properties explosionResistance(float r) {
			this.explosionResistance = Math.max(0.0F, r);
			return this;
		}

		public Properties noCollision() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		/** The older spelling of noCollision. */
		public Properties noCollission() {
			return noCollision();
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties friction(float f) {
			this.friction = f;
			return this;
		}

		public Properties speedFactor(float f) {
			this.speedFactor = f;
			return this;
		}

		public Properties jumpFactor(float f) {
			this.jumpFactor = f;
			return this;
		}

		public Properties randomTicks() {
			this.isRandomlyTicking = true;
			return this;
		}

		public Properties requiresCorrectToolForDrops() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties dynamicShape() {
			this.dynamicShape = true;
			return this;
		}

		public Properties noLootTable() {
			this.noLootTable = true;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		public Properties liquid() {
			this.liquid = true;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties ignitedByLava() {
			this.ignitedByLava = true;
			return this;
		}

		public Properties forceSolidOn() {
			this.forceSolidOn = true;
			return this;
		}

		public Properties forceSolidOff() {
			this.forceSolidOff = true;
			return this;
		}

		public Properties pushReaction(PushReaction r) {
			this.pushReaction = r;
			return this;
		}

		public Properties instrument(NoteBlockInstrument i) {
			this.instrument = i;
			return this;
		}

		public Properties offsetType(OffsetType t) {
			this.offsetType = t;
			return this;
		}
	}

	public enum OffsetType {
		NONE, XZ, XYZ
	}

	@FunctionalInterface
	public interface StatePredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	@FunctionalInterface
	public interface ViewBlockingPredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos, boolean nearPlane);
	}

	/** The part of a state that keeps what it first read from its block's properties. */
	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		private MapColor mapColor;

		protected BlockStateBase(Block owner, java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
			super(owner, values);
		}

		/** Read from the properties once; later changes to them are not seen. */
		public MapColor getMapColor(BlockGetter level, BlockPos pos) {
			if (mapColor == null) mapColor = owner.properties().mapColor.apply((BlockState) this);
			return mapColor;
		}
	}
}
