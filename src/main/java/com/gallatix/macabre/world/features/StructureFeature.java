/*
 * Places a saved structure template as a world-generation feature and serves as the base class for
 * Ba1strFeatureFeature through Ba4strFeatureFeature. The codec helper decodes the template id, the
 * rotation and mirror flags, a set of blocks to skip, and an offset into a constructor. In place,
 * rotation and mirror are drawn from the supplied random source, the template is fetched from the
 * server's template manager, and the offset is transformed with the same settings before the
 * template is written.
 */
package com.gallatix.macabre.world.features;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class StructureFeature implements Feature {

	public static final DeferredRegister<MapCodec<? extends Feature>> REGISTRY = DeferredRegister.create(Registries.FEATURE_TYPE, "macabre");
	public static final MapCodec<StructureFeature> CODEC = codec(StructureFeature::new);

	public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<StructureFeature>> STRUCTURE_FEATURE = REGISTRY.register("structure_feature", () -> CODEC);

	protected final Identifier structure;
	protected final boolean randomRotation;
	protected final boolean randomMirror;
	protected final HolderSet<Block> ignoredBlocks;
	protected final Vec3i offset;

	public StructureFeature(Identifier structure, boolean randomRotation, boolean randomMirror, HolderSet<Block> ignoredBlocks, Vec3i offset) {
		this.structure = structure;
		this.randomRotation = randomRotation;
		this.randomMirror = randomMirror;
		this.ignoredBlocks = ignoredBlocks;
		this.offset = offset;
	}

	/**
	 * Subclasses pass their own five-argument constructor here; random_rotation and random_mirror
	 * default to false, and offset defaults to zero with each component limited to 48 in
	 * magnitude, while a missing structure or ignored_blocks field makes decoding fail.
	 */
	protected static <T extends StructureFeature> MapCodec<T> codec(Function5<Identifier, Boolean, Boolean, HolderSet<Block>, Vec3i, T> constructor) {
		return RecordCodecBuilder.mapCodec(instance -> instance.group(Identifier.CODEC.fieldOf("structure").forGetter(f -> f.structure), Codec.BOOL.fieldOf("random_rotation").orElse(false).forGetter(f -> f.randomRotation), Codec.BOOL.fieldOf("random_mirror").orElse(false).forGetter(f -> f.randomMirror), RegistryCodecs.holderSet(Registries.BLOCK).fieldOf("ignored_blocks").forGetter(f -> f.ignoredBlocks), Vec3i.offsetCodec(48).optionalFieldOf("offset", Vec3i.ZERO).forGetter(f -> f.offset)).apply(instance, constructor));
	}

	@Override
	public MapCodec<? extends StructureFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel world, ChunkGenerator chunkGenerator, RandomSource random, BlockPos pos) {
		Rotation rotation = this.randomRotation ? Rotation.getRandom(random) : Rotation.NONE;
		// Because nextInt(2) returns 0 or 1, only the first two Mirror constants can be chosen.
		Mirror mirror = this.randomMirror ? Mirror.values()[random.nextInt(2)] : Mirror.NONE;
		StructureTemplate structuretemplate = world.getLevel().getServer().getStructureTemplateManager().getOrCreate(structure);
		// BlockIgnoreProcessor drops template blocks that are in ignored_blocks, so the existing
		// world blocks stay at those spots, and setIgnoreEntities(false) keeps any entities saved
		// in the template.
		StructurePlaceSettings structureplacesettings = new StructurePlaceSettings().setRotation(rotation).setMirror(mirror).setRandom(random).setIgnoreEntities(false).addProcessor(new BlockIgnoreProcessor(this.ignoredBlocks.stream().map(block -> block.value()).toList()));
		// The offset is rotated and mirrored together with the template so that it keeps its
		// position relative to the structure; with no rotation or mirror, origin (10,64,10) and
		// offset (0,-1,0) give (10,63,10).
		BlockPos modifiedPos = pos.offset(StructureTemplate.calculateRelativePosition(structureplacesettings, new BlockPos(offset.getX(), offset.getY(), offset.getZ())));
		// The same position serves as both placement origin and pivot, and flag 2 sends block
		// changes to clients without triggering neighbour updates.
		structuretemplate.placeInWorld(world, modifiedPos, modifiedPos, structureplacesettings, random, 2);
		// Success is reported unconditionally, so a false result comes only from the subclasses'
		// checks that run before this method.
		return true;
	}
}
