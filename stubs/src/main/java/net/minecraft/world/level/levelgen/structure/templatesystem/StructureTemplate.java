// Stand-in for the game's StructureTemplate: blocks by relative position, read from a structure NBT file, placed with rotation, mirror and processors.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
	/** One block of a template: relative position, state and block-entity data. */
	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
	}

	private final List<StructureBlockInfo> blocks = new ArrayList<>();
	private Vec3i size = Vec3i.ZERO;

	public Vec3i getSize() {
		return size;
	}

	public List<StructureBlockInfo> blocks() {
		return blocks;
	}

	/** Adds a block at a relative position and grows the size to cover it. */
	public void addBlock(BlockPos rel, BlockState state) {
		blocks.add(new StructureBlockInfo(rel.immutable(), state, null));
		size = new Vec3i(Math.max(size.getX(), rel.getX() + 1), Math.max(size.getY(), rel.getY() + 1), Math.max(size.getZ(), rel.getZ() + 1));
	}

	/** Reads the game's structure file layout: size, palette (Name, Properties) and blocks (pos, state, nbt). */
	public void load(CompoundTag tag) {
		blocks.clear();
		ListTag sz = tag.getListOrEmpty("size");
		size = sz.size() == 3 ? new Vec3i(intAt(sz, 0), intAt(sz, 1), intAt(sz, 2)) : Vec3i.ZERO;
		ListTag paletteTag = tag.getListOrEmpty("palette");
		if (paletteTag.isEmpty()) {
			ListTag palettes = tag.getListOrEmpty("palettes");
			// Keeps only the first of several palettes; the game loads them all and picks one per
			// placement with the settings' random.
			if (!palettes.isEmpty() && palettes.get(0) instanceof ListTag first)
				paletteTag = first;
		}
		List<BlockState> palette = new ArrayList<>();
		for (int i = 0; i < paletteTag.size(); i++)
			palette.add(readState(paletteTag.get(i) instanceof CompoundTag c ? c : new CompoundTag()));
		// The file's "entities" list is not read here, unlike the game's template.
		ListTag blockList = tag.getListOrEmpty("blocks");
		for (int i = 0; i < blockList.size(); i++) {
			if (!(blockList.get(i) instanceof CompoundTag b))
				continue;
			ListTag p = b.getListOrEmpty("pos");
			int s = b.getIntOr("state", 0);
			if (p.size() != 3 || s < 0 || s >= palette.size())
				continue;
			blocks.add(new StructureBlockInfo(new BlockPos(intAt(p, 0), intAt(p, 1), intAt(p, 2)), palette.get(s), b.getCompound("nbt").orElse(null)));
		}
	}

	private static int intAt(ListTag list, int i) {
		Tag t = list.get(i);
		return t instanceof net.minecraft.nbt.IntTag it ? it.value() : 0;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static BlockState readState(CompoundTag tag) {
		Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(tag.getStringOr("Name", "minecraft:air")));
		if (block == null)
			block = net.minecraft.world.level.block.Blocks.AIR;
		BlockState state = block.defaultBlockState();
		CompoundTag props = tag.getCompoundOrEmpty("Properties");
		for (String key : props.keySet()) {
			Property prop = block.getStateDefinition().getProperty(key);
			if (prop == null)
				continue;
			Optional<? extends Comparable> v = prop.getValue(props.getStringOr(key, ""));
			if (v.isPresent())
				state = state.setValue(prop, (Comparable) v.get());
		}
		return state;
	}

	public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
		return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
	}

	public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
		int x = pos.getX(), y = pos.getY(), z = pos.getZ();
		boolean mirrored = true;
		switch (mirror) {
			case LEFT_RIGHT -> z = -z;
			case FRONT_BACK -> x = -x;
			default -> mirrored = false;
		}
		int px = pivot.getX(), pz = pivot.getZ();
		return switch (rotation) {
			case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
			case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
			case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
			default -> mirrored ? new BlockPos(x, y, z) : pos;
		};
	}

	/**
	 * Turns only the facing and horizontal-facing properties; the game applies each block's own
	 * mirror and rotate, so axes and other rotatable properties turn too.
	 */
	private static BlockState orient(BlockState state, Mirror mirror, Rotation rotation) {
		for (EnumProperty<Direction> p : List.of(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.FACING)) {
			if (state.hasProperty(p)) {
				Direction d = rotation.rotate(mirror.mirror(state.getValue(p)));
				if (p.getPossibleValues().contains(d))
					state = state.setValue(p, d);
			}
		}
		return state;
	}

	/** Places the blocks; returns false when the template is empty. */
	public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
		if (blocks.isEmpty())
			return false;
		settings.setRandom(random);
		boolean placed = false;
		for (StructureBlockInfo original : blocks) {
			BlockPos at = pos.offset(calculateRelativePosition(settings, original.pos()));
			StructureBlockInfo current = new StructureBlockInfo(at, original.state(), original.nbt());
			for (StructureProcessor p : settings.getProcessors()) {
				current = p.processBlock(level, pos, pivot, original, current, settings);
				if (current == null)
					break;
			}
			if (current == null)
				continue;
			BlockState state = orient(current.state(), settings.getMirror(), settings.getRotation());
			// Block-entity nbt is carried along but never applied, and no entities are placed; the
			// game's template does both.
			placed |= level.setBlock(current.pos(), state, flags);
		}
		return placed;
	}
}
