/*
 * Creates three fluids (bile, purge fluid, cerebrospinal fluid), each with a fluid type, a source
 * and a flowing fluid, a liquid block and a bucket item, and registers them all under the
 * "macabre" namespace. onRegister first calls buildAll, which fills the public static fields, and
 * then hands each object to the registry it belongs to. The fluid properties reach the blocks and
 * buckets through suppliers, which break the cycle in which a fluid needs its block and bucket and
 * each of those needs the fluid. Other classes read these fields, so they are only usable once
 * registration has started.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Bile, purge fluid and cerebrospinal fluid as {@link BaseFlowingFluid}s, with
 * their fluid types, liquid blocks and bucket items.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFluids {
    private MacabreFluids() {}

    /**
     * All of these fields are null until buildAll runs during the first registry event.
     */
    public static FluidType BILE_TYPE;
    public static FluidType PURGE_TYPE;
    public static FluidType CSF_TYPE;
    public static FlowingFluid BILE;
    public static FlowingFluid BILE_FLOW;
    public static FlowingFluid PURGE;
    public static FlowingFluid PURGE_FLOW;
    public static FlowingFluid CSF;
    public static FlowingFluid CSF_FLOW;
    public static LiquidBlock BILE_BLOCK;
    public static LiquidBlock PURGE_BLOCK;
    public static LiquidBlock CSF_BLOCK;
    public static Item BILE_BUCKET;
    public static Item PURGE_BUCKET;
    public static Item CSF_BUCKET;

    // Keeps the objects from being constructed more than once.
    private static boolean built = false;

    /**
     * Builds an id in the "macabre" namespace, for both the registry names and the property keys.
     */
    private static Identifier id(final String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    /**
     * RegisterEvent is posted once per registry, so this method is reached several times; the flag
     * makes later calls return at once and keeps every registry holding the same instances. The
     * order matters: the types and fluids come first, then the blocks and buckets, which take the
     * source fluid directly.
     */
    private static void buildAll() {
        if (built) return;
        built = true;
        // Bile is the thickest and heaviest of the three (viscosity 3000 against 1600 and 1000).
        // None of the three fluids can form new source blocks.
        BILE_TYPE = new FluidType(FluidType.Properties.create()
                .viscosity(3000).density(1400).motionScale(0.6)
                .canConvertToSource(false).canDrown(true).supportsBoating(false));
        PURGE_TYPE = new FluidType(FluidType.Properties.create()
                .viscosity(1600).density(1200).canConvertToSource(false));
        CSF_TYPE = new FluidType(FluidType.Properties.create()
                .viscosity(1000).density(900).canConvertToSource(false));

        // The suppliers read the static fields lazily, so BILE_BLOCK and BILE_BUCKET may still be
        // null here; they are assigned further down in this method. Bile loses two levels per
        // block where the other two lose one, so it runs a shorter distance.
        BaseFlowingFluid.Properties biP = new BaseFlowingFluid.Properties(() -> BILE_TYPE, () -> BILE, () -> BILE_FLOW)
                .block(() -> BILE_BLOCK).bucket(() -> BILE_BUCKET).slopeFindDistance(3).levelDecreasePerBlock(2);
        BILE = new BaseFlowingFluid.Source(biP);
        BILE_FLOW = new BaseFlowingFluid.Flowing(biP);

        BaseFlowingFluid.Properties puP = new BaseFlowingFluid.Properties(() -> PURGE_TYPE, () -> PURGE, () -> PURGE_FLOW)
                .block(() -> PURGE_BLOCK).bucket(() -> PURGE_BUCKET).slopeFindDistance(4).levelDecreasePerBlock(1);
        PURGE = new BaseFlowingFluid.Source(puP);
        PURGE_FLOW = new BaseFlowingFluid.Flowing(puP);

        BaseFlowingFluid.Properties csfP = new BaseFlowingFluid.Properties(() -> CSF_TYPE, () -> CSF, () -> CSF_FLOW)
                .block(() -> CSF_BLOCK).bucket(() -> CSF_BUCKET).slopeFindDistance(4).levelDecreasePerBlock(1);
        CSF = new BaseFlowingFluid.Source(csfP);
        CSF_FLOW = new BaseFlowingFluid.Flowing(csfP);

        // The last argument is the constant block light: cerebrospinal fluid gives 4, bile 2 and
        // purge fluid 1.
        BILE_BLOCK = new LiquidBlock(BILE, liquidProps("bile", MapColor.COLOR_GREEN, 2));
        PURGE_BLOCK = new LiquidBlock(PURGE, liquidProps("purge_fluid", MapColor.TERRACOTTA_BROWN, 1));
        CSF_BLOCK = new LiquidBlock(CSF, liquidProps("cerebrospinal_fluid", MapColor.COLOR_LIGHT_BLUE, 4));

        // Each bucket holds its source fluid and stacks to one.
        BILE_BUCKET = new MacabreBucket.Filled(BILE, itemProps("bile_bucket").stacksTo(1));
        PURGE_BUCKET = new MacabreBucket.Filled(PURGE, itemProps("purge_fluid_bucket").stacksTo(1));
        CSF_BUCKET = new MacabreBucket.Filled(CSF, itemProps("cerebrospinal_fluid_bucket").stacksTo(1));
    }

    /**
     * Attaches the registry key to the properties before the item is constructed from them,
     * matching the id used in onRegister.
     */
    private static Item.Properties itemProps(final String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)));
    }

    /**
     * The light function ignores the block state and returns the same level for every fluid
     * height. The blocks have no loot table and cannot be collided with, and a piston push
     * destroys them.
     */
    private static BlockBehaviour.Properties liquidProps(final String name, final MapColor color, final int light) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id(name)))
                .mapColor(color).replaceable().noCollision().strength(100.0F).noLootTable()
                .liquid().pushReaction(PushReaction.DESTROY).sound(SoundType.SLIME_BLOCK)
                .lightLevel(s -> light);
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        // Must run before the lambdas below, because they read the fields. Each lambda runs only
        // when the event's registry matches its key. The fluid type, fluid and block share a path
        // such as "bile", which is allowed because they sit in different registries.
        buildAll();
        event.register(NeoForgeRegistries.Keys.FLUID_TYPES, h -> {
            h.register(id("bile"), BILE_TYPE);
            h.register(id("purge_fluid"), PURGE_TYPE);
            h.register(id("cerebrospinal_fluid"), CSF_TYPE);
        });
        event.register(Registries.FLUID, h -> {
            h.register(id("bile"), BILE);
            h.register(id("bile_flowing"), BILE_FLOW);
            h.register(id("purge_fluid"), PURGE);
            h.register(id("purge_fluid_flowing"), PURGE_FLOW);
            h.register(id("cerebrospinal_fluid"), CSF);
            h.register(id("cerebrospinal_fluid_flowing"), CSF_FLOW);
        });
        event.register(Registries.BLOCK, h -> {
            h.register(id("bile"), BILE_BLOCK);
            h.register(id("purge_fluid"), PURGE_BLOCK);
            h.register(id("cerebrospinal_fluid"), CSF_BLOCK);
        });
        event.register(Registries.ITEM, h -> {
            h.register(id("bile_bucket"), BILE_BUCKET);
            h.register(id("purge_fluid_bucket"), PURGE_BUCKET);
            h.register(id("cerebrospinal_fluid_bucket"), CSF_BUCKET);
        });
    }
}
