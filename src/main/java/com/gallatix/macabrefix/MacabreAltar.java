/*
 * Registers an altar block, its item and its block entity type under one id, then runs server-side
 * logic that consumes items dropped around the block. On each server tick the block entity either
 * advances an effigy ritual bound to one player, or, every 8 game ticks, scans a box around itself
 * for dropped items. A seed of hubris becomes hubris, an effigy thrown by a nearby player starts
 * the ritual, and organs or boss hearts are eaten with a chance to drop loot through spew.
 * Sneak-using the block trades the player's unclaimed count from MacabreEmbrace for loot rolls.
 * The field nextEatTime is one cooldown shared by hubris, organ feeding and ritual completion.
 */
package com.gallatix.macabrefix;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The altar block. It eats organs, seeds of hubris and effigies thrown near it
 * and sometimes spits up items from the shared Dun loot table.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAltar {
    /**
     * Assigned inside the block registry callback; the item and block entity type callbacks read
     * it, so they depend on the block registry being filled first.
     */
    public static Block BLOCK;
    public static BlockEntityType<AltarBlockEntity> TYPE;

    private MacabreAltar() {
    }

    /**
     * Every id this class creates lives in the "macabre" namespace and shares the path
     * "altar_messiah" for block, item and block entity type.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("macabre", path);
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry and each register call only runs its lambda for
        // the matching registry, so the three lambdas run at different times.
        event.register(Registries.BLOCK, helper -> {
            BLOCK = new AltarBlock(ResourceKey.create(Registries.BLOCK, id("altar_messiah")));
            helper.register(id("altar_messiah"), BLOCK);
        });
        event.register(Registries.ITEM, helper -> helper.register(id("altar_messiah"),
                new BlockItem(BLOCK, new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                        id("altar_messiah"))))));
        event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
            // The valid-block set holds only BLOCK, so this entity type can exist only inside the
            // altar block.
            TYPE = new BlockEntityType<>(AltarBlockEntity::new, java.util.Set.of(BLOCK));
            helper.register(id("altar_messiah"), TYPE);
        });
    }

    public static class AltarBlock extends Block implements EntityBlock {
        public AltarBlock(ResourceKey<Block> key) {
            // The block uses 3.5 strength and drops only with the correct tool, and noOcclusion
            // keeps it from culling neighbouring faces because the block model itself is not
            // drawn.
            super(BlockBehaviour.Properties.of().setId(key)
                    .strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        }

        @Override
        public RenderShape getRenderShape(BlockState state) {
            return RenderShape.INVISIBLE; // GeckoLib renders the altar
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new AltarBlockEntity(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
            // Client levels get no ticker, which is why the casts to AltarBlockEntity and
            // ServerLevel hold inside the lambda.
            return level.isClientSide() ? null : (lvl, pos, st, be) ->
                    ((AltarBlockEntity) be).tick((ServerLevel) lvl, pos);
        }

        // Sneak-use offers every unclaimed escape from death; each one spews loot.
        @Override
        public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
            // On the client nothing happens beyond returning SUCCESS; all state changes and
            // messages come from the server.
            if (!level.isClientSide()) {
                int owed = MacabreEmbrace.unclaimed(player);
                // Offering needs sneaking, a positive owed count and the altar's own block entity;
                // any other case with debt falls to the hint message.
                if (player.isShiftKeyDown() && owed > 0 && level.getBlockEntity(pos) instanceof AltarBlockEntity be) {
                    // The debt is claimed once for the whole count, and then one spew runs per
                    // owed escape.
                    MacabreEmbrace.claim(player, owed);
                    for (int i = 0; i < owed; i++) {
                        // nextInt(3) yields 0 to 2, so each spew asks for 1 to 3 stacks; with owed
                        // = 2 the player gets up to 6 stacks.
                        be.spew((ServerLevel) level, pos, 1 + level.getRandom().nextInt(3));
                    }
                    // The particle count grows with the debt: owed = 2 gives 30 + 20 = 50
                    // particles.
                    MacabreBlood.send((ServerLevel) level, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                            30 + owed * 10, 0.5, 0.6, 0.5, 0.08);
                    player.sendOverlayMessage(net.minecraft.network.chat.Component.literal(
                            "\u00a74It savours your " + owed + (owed == 1 ? " brush" : " brushes")
                                    + " with death.."));
                } else if (owed > 0) {
                    // This branch covers players who have debt but are not sneaking, and it shows
                    // the count with singular or plural wording.
                    player.sendOverlayMessage(net.minecraft.network.chat.Component.literal(
                            "\u00a74Feed it flesh.. \u00a78(" + owed + " unoffered escape"
                                    + (owed == 1 ? "" : "s") + " from death - sneak to offer)"));
                } else {
                    player.sendOverlayMessage(net.minecraft.network.chat.Component.literal(
                            "\u00a74Feed it flesh.."));
                }
            }
            return InteractionResult.SUCCESS;
        }
    }

    /**
     * Holds the GeckoLib animation cache, the eating cooldown and the state of at most one running
     * ritual.
     */
    public static class AltarBlockEntity extends BlockEntity implements GeoBlockEntity {
        private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

        // Earliest game time at which the altar eats again.
        private long nextEatTime;

        // Player running the effigy ritual, if any.
        private java.util.UUID ritualOwner;
        /**
         * Counts ritual ticks from 1 and is passed to MacabreFleshDuplicate.ritualTick, which
         * decides when the ritual completes.
         */
        private int ritualTick;

        public AltarBlockEntity(BlockPos pos, BlockState state) {
            super(TYPE, pos, state);
        }

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
            // A single controller with a zero-tick transition that loops the "idle" animation
            // forever.
            controllers.add(new AnimationController<>("controller", 0,
                    state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache() {
            return this.geoCache;
        }

        public void tick(ServerLevel level, BlockPos pos) {
            // While a ritual runs, eating is suspended entirely.
            if (ritualOwner != null) {
                ritual(level, pos);
                return;
            }
            // Scans happen only on game ticks divisible by 8 and once the cooldown has passed;
            // with nextEatTime = 1100, the first scan is at tick 1104.
            if (level.getGameTime() % 8 != 0 || level.getGameTime() < nextEatTime) return;
            // The unit cube inflated by 1 spans x-1 to x+2 and y-1 to y+2, and expanding upward
            // raises its top to y+3.5.
            AABB box = new AABB(pos).inflate(1.0).expandTowards(0, 1.5, 0);
            // Each branch that handles an item ends with break, so at most one dropped stack is
            // processed per scan.
            for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, box)) {
                ItemStack st = ie.getItem();
                // A seed of hubris is turned into hubris.
                if (st.getItem() == MacabreHubris.SEED_OF_HUBRIS) {
                    // Only one seed is used per scan; the rest of a larger stack waits through the
                    // 200-tick cooldown for later scans.
                    st.shrink(1);
                    if (st.isEmpty()) ie.discard();
                    ItemEntity bloom = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.2,
                            pos.getZ() + 0.5, new ItemStack(MacabreHubris.HUBRIS));
                    bloom.setDeltaMovement((level.getRandom().nextDouble() - 0.5) * 0.2, 0.45,
                            (level.getRandom().nextDouble() - 0.5) * 0.2);
                    level.addFreshEntity(bloom);
                    MacabreBlood.send(level, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                            40, 0.4, 0.4, 0.4, 0.08);
                    level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(),
                            SoundSource.BLOCKS, 1.0f, 0.4f);
                    nextEatTime = level.getGameTime() + 200L;
                    break;
                }
                // An effigy thrown by a nearby player starts the ritual instead of being eaten.
                if (st.is(MacabreFleshDuplicate.EFFIGY)) {
                    // The thrower must be a server player within 10 blocks (squared distance below
                    // 100); otherwise the effigy stays, but the scan still stops.
                    if (ie.getOwner() instanceof ServerPlayer thrower
                            && thrower.distanceToSqr(Vec3.atCenterOf(pos)) < 100) {
                        st.shrink(1);
                        if (st.isEmpty()) ie.discard();
                        // Setting the owner makes the next tick run ritual instead of scanning.
                        ritualOwner = thrower.getUUID();
                        ritualTick = 0;
                        thrower.sendOverlayMessage(net.minecraft.network.chat.Component.literal(
                                "\u00a74The altar drinks from you. Stay close.."));
                    }
                    break;
                }
                // Items that are neither organs nor boss hearts are passed over so the scan can
                // reach later entities.
                if (!MacabreOrgans.isOrgan(st) && !MacabreOrgans.isBossHeart(st)) continue;
                boolean boss = MacabreOrgans.isBossHeart(st);
                int count = st.getCount();
                // The whole stack is consumed at once, whatever its count.
                ie.discard();
                boolean spewed = false;
                for (int i = 0; i < count; i++) {
                    // Every item in the stack gets its own roll: a boss heart always spews 5
                    // stacks, and any other organ spews 1 to 3 stacks with a 3% chance. Ten organs
                    // average 0.3 spews.
                    if (boss || level.getRandom().nextFloat() < 0.03f) {
                        spew(level, pos, boss ? 5 : 1 + level.getRandom().nextInt(3));
                        spewed = true;
                    }
                }
                MacabreBlood.send(level, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                        20, 0.3, 0.3, 0.3, 0.05);
                level.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(),
                        SoundSource.BLOCKS, 1.0f, 0.5f);
                // The cooldown starts only if loot came out, so a fruitless feeding lets the altar
                // eat again 8 ticks later.
                if (spewed) nextEatTime = level.getGameTime() + 200L;
                break;
            }
        }

        private void ritual(ServerLevel level, BlockPos pos) {
            // Looking the owner up by UUID gives null once the player has left the server.
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ritualOwner);
            // The owner must stay alive, in this level and within 12 blocks;
            // otherwise the ritual ends and the effigy is dropped back.
            if (owner == null || !owner.isAlive() || owner.level() != level
                    || owner.distanceToSqr(Vec3.atCenterOf(pos)) > 144) {
                // Clearing the owner sends the next tick back to scanning, and a fresh single
                // effigy is dropped above the altar.
                ritualOwner = null;
                ItemEntity home = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.2,
                        pos.getZ() + 0.5, new ItemStack(MacabreFleshDuplicate.EFFIGY));
                level.addFreshEntity(home);
                if (owner != null) {
                    owner.sendOverlayMessage(net.minecraft.network.chat.Component.literal("\u00a77The ritual breaks."));
                }
                return;
            }
            // The count is raised before the call, so the first call receives 1.
            ritualTick++;
            // A true return means the ritual is over; the owner is cleared and the altar rests for
            // 200 ticks.
            if (MacabreFleshDuplicate.ritualTick(level, pos, owner, ritualTick)) {
                ritualOwner = null;
                nextEatTime = level.getGameTime() + 200;
            }
        }

        /**
         * Resolves to the loot table "macabre:blocks/dun_loot".
         */
        private static final ResourceKey<LootTable> DUN_LOOT =
                ResourceKey.create(Registries.LOOT_TABLE, id("blocks/dun_loot"));

        /** Drops up to `n` items from one shuffled roll of the Dun loot table. */
        void spew(ServerLevel level, BlockPos pos, int n) {
            // The table is looked up again on every call, so a reloaded loot table takes effect
            // without restarting.
            net.minecraft.world.level.storage.loot.LootTable table =
                    level.getServer().reloadableRegistries().getLootTable(DUN_LOOT);
            // The BLOCK parameter set needs an origin, a tool and a block state; an empty tool
            // stands for a bare-handed break.
            net.minecraft.world.level.storage.loot.LootParams params =
                    new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                            .withParameter(
                                    net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                                    Vec3.atCenterOf(pos))
                            .withParameter(
                                    net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL,
                                    ItemStack.EMPTY)
                            .withParameter(
                                    net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE,
                                    level.getBlockState(pos))
                            .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.BLOCK);
            java.util.List<ItemStack> pool = new java.util.ArrayList<>();
            // Empty results are dropped first so they cannot take one of the n slots.
            for (ItemStack s : table.getRandomItems(params)) if (!s.isEmpty()) pool.add(s);
            // The shuffle is seeded from the level's random source, so which stacks survive the
            // cut still follows the level's randomness.
            java.util.Collections.shuffle(pool, new java.util.Random(level.getRandom().nextLong()));
            // Here n counts whole stacks, not single items: with n = 5 and a roll giving 3 stacks,
            // all 3 drop.
            for (int i = 0; i < Math.min(n, pool.size()); i++) {
                ItemEntity drop = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, pool.get(i));
                // Each drop is thrown upward at 0.45 with a horizontal speed of at most 0.1 on
                // each axis.
                drop.setDeltaMovement((level.getRandom().nextDouble() - 0.5) * 0.2, 0.45,
                        (level.getRandom().nextDouble() - 0.5) * 0.2);
                level.addFreshEntity(drop);
            }
        }
    }
}
