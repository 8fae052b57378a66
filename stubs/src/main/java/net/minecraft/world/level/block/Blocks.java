// Stand-in for the game's Blocks: the vanilla blocks the mod and the stand-in use, registered on first touch.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
	public static final Block AIR = register("air", Block::new, props().air().noCollision().noLootTable().replaceable());
	public static final Block STONE = register("stone", Block::new, props().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
	/**
	 * A plain Block, without the grass spreading and bonemeal behaviour of the game's GrassBlock.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", Block::new, props().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS));
	public static final Block DIRT = register("dirt", Block::new, props().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
	public static final Block BEDROCK = register("bedrock", Block::new, props().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F).noLootTable());
	public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), props().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
	public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), props().mapColor(MapColor.COLOR_RED).replaceable().noCollision().randomTicks().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid());
	/**
	 * A plain Block; the game's MagmaBlock also hurts entities standing on it.
	 */
	public static final Block MAGMA_BLOCK = register("magma_block", Block::new, props().mapColor(MapColor.COLOR_RED).requiresCorrectToolForDrops().lightLevel(s -> 3).randomTicks().strength(0.5F));
	public static final Block STONE_BRICKS = register("stone_bricks", Block::new, props().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
	public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", Block::new, props().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_BRICKS));
	public static final Block BONE_BLOCK = register("bone_block", Block::new, props().mapColor(MapColor.SAND).requiresCorrectToolForDrops().strength(2.0F).sound(SoundType.BONE_BLOCK));
	/**
	 * Fire and soul fire are plain blocks here, with none of the spreading, burning out or setting
	 * entities alight of the game's fire blocks.
	 */
	public static final Block FIRE = register("fire", Block::new, props().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
	public static final Block SOUL_FIRE = register("soul_fire", Block::new, props().mapColor(MapColor.COLOR_LIGHT_BLUE).replaceable().noCollision().instabreak().lightLevel(s -> 10).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
	public static final Block NETHERRACK = register("netherrack", Block::new, props().mapColor(MapColor.NETHER).requiresCorrectToolForDrops().strength(0.4F).sound(SoundType.NETHERRACK));
	public static final Block ROOTED_DIRT = register("rooted_dirt", Block::new, props().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.ROOTED_DIRT));
	public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", Block::new, props().mapColor(MapColor.DEEPSLATE).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_BRICKS));
	/**
	 * A plain Block; the game's SlimeBlock also bounces entities and cushions falls.
	 */
	public static final Block SLIME_BLOCK = register("slime_block", Block::new, props().mapColor(MapColor.GRASS).friction(0.8F).sound(SoundType.SLIME_BLOCK).noOcclusion());
	public static final Block COBWEB = register("cobweb", WebBlock::new, props().mapColor(MapColor.WOOL).sound(SoundType.COBWEB).forceSolidOn().noCollision().requiresCorrectToolForDrops().strength(4.0F).pushReaction(PushReaction.DESTROY));
	public static final Block SHORT_GRASS = register("short_grass", TallGrassBlock::new, plant().replaceable());
	public static final Block FERN = register("fern", TallGrassBlock::new, plant().replaceable());
	public static final Block TALL_GRASS = register("tall_grass", DoublePlantBlock::new, plant().replaceable());
	public static final Block POPPY = register("poppy", p -> new FlowerBlock(SuspiciousStewEffects.EMPTY, p), plant());
	public static final Block SUGAR_CANE = register("sugar_cane", SugarCaneBlock::new, plant().randomTicks());
	public static final Block WEEPING_VINES = register("weeping_vines", WeepingVinesBlock::new, props().mapColor(MapColor.NETHER).randomTicks().noCollision().instabreak().sound(SoundType.WEEPING_VINES).pushReaction(PushReaction.DESTROY));
	/**
	 * Uses WeepingVinesBlock, where the game registers WeepingVinesPlantBlock for the vine body.
	 */
	public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", WeepingVinesBlock::new, props().mapColor(MapColor.NETHER).noCollision().instabreak().sound(SoundType.WEEPING_VINES).pushReaction(PushReaction.DESTROY));
	public static final Block TORCH = register("torch", TorchBlock::new, torch(14));
	/**
	 * Uses TorchBlock, where the game registers WallTorchBlock, which faces a wall and depends on
	 * it.
	 */
	public static final Block WALL_TORCH = register("wall_torch", TorchBlock::new, torch(14));
	public static final Block SOUL_TORCH = register("soul_torch", TorchBlock::new, torch(10));
	public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", TorchBlock::new, torch(10));
	/**
	 * Plain blocks here, without the hanging and waterlogged states of the game's LanternBlock.
	 */
	public static final Block LANTERN = register("lantern", Block::new, props().mapColor(MapColor.METAL).forceSolidOn().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion().pushReaction(PushReaction.DESTROY));
	public static final Block SOUL_LANTERN = register("soul_lantern", Block::new, props().mapColor(MapColor.METAL).forceSolidOn().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 10).noOcclusion().pushReaction(PushReaction.DESTROY));
	public static final Block VOID_AIR = register("void_air", Block::new, props().air().noCollision().noLootTable().replaceable());
	public static final Block HOPPER = register("hopper", HopperBlock::new, props().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(3.0F, 4.8F).noOcclusion());
	public static final Block CAVE_AIR = register("cave_air", Block::new, props().air().noCollision().noLootTable().replaceable());

	private static BlockBehaviour.Properties props() {
		return BlockBehaviour.Properties.of();
	}

	private static BlockBehaviour.Properties plant() {
		return props().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).ignitedByLava().pushReaction(PushReaction.DESTROY);
	}

	private static BlockBehaviour.Properties torch(int light) {
		return props().noCollision().instabreak().lightLevel(s -> light).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY);
	}

	private static Block register(String id, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties props) {
		Identifier key = Identifier.withDefaultNamespace(id);
		Block block = factory.apply(props.setId(ResourceKey.create(Registries.BLOCK, key)));
		return Registry.register(BuiltInRegistries.BLOCK, key, block);
	}
}
