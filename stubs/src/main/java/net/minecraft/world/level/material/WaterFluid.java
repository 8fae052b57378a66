// Stand-in for the game's WaterFluid (and LavaFluid, by its fields): the vanilla flowing fluids.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WaterFluid extends FlowingFluid {
	private final boolean source;
	private final Supplier<Fluid> sourceFluid;
	private final Supplier<Fluid> flowingFluid;
	private final String blockId;
	private final String bucketId;
	private final int tickDelay;
	private final int dropOff;

	public WaterFluid(boolean source, Supplier<Fluid> sourceFluid, Supplier<Fluid> flowingFluid, String blockId, String bucketId, int tickDelay, int dropOff) {
		this.source = source;
		this.sourceFluid = sourceFluid;
		this.flowingFluid = flowingFluid;
		this.blockId = blockId;
		this.bucketId = bucketId;
		this.tickDelay = tickDelay;
		this.dropOff = dropOff;
	}

	@Override
	public Fluid getFlowing() {
		return flowingFluid.get();
	}

	@Override
	public Fluid getSource() {
		return sourceFluid.get();
	}

	@Override
	public boolean isSource(FluidState state) {
		return source;
	}

	@Override
	protected boolean canConvertToSource(ServerLevel level) {
		return blockId.equals("water");
	}

	@Override
	protected int getSlopeFindDistance(LevelReader level) {
		// Also 4 for lava, which the game gives 2 outside ultrawarm dimensions.
		return 4;
	}

	@Override
	protected int getDropOff(LevelReader level) {
		return dropOff;
	}

	@Override
	public int getTickDelay(LevelReader level) {
		// Ignores the level; in ultrawarm dimensions the game's lava waits 10 ticks.
		return tickDelay;
	}

	@Override
	protected BlockState createLegacyBlock(FluidState state) {
		// Default state only; the game sets the block level from the amount.
		Block b = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(blockId));
		return b != null ? b.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	@Override
	public Item getBucket() {
		return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(bucketId));
	}
}
