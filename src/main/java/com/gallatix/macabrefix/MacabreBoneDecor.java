/*
 * Adds a placeable copy of each bone decor block listed in MATERIAL, plus a block item with the
 * same <name>_placed id. A global loot modifier then swaps a listed decor block's loot for its
 * placeable item. The BLOCK callback builds the copies and stores them in PLACED by original path,
 * and both the ITEM callback and the loot modifier read from that map. Each copy looks up its
 * original block the first time its shape is needed. It takes the original's outline and turns to
 * air once the block beneath it is air.
 */
package com.gallatix.macabrefix;

import com.google.common.base.Suppliers;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

// Placeable versions of the bone decor blocks, plus a loot modifier that drops them.
@EventBusSubscriber(modid = "macabre")
public final class MacabreBoneDecor {

    // shipped decor block path -> material name
    public static final Map<String, String> MATERIAL = new LinkedHashMap<>();

    static {
        // Insertion order is kept, so blocks and items register in this order. Only the keys are
        // read in this file.
        MATERIAL.put("ribcage", "ribcage_i");
        MATERIAL.put("skull_1", "skull");
        MATERIAL.put("skull_2", "skull");
        MATERIAL.put("bone_1", "bone");
        MATERIAL.put("bone_2", "bone");
        MATERIAL.put("bone_3", "bone");
        MATERIAL.put("bigtooth", "tooth");
        MATERIAL.put("teeth", "tooth");
    }

    // resolved in RegisterEvent; the loot modifier reads it at loot time (always after registration)
    private static final Map<String, Block> PLACED = new LinkedHashMap<>();

    private MacabreBoneDecor() {}

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent e) {
        e.register(Registries.BLOCK, helper -> {
            for (String original : MATERIAL.keySet()) {
                // The original's id is kept for the shape lookup. PLACED is keyed by the original
                // path, so the loot modifier can find the copy from a broken block's id.
                Block placed = new PlacedBone(id(original), original + "_placed");
                PLACED.put(original, placed);
                helper.register(id(original + "_placed"), placed);
            }
        });
        // Iterates PLACED, so items only appear if the BLOCK callback has already filled it; an
        // empty map registers no items.
        e.register(Registries.ITEM, helper -> PLACED.forEach((original, block) ->
            helper.register(id(original + "_placed"), new BlockItem(block,
                MacabreCompat.blockItem(original + "_placed")))));
        // The loot modifier serializer is registered as macabre:bone_decor. The memoized codec is
        // built on this first get.
        e.register(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, helper ->
            helper.register(id("bone_decor"), DropPlaced.CODEC.get()));
    }

    // a placed bone: shape of the original block; survives while the block below isn't air.
    public static class PlacedBone extends Block {
        private final Supplier<Block> original;

        public PlacedBone(Identifier id, String name) {
            super(MacabreCompat.block(name)
                .mapColor(MapColor.TERRACOTTA_WHITE).sound(SoundType.BONE_BLOCK).instabreak()
                .noCollision().noOcclusion()
                .offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY));
            // The registry lookup runs on the first get, not in the constructor, and its result is
            // reused after that.
            this.original = Suppliers.memoize(() -> BuiltInRegistries.BLOCK.getValue(id));
        }

        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            // Uses the original block's default state at the same position, so the outline matches
            // the decor block. noCollision above still leaves nothing to collide with.
            return original.get().defaultBlockState().getShape(level, pos, ctx);
        }

        @Override
        public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
            // Any non-air block below counts as support, including non-solid blocks and another
            // placed bone.
            return !level.getBlockState(pos.below()).isAir();
        }

        @Override
        public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                      BlockPos pos, Direction dir, BlockPos near, BlockState nearState, RandomSource r) {
            // Support is only rechecked when the neighbour below changes. On failure the block
            // becomes air in place. Example: removing the block under a skull_1_placed leaves air
            // where the skull was.
            return dir == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, dir, near, nearState, r);
        }
    }

    // breaking a shipped decor block drops its placeable item instead of the normal loot.
    public static class DropPlaced extends LootModifier {
        /**
         * Memoized, so the same codec instance is used for registration and by codec().
         */
        public static final Supplier<MapCodec<DropPlaced>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, DropPlaced::new)));

        public DropPlaced(Optional<Holder<LootItemCondition>> conditions, int priority) { super(conditions, priority); }

        @Override
        protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> gens, LootContext ctx) {
            // Absent for loot that doesn't come from a block, and then the generated loot is
            // returned unchanged.
            BlockState state = ctx.getOptional(LootContextParams.BLOCK_STATE);
            if (state == null) return gens;
            Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // Only macabre blocks whose path is a MATERIAL key map to a copy. The _placed copies
            // aren't keys, so they keep their normal loot. Example: breaking macabre:bone_2 yields
            // one bone_2_placed item.
            Block placed = key.getNamespace().equals("macabre") ? PLACED.get(key.getPath()) : null;
            if (placed == null) return gens;
            // A new list with exactly one stack replaces everything the loot table rolled.
            ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
            out.add(new ItemStack(placed));
            return out;
        }

        @Override
        public MapCodec<? extends IGlobalLootModifier> codec() { return CODEC.get(); }
    }
}
