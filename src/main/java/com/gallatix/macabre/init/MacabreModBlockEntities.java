/*
 * Registers the block entity types of the macabre namespace, each bound to one block from
 * MacabreModBlocks and built through a constructor reference, and then exposes item capabilities
 * for ten of them. The static holders are created when the class loads, but the types themselves
 * are only built when REGISTRY runs their suppliers. Once registration is done,
 * registerCapabilities, which the class-level subscriber annotation hooks to
 * RegisterCapabilitiesEvent, resolves those holders and wraps each listed block entity so that
 * code querying Capabilities.Item.BLOCK can reach its slots per side.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.block.entity.Ba1BlockEntity;
import com.gallatix.macabre.block.entity.Ba2BlockEntity;
import com.gallatix.macabre.block.entity.Ba3BlockEntity;
import com.gallatix.macabre.block.entity.Ba4BlockEntity;
import com.gallatix.macabre.block.entity.BaalTrophyBlockEntity;
import com.gallatix.macabre.block.entity.BronchiBreathingTileEntity;
import com.gallatix.macabre.block.entity.CarvingCancerTileEntity;
import com.gallatix.macabre.block.entity.FleshdoorOpenTileEntity;
import com.gallatix.macabre.block.entity.FleshdoorTileEntity;
import com.gallatix.macabre.block.entity.GargamawTrophyBlockEntity;
import com.gallatix.macabre.block.entity.GloombloomTileEntity;
import com.gallatix.macabre.block.entity.GomoriaTrophyBlockEntity;
import com.gallatix.macabre.block.entity.GrinningFurnaceBlockEntity;
import com.gallatix.macabre.block.entity.HeartFruitTileEntity;
import com.gallatix.macabre.block.entity.MorphegorTrophyBlockEntity;
import com.gallatix.macabre.block.entity.TendrilsTileEntity;
import com.gallatix.macabre.block.entity.TentacleCancerTileEntity;
import com.gallatix.macabre.block.entity.ToothyChestTileEntity;
import com.gallatix.macabre.block.entity.ValamonTrophyBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;

@EventBusSubscriber
public class MacabreModBlockEntities {
	/**
	 * Deferred register for the BLOCK_ENTITY_TYPE registry under the macabre namespace; entries
	 * added below only become real types after this register is attached to the mod event bus and
	 * the registry event runs.
	 */
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "macabre");
	/**
	 * Each holder's id is macabre plus its name, so grinning_furnace becomes
	 * macabre:grinning_furnace, and the block passed in is the only block that type is created
	 * for.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GrinningFurnaceBlockEntity>> GRINNING_FURNACE = register("grinning_furnace", MacabreModBlocks.GRINNING_FURNACE, GrinningFurnaceBlockEntity::new);
	/**
	 * BRONCHI_BREATHING through TOOTHY_CHEST are not listed in registerCapabilities, so this class
	 * exposes no item capability for those nine types.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BronchiBreathingTileEntity>> BRONCHI_BREATHING = register("bronchi_breathing", MacabreModBlocks.BRONCHI_BREATHING, BronchiBreathingTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CarvingCancerTileEntity>> CARVING_CANCER = register("carving_cancer", MacabreModBlocks.CARVING_CANCER, CarvingCancerTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FleshdoorTileEntity>> FLESHDOOR = register("fleshdoor", MacabreModBlocks.FLESHDOOR, FleshdoorTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FleshdoorOpenTileEntity>> FLESHDOOR_OPEN = register("fleshdoor_open", MacabreModBlocks.FLESHDOOR_OPEN, FleshdoorOpenTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GloombloomTileEntity>> GLOOMBLOOM = register("gloombloom", MacabreModBlocks.GLOOMBLOOM, GloombloomTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HeartFruitTileEntity>> HEART_FRUIT = register("heart_fruit", MacabreModBlocks.HEART_FRUIT, HeartFruitTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TendrilsTileEntity>> TENDRILS = register("tendrils", MacabreModBlocks.TENDRILS, TendrilsTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TentacleCancerTileEntity>> TENTACLE_CANCER = register("tentacle_cancer", MacabreModBlocks.TENTACLE_CANCER, TentacleCancerTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ToothyChestTileEntity>> TOOTHY_CHEST = register("toothy_chest", MacabreModBlocks.TOOTHY_CHEST, ToothyChestTileEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Ba1BlockEntity>> BA_1 = register("ba_1", MacabreModBlocks.BA_1, Ba1BlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Ba2BlockEntity>> BA_2 = register("ba_2", MacabreModBlocks.BA_2, Ba2BlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Ba3BlockEntity>> BA_3 = register("ba_3", MacabreModBlocks.BA_3, Ba3BlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Ba4BlockEntity>> BA_4 = register("ba_4", MacabreModBlocks.BA_4, Ba4BlockEntity::new);
	/**
	 * The trophy types, together with BA_1 to BA_4 and GRINNING_FURNACE, are the ten given item
	 * capabilities below.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BaalTrophyBlockEntity>> BAAL_TROPHY = register("baal_trophy", MacabreModBlocks.BAAL_TROPHY, BaalTrophyBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GomoriaTrophyBlockEntity>> GOMORIA_TROPHY = register("gomoria_trophy", MacabreModBlocks.GOMORIA_TROPHY, GomoriaTrophyBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ValamonTrophyBlockEntity>> VALAMON_TROPHY = register("valamon_trophy", MacabreModBlocks.VALAMON_TROPHY, ValamonTrophyBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GargamawTrophyBlockEntity>> GARGAMAW_TROPHY = register("gargamaw_trophy", MacabreModBlocks.GARGAMAW_TROPHY, GargamawTrophyBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MorphegorTrophyBlockEntity>> MORPHEGOR_TROPHY = register("morphegor_trophy", MacabreModBlocks.MORPHEGOR_TROPHY, MorphegorTrophyBlockEntity::new);

	/**
	 * Shared factory for the holders above: the lambda postpones both block.get() and the
	 * BlockEntityType construction until the registry calls the supplier, so a block holder may be
	 * passed in while its block is not yet registered.
	 */
	private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block,
			BlockEntityType.BlockEntitySupplier<T> supplier) {
		// Only one block is given to the type, so a block entity of this type is valid only at
		// that block; letting another block use it means passing that block here as well.
		return REGISTRY.register(registryname, () -> new BlockEntityType<>(supplier, block.get()));
	}

	/**
	 * Runs when the capability event fires, after registration, so the get() calls on the holders
	 * resolve to types that already exist.
	 */
	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// Each provider casts the block entity to WorldlyContainer and the context to Direction,
		// so every type listed here must implement WorldlyContainer; the wrapper then exposes the
		// slots that container allows for the queried side.
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<GomoriaTrophyBlockEntity>) GOMORIA_TROPHY.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<GargamawTrophyBlockEntity>) GARGAMAW_TROPHY.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<Ba2BlockEntity>) BA_2.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<Ba1BlockEntity>) BA_1.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<Ba4BlockEntity>) BA_4.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<Ba3BlockEntity>) BA_3.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<BaalTrophyBlockEntity>) BAAL_TROPHY.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		// A new container block entity needs its own line like these, otherwise this class
		// registers no item capability for it.
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<GrinningFurnaceBlockEntity>) GRINNING_FURNACE.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<MorphegorTrophyBlockEntity>) MORPHEGOR_TROPHY.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
		event.registerBlockEntity(Capabilities.Item.BLOCK,(BlockEntityType<ValamonTrophyBlockEntity>) VALAMON_TROPHY.get(),(object,context)->new WorldlyContainerWrapper((WorldlyContainer) (object),(Direction) (context)));
	}
}
