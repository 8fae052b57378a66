// Stand-in for the game's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of a block's property values. */
public class BlockState extends BlockBehaviour.BlockStateBase {
	/** The game's form: {Name: "ns:block", Properties: {name: value}}. */
	public static final Codec<BlockState> CODEC = RecordCodecBuilder.create(i -> i.group(
			Identifier.CODEC.fieldOf("Name").forGetter(s -> BuiltInRegistries.BLOCK.getKey(s.getBlock())),
			Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(BlockState::propertyNames))
			.apply(i, BlockState::fromNames));

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Map<String, String> propertyNames() {
		Map<String, String> out = new java.util.LinkedHashMap<>();
		for (Map.Entry<Property<?>, Comparable<?>> e : getValues().entrySet())
			out.put(e.getKey().getName(), ((Property) e.getKey()).getName((Comparable) e.getValue()));
		return out;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static BlockState fromNames(Identifier id, Map<String, String> props) {
		Block block = BuiltInRegistries.BLOCK.getValue(id);
		BlockState state = (block != null ? block : net.minecraft.world.level.block.Blocks.AIR).defaultBlockState();
		for (Map.Entry<String, String> e : props.entrySet()) {
			Property p = state.getBlock().getStateDefinition().getProperty(e.getKey());
			if (p != null) {
				java.util.Optional<Comparable> v = p.getValue(e.getValue());
				if (v.isPresent())
					state = state.setValue(p, v.get());
			}
		}
		return state;
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
	}

	public boolean is(Holder<Block> holder) {
		return holder.value() == owner;
	}

	public Holder<Block> getBlockHolder() {
		return BuiltInRegistries.BLOCK.wrapAsHolder(owner);
	}

	public boolean isAir() {
		return owner.properties().isAir;
	}

	public boolean canBeReplaced() {
		return owner.properties().replaceable;
	}

	public boolean liquid() {
		return owner.properties().liquid;
	}

	public boolean ignitedByLava() {
		return owner.properties().ignitedByLava;
	}

	public boolean canOcclude() {
		return owner.properties().canOcclude;
	}

	public boolean requiresCorrectToolForDrops() {
		return owner.properties().requiresCorrectToolForDrops;
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return owner.properties().destroyTime;
	}

	public int getLightEmission() {
		return owner.properties().lightEmission.applyAsInt(this);
	}

	public int getLightBlock(BlockGetter level, BlockPos pos) {
		return owner.getLightBlock(this, level, pos);
	}

	public PushReaction getPistonPushReaction() {
		return owner.properties().pushReaction;
	}

	public NoteBlockInstrument instrument() {
		return owner.properties().instrument;
	}

	public SoundType getSoundType() {
		return owner.getSoundType(this);
	}

	public FluidState getFluidState() {
		return owner.getFluidState(this);
	}

	public boolean isRandomlyTicking() {
		return owner.isRandomlyTicking(this);
	}

	public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.tick(this, level, pos, random);
	}

	public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.randomTick(this, level, pos, random);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
		return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
	}

	public boolean hasBlockEntity() {
		return owner instanceof net.minecraft.world.level.block.EntityBlock;
	}

	public Vec3 getOffset(BlockPos pos) {
		return owner.getOffset(pos);
	}

	public Vec3 getOffset(BlockGetter level, BlockPos pos) {
		return owner.getOffset(pos);
	}

	public long getSeed(BlockPos pos) {
		return net.minecraft.util.Mth.getSeed(pos.getX(), pos.getY(), pos.getZ());
	}

	public void animateTick(Level level, BlockPos pos, RandomSource random) {
		owner.animateTick(this, level, pos, random);
	}

	public RenderShape getRenderShape() {
		return owner.getRenderShape(this);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		owner.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
		owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
	}

	public void entityInside(Level level, BlockPos pos, Entity entity) {
		owner.entityInside(this, level, pos, entity);
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return owner.canSurvive(this, level, pos);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return owner.updateShape(this, level, ticks, pos, dir, neighborPos, neighborState, random);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return getShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return owner.getShape(this, level, pos, ctx);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return getCollisionShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) {
		return owner.getCollisionShape(this, level, pos, ctx);
	}

	public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
		return getCollisionShape(level, pos).isFullBlock();
	}

	/** A full-cube collision shape conducts redstone (the game's default rule). */
	public boolean isSuffocating(BlockGetter level, BlockPos pos) {
		BlockBehaviour.StatePredicate p = owner.properties().isSuffocating;
		return p != null ? p.test(this, level, pos) : blocksMotion() && isCollisionShapeFullBlock(level, pos);
	}

	public boolean isViewBlocking(BlockGetter level, BlockPos pos, boolean nearPlane) {
		BlockBehaviour.ViewBlockingPredicate p = owner.properties().isViewBlocking;
		return p != null ? p.test(this, level, pos, nearPlane) : isSuffocating(level, pos);
	}

	public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
		return isCollisionShapeFullBlock(level, pos);
	}

	/** Mobs may spawn on a block whose top face is sturdy and that gives off less than light 14. */
	public boolean isValidSpawn(BlockGetter level, BlockPos pos, net.minecraft.world.entity.EntityType<?> type) {
		return isFaceSturdy(level, pos, Direction.UP) && getLightEmission() < 14;
	}

	public boolean blocksMotion() {
		return !isAir() && owner.properties().hasCollision && !liquid();
	}

	public boolean isSolid() {
		// This stub measures the outline shape from getShape and recomputes on every call, while
		// the game measures the collision shape once and caches the result.
		if (owner.properties().forceSolidOn)
			return true;
		if (owner.properties().forceSolidOff || isAir() || liquid())
			return false;
		VoxelShape shape = getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
		return !shape.isEmpty() && shape.bounds().getSize() >= 0.7291666666666666;
	}

	public boolean isSolidRender() {
		return canOcclude() && getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isFullBlock();
	}

	/** A face is sturdy when the collision shape covers that whole face of the cell. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		VoxelShape shape = getCollisionShape(level, pos);
		return shape.coversFace(face);
	}
}
