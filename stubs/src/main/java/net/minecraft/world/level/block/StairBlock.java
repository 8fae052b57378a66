// Stand-in for the game's StairBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * There is no SHAPE property for straight, inner and outer corners, unlike the game's StairBlock.
 * A stair here never joins its neighbours into a corner, and getShape always builds the straight
 * form.
 */
public class StairBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	protected final BlockState baseState;

	public StairBlock(BlockState baseState, BlockBehaviour.Properties properties) {
		super(properties);
		this.baseState = baseState;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM).setValue(WATERLOGGED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, HALF, WATERLOGGED);
	}

	/** A half slab plus the raised half-step on the facing side. */
	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		boolean top = state.getValue(HALF) == Half.TOP;
		VoxelShape slab = top ? Shapes.box(0, 0.5, 0, 1, 1, 1) : Shapes.box(0, 0, 0, 1, 0.5, 1);
		double y0 = top ? 0 : 0.5, y1 = top ? 0.5 : 1;
		VoxelShape step = switch (state.getValue(FACING)) {
			case SOUTH -> Shapes.box(0, y0, 0.5, 1, y1, 1);
			case WEST -> Shapes.box(0, y0, 0, 0.5, y1, 1);
			case EAST -> Shapes.box(0.5, y0, 0, 1, y1, 1);
			default -> Shapes.box(0, y0, 0, 1, y1, 0.5);
		};
		return Shapes.or(slab, step);
	}
}
