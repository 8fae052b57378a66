package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The behaviour block classes MacabreBlocks picks by name for the organ-theme blocks.
 */
public final class MacabreBehaviorBlocks {
	private MacabreBehaviorBlocks() {
	}

	/** A flat sheet lying on the block below (necrosis sheets, adipocere). */
	public static class ThinSheetBlock extends Block {
		private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

		public ThinSheetBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}

		@Override
		protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
			return SHAPE;
		}
	}

	/** A part of a villus stalk (bottom, middle or top). */
	public static class VillusStalkBlock extends Block {
		public VillusStalkBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class RigorGrassBlock extends Block {
		public RigorGrassBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	/**
	 * A wire of the neural network: it connects on each horizontal side to a wire or neuron node
	 * at the same height, one up or one down. A straight run renders as wire, anything else
	 * (end, corner, junction) as a node.
	 */
	public static class SynapseWireBlock extends Block {
		public static final BooleanProperty NORTH = BooleanProperty.create("north");
		public static final BooleanProperty EAST = BooleanProperty.create("east");
		public static final BooleanProperty SOUTH = BooleanProperty.create("south");
		public static final BooleanProperty WEST = BooleanProperty.create("west");
		public static final BooleanProperty NODE = BooleanProperty.create("node");
		private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

		public SynapseWireBlock(BlockBehaviour.Properties properties) {
			super(properties);
			registerDefaultState(stateDefinition.any().setValue(NORTH, false).setValue(EAST, false)
					.setValue(SOUTH, false).setValue(WEST, false).setValue(NODE, true));
		}

		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			builder.add(NORTH, EAST, SOUTH, WEST, NODE);
		}

		@Override
		protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
			return SHAPE;
		}

		public static BooleanProperty side(Direction dir) {
			return switch (dir) {
				case NORTH -> NORTH;
				case EAST -> EAST;
				case SOUTH -> SOUTH;
				default -> WEST;
			};
		}

		private static boolean joins(BlockState s) {
			return s.getBlock() instanceof SynapseWireBlock || s.getBlock() instanceof NeuronNodeBlock;
		}

		/** Sets each side from the neighbours at the same height, one up and one down. */
		public static BlockState connect(WorldGenLevel level, BlockPos pos, BlockState state) {
			if (!(state.getBlock() instanceof SynapseWireBlock))
				return state;
			for (Direction dir : Direction.Plane.HORIZONTAL) {
				BlockPos n = pos.relative(dir);
				boolean on = joins(level.getBlockState(n)) || joins(level.getBlockState(n.above()))
						|| joins(level.getBlockState(n.below()));
				state = state.setValue(side(dir), on);
			}
			return state;
		}

		/** A straight run (north-south or east-west only) is wire; every other shape is a node. */
		public static BlockState nodeOrWire(BlockState state, BlockPos pos) {
			if (!(state.getBlock() instanceof SynapseWireBlock))
				return state;
			boolean n = state.getValue(NORTH), e = state.getValue(EAST), s = state.getValue(SOUTH), w = state.getValue(WEST);
			boolean straight = (n && s && !e && !w) || (e && w && !n && !s);
			return state.setValue(NODE, !straight);
		}
	}

	public static class ChymeSlurryBlock extends Block {
		public ChymeSlurryBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class BloatMoundBlock extends Block {
		public BloatMoundBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	/** A half-height block (lymph node, lymph vessel). */
	public static class HalfBlock extends Block {
		private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

		public HalfBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}

		@Override
		protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
			return SHAPE;
		}
	}

	/** The autopsy table: holds the tray (AutopsyBlockEntity) and opens its menu on use. */
	public static class AutopsyTableBlock extends Block implements EntityBlock {
		public AutopsyTableBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}

		@Override
		public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return new AutopsyBlockEntity(pos, state);
		}

		@Override
		protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
			MacabreAutopsy.openTable(player, pos);
			return InteractionResult.SUCCESS;
		}
	}

	public static class MarblingVeinBlock extends Block {
		public MarblingVeinBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	/** The diagnosis plaque: carries MacabrePlaque's animated block entity. */
	public static class DiagnosisPlaqueBlock extends Block implements EntityBlock {
		public DiagnosisPlaqueBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}

		@Override
		public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
			return new MacabrePlaque.PlaqueBlockEntity(pos, state);
		}
	}

	/** An intestine wall segment facing the way the gut runs (MacabreIntestine carries players along it). */
	public static class IntestineBlock extends Block {
		public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

		public IntestineBlock(BlockBehaviour.Properties properties) {
			super(properties);
			registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
		}

		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
			builder.add(FACING);
		}
	}

	public static class NeuronNodeBlock extends Block {
		public NeuronNodeBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class SpongiformBlock extends Block {
		public SpongiformBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class AbscessNodeBlock extends Block {
		public AbscessNodeBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class UlcerNodeBlock extends Block {
		public UlcerNodeBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}

	public static class PurgeGeyserBlock extends Block {
		public PurgeGeyserBlock(BlockBehaviour.Properties properties) {
			super(properties);
		}
	}
}
