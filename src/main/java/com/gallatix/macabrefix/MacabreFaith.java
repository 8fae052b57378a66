/*
 * Adds a prayer altar block whose use drives a per-player devotion cycle stored in the player's
 * persistent data. onRegister creates the block, its item and its block entity type; the latter
 * two read PRAYER_ALTAR, so the block pass must run first. On the server, useWithoutItem fetches
 * the player's compound through persisted(). Sneaking cycles the prophet, otherwise pray gates
 * once per day, raises faith, then drops the heart, counts down a lockout, or rolls loot via
 * rainReward. MacabreImplants supplies the implant count, roll count and a refresh step.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.PrayerAltarBlockEntity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/** The Faith prayer altar: worship one of five prophets. Devotion grows by one
 * per in-game day of prayer; at 100% the prophet yields its heart item and
 * faith resets. Prayers may rain down dun_loot drops, while a lockout counter
 * leaves prayers unanswered after a betrayal. Sneak-use to rotate which prophet
 * you follow (refused while implants are installed). All state lives in the
 * player's persisted data. */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFaith {
    private MacabreFaith() {}

    /**
     * Both fields are null until onRegister's block and block-entity callbacks run.
     */
    public static Block PRAYER_ALTAR;
    public static BlockEntityType<PrayerAltarBlockEntity> PRAYER_BE;
    /**
     * Array order sets the sneak-use rotation through indexOf, and named() gives each entry its
     * own colour.
     */
    public static final String[] PROPHETS = {"baal", "gomoria", "valamon", "gargamaw", "morphegor"};
    static final String PROPHET = "faith_prophet"; // persisted: chosen prophet
    static final String FAITH  = "faith";          // persisted: 0..100 devotion
    static final String LASTDAY = "faith_lastday"; // persisted: last prayer day
    static final String LOCKOUT = "faith_lockout"; // persisted: remaining unanswered prayers

    @SubscribeEvent
    public static void onRegister(net.neoforged.neoforge.registries.RegisterEvent event) {
        event.register(net.minecraft.core.registries.Registries.BLOCK, h -> {
            PRAYER_ALTAR = new PrayerAltarBlock(net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.BLOCK,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "prayer_altar")));
            h.register(Identifier.fromNamespaceAndPath("macabre", "prayer_altar"), PRAYER_ALTAR);
        });
        // The block item wraps PRAYER_ALTAR as read when this callback runs, relying on NeoForge
        // firing the block registry before items.
        event.register(net.minecraft.core.registries.Registries.ITEM, h -> h.register(
                Identifier.fromNamespaceAndPath("macabre", "prayer_altar"),
                new net.minecraft.world.item.BlockItem(PRAYER_ALTAR, new net.minecraft.world.item.Item.Properties()
                        .setId(net.minecraft.resources.ResourceKey.create(
                                net.minecraft.core.registries.Registries.ITEM,
                                Identifier.fromNamespaceAndPath("macabre", "prayer_altar"))))));
        event.register(net.minecraft.core.registries.Registries.BLOCK_ENTITY_TYPE, h -> {
            PRAYER_BE = new net.minecraft.world.level.block.entity.BlockEntityType<>(
                    com.gallatix.macabrefix.entity.PrayerAltarBlockEntity::new, Set.of(PRAYER_ALTAR));
            h.register(Identifier.fromNamespaceAndPath("macabre", "prayer_altar"), PRAYER_BE);
        });
    }

    public static class PrayerAltarBlock extends net.minecraft.world.level.block.Block
            implements net.minecraft.world.level.block.EntityBlock {
        public PrayerAltarBlock(net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> key) {
            super(net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                    .setId(key).strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        }

        @Override public net.minecraft.world.level.block.RenderShape getRenderShape(
                net.minecraft.world.level.block.state.BlockState s) {
            // INVISIBLE skips model rendering entirely; noOcclusion above keeps neighbouring faces
            // from being culled against it.
            return net.minecraft.world.level.block.RenderShape.INVISIBLE;
        }

        @Override public net.minecraft.world.level.block.entity.BlockEntity newBlockEntity(
                net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
            return new PrayerAltarBlockEntity(pos, state);
        }

        @Override public net.minecraft.world.InteractionResult useWithoutItem(
                net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.Level level,
                net.minecraft.core.BlockPos pos, Player player, net.minecraft.world.phys.BlockHitResult hit) {
            // The client only reports success; all persisted state is read and written on the
            // server.
            if (level.isClientSide()) return net.minecraft.world.InteractionResult.SUCCESS;
            CompoundTag data = persisted(player);
            if (player.isShiftKeyDown()) {
                // A player with any implant installed cannot switch prophets; the message names
                // the prophet the implants report, and CONSUME ends the interaction without
                // changing PROPHET.
                if (MacabreImplants.count(player) > 0) {
                    player.sendOverlayMessage(Component.literal("\u00a74Your flesh belongs to "
                            + named(MacabreImplants.prophet(player))
                            + "\u00a74. Have the implants cut out first."));
                    return net.minecraft.world.InteractionResult.CONSUME;
                }
                // indexOf returns -1 for an unset or unknown prophet, so the first sneak-use lands
                // on index 0 (baal); from morphegor, index 4, (4 + 1) % 5 wraps back to 0.
                int idx = (indexOf(data.getStringOr(PROPHET, "")) + 1) % PROPHETS.length;
                data.putString(PROPHET, PROPHETS[idx]);
                player.sendOverlayMessage(Component.literal("\u00a75You now worship " + named(PROPHETS[idx])));
                return net.minecraft.world.InteractionResult.CONSUME;
            }
            // The cast holds because the client side returned above.
            pray((ServerLevel) level, player, data);
            return net.minecraft.world.InteractionResult.CONSUME;
        }
    }

    /**
     * Requires a chosen prophet. LASTDAY and FAITH are written before the lockout check, so a
     * locked-out prayer still uses up the day and still raises faith.
     */
    private static void pray(ServerLevel level, Player player, CompoundTag data) {
        String prophet = data.getStringOr(PROPHET, "");
        if (prophet.isEmpty()) {
            player.sendOverlayMessage(Component.literal("\u00a77Sneak-use to choose a prophet to worship first.."));
            return;
        }
        // The day index counts whole 24000-tick days of the overworld clock: a clock of 50000
        // gives day 2.
        long day = level.getOverworldClockTime() / 24000L;
        // The contains check matters because getLongOr falls back to 0: without it, a player who
        // has never prayed would be refused throughout day 0.
        if (data.getLongOr(LASTDAY, 0L) == day && data.contains(LASTDAY)) {
            player.sendOverlayMessage(Component.literal("\u00a78You have already prayed today.."));
            return;
        }
        data.putLong(LASTDAY, day);
        // Faith rises by one per accepted prayer and is clamped at 100, so a stored 99 becomes 100
        // and triggers the heart branch.
        int faith = Math.min(100, data.getIntOr(FAITH, 0) + 1);
        data.putInt(FAITH, faith);
        if (faith >= 100) {
            data.putInt(FAITH, 0);
            // The heart id is the prophet name plus _heart, for example macabre:gomoria_heart; the
            // drop spawns one block above the player with a small upward push.
            net.minecraft.world.item.Item heart = net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                    Identifier.fromNamespaceAndPath("macabre", prophet + "_heart"));
            if (heart != null) {
                net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(level,
                        player.getX(), player.getY() + 1, player.getZ(),
                        new net.minecraft.world.item.ItemStack(heart));
                drop.setDeltaMovement(0, 0.2, 0);
                level.addFreshEntity(drop);
            }
            player.sendOverlayMessage(Component.literal("\u00a75Your devotion peaks \u2014 "
                    + named(prophet) + "\u00a75 yields its heart. (faith reset)"));
            // Returning here skips the lockout countdown, loot rolls and implant refresh for this
            // prayer.
            return;
        }
        // Lockout: prayers go unanswered while it counts down. No gifts, no refresh.
        int lockout = data.getIntOr(LOCKOUT, 0);
        // A lockout of 3 spurns the next three daily prayers, each lowering it by one; faith still
        // climbs during them because it was saved above.
        if (lockout > 0) {
            data.putInt(LOCKOUT, lockout - 1);
            player.sendOverlayMessage(Component.literal("\u00a74" + named(prophet)
                    + "\u00a74 spurns your betrayal.. (faith " + faith + "%)"));
            return;
        }
        player.sendOverlayMessage(Component.literal("\u00a75You pray to " + named(prophet)
                + "\u00a75. (faith " + faith + "%)"));
        // Each roll has a 50% chance to rain down dun_loot drops.
        for (int roll = MacabreImplants.prayerRolls(player); roll > 0; roll--) {
            if (level.getRandom().nextFloat() < 0.5f) {
                rainReward(level, player.blockPosition());
            }
        }
        // Refresh runs only after a normal answered prayer, never on the heart or lockout paths,
        // and only for a server-side player.
        if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
            com.gallatix.macabrefix.MacabreImplants.refresh(sp);
        }
    }

    private static final ResourceKey<LootTable> DUN_LOOT = ResourceKey.create(
            Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("macabre", "blocks/dun_loot"));

    /** Rolls the macabre:blocks/dun_loot table and drops one to three of the
     *  shuffled results from 200 blocks above the given position. */
    private static void rainReward(ServerLevel level, BlockPos pos) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(DUN_LOOT);
        // The loot context uses the block parameter set: origin at the centre of the player's
        // block, an empty tool, and the block state found at that position.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .withParameter(LootContextParams.BLOCK_STATE, level.getBlockState(pos))
                .create(LootContextParamSets.BLOCK);
        java.util.List<ItemStack> pool = new java.util.ArrayList<>();
        // Empty stacks are removed before the shuffle so they never take a drop slot; a table
        // yielding nothing leaves nothing to drop.
        for (ItemStack s : table.getRandomItems(params)) if (!s.isEmpty()) pool.add(s);
        java.util.Collections.shuffle(pool, new java.util.Random(level.getRandom().nextLong()));
        // n is 1 to 3, capped by pool size: a pool of two items with n = 3 drops both.
        int n = 1 + level.getRandom().nextInt(3);
        for (int i = 0; i < Math.min(n, pool.size()); i++) {
            net.minecraft.world.entity.item.ItemEntity drop = new net.minecraft.world.entity.item.ItemEntity(level,
                    pos.getX() + 0.5, pos.getY() + 200, pos.getZ() + 0.5, pool.get(i));
            // Horizontal drift lies in [-0.05, 0.05) on x and z with no vertical speed, so items
            // fall from 200 blocks up and scatter only slightly.
            drop.setDeltaMovement((level.getRandom().nextDouble() - 0.5) * 0.1, 0, (level.getRandom().nextDouble() - 0.5) * 0.1);
            level.addFreshEntity(drop);
        }
    }

    /**
     * Keeps every faith key in a PlayerPersisted sub-compound of the NeoForge persistent data. The
     * put on first use matters, because getCompoundOrEmpty returns a detached empty tag when the
     * key is missing, and writes to that tag would be lost.
     */
    static CompoundTag persisted(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains("PlayerPersisted")) data.put("PlayerPersisted", new CompoundTag());
        return data.getCompoundOrEmpty("PlayerPersisted");
    }

    static boolean isProphet(String path) {
        for (String p : PROPHETS) if (p.equals(path)) return true;
        return false;
    }

    /**
     * Returns -1 when no prophet matches, which the sneak-use rotation turns into index 0.
     */
    private static int indexOf(String prophet) {
        for (int i = 0; i < PROPHETS.length; i++) if (PROPHETS[i].equals(prophet)) return i;
        return -1;
    }

    private static String cap(String s) {
        // The isEmpty guard stops charAt(0) from throwing on empty input.
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Prefixes a Minecraft section-sign colour code to the capitalised name, for example gomoria
     * gives §5Gomoria; an unrecognised name falls back to §7, grey.
     */
    static String named(String p) {
        String c = switch (p) {
            case "baal" -> "\u00a7c";
            case "gomoria" -> "\u00a75";
            case "valamon" -> "\u00a76";
            case "gargamaw" -> "\u00a72";
            case "morphegor" -> "\u00a7f";
            default -> "\u00a77";
        };
        return c + cap(p);
    }
}
