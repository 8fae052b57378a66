/*
 * Lets a player tie their next death to a Crude Duplicate placed in the Pit dimension.
 * Registration creates the entity type and two items. ritualTick produces a duplicate item bound
 * to a player, and DuplicateItem.useOn spawns the entity and records an Entry in a Registry saved
 * with the overworld. On death, onDeathClaim puts one live entry into PENDING, onDeathKeep moves
 * the inventory into KEPT and the player's persistent data, onClone copies it into the new player,
 * and onRespawn spends the entry, bursts the entity and teleports the player to it.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.FleshDuplicateEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Flesh duplicates. A Crude Duplicate ({@link DuplicateItem}) set down in the Pit
 * claims its owner's next death: on respawn the owner is returned at the duplicate,
 * the duplicate bursts, and the owner's inventory is kept.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreFleshDuplicate {

    /**
     * Debt in days at which a duplicate drops out of alive(); a debt of 6 still claims deaths, a
     * debt of 7 does not.
     */
    public static final int TURN_DAYS = 7;

    /**
     * Key of the only dimension where useOn will place a duplicate, compared against the level's
     * dimension key.
     */
    private static final ResourceKey<net.minecraft.world.level.Level> PIT =
            ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    /**
     * Assigned in Reg.onRegister and null until that runs; onAttributes and useOn read it
     * afterwards.
     */
    public static EntityType<FleshDuplicateEntity> TYPE;
    public static Item EFFIGY;
    public static Item DUPLICATE;

    // --- the death buffer -----------------------------------------------------------

    /** A duplicate claiming the next death of {@code UUID} (not yet committed). */
    private static final Map<UUID, Entry> PENDING = new HashMap<>();
    /**
     * Inventory emptied at a claimed death, keyed by player UUID; onDeathKeep fills it and onClone
     * removes the entry, falling back to persistent data when there is none.
     */
    private static final Map<UUID, java.util.List<ItemStack>> KEPT = new HashMap<>();

    // --- registration ----------------------------------------------------------------

    private MacabreFleshDuplicate() {}

    private static net.minecraft.resources.Identifier id(String path) {
        return net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", path);
    }

    @EventBusSubscriber(modid = "macabre")
    public static final class Reg {
        private Reg() {}

        @net.neoforged.bus.api.SubscribeEvent
        public static void onRegister(net.neoforged.neoforge.registries.RegisterEvent event) {
            // The built type is kept in TYPE inside the callback, so the static field holds the
            // same instance registered under flesh_duplicate.
            event.register(Registries.ENTITY_TYPE, h -> {
                TYPE = EntityType.Builder.of(FleshDuplicateEntity::new, MobCategory.MISC)
                        .sized(0.6f, 1.8f)
                        .clientTrackingRange(10)
                        .build(net.minecraft.resources.ResourceKey.create(Registries.ENTITY_TYPE,
                                net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "flesh_duplicate")));
                h.register(id("flesh_duplicate"), TYPE);
            });
            // Both items stack to 1; DUPLICATE is a DuplicateItem, so placing it runs useOn, while
            // EFFIGY is a plain Item.
            event.register(Registries.ITEM, h -> {
                EFFIGY = new Item(MacabreCompat.item("flesh_effigy").stacksTo(1));
                h.register(id("flesh_effigy"), EFFIGY);
                DUPLICATE = new DuplicateItem(MacabreCompat.item("crude_duplicate").stacksTo(1));
                h.register(id("crude_duplicate"), DUPLICATE);
            });
        }

        @net.neoforged.bus.api.SubscribeEvent
        public static void onAttributes(net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent event) {
            // Relies on TYPE having been assigned by onRegister before attributes are created.
            event.put(TYPE, FleshDuplicateEntity.createAttributes().build());
        }
    }

    // --- the bond --------------------------------------------------------------------

    /** One placed duplicate. {@code fed} counts organs paid so far. */
    public static final class Entry {
        /**
         * UUID of the spawned FleshDuplicateEntity; it is also the Registry key and what onRespawn
         * looks up in the level.
         */
        final UUID id;
        final UUID owner;
        final net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension;
        final BlockPos pos;
        final float yaw;
        /**
         * Game day of placement, from the overworld clock; debt and feed both measure from it.
         */
        final long placedDay;
        /**
         * Organs paid so far; mutable, advanced only by feed.
         */
        int fed;

        Entry(UUID id, UUID owner, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension,
                BlockPos pos, float yaw, long placedDay, int fed) {
            this.id = id;
            this.owner = owner;
            this.dimension = dimension;
            this.pos = pos;
            this.yaw = yaw;
            this.placedDay = placedDay;
            this.fed = fed;
        }

        /**
         * Whole days on the overworld clock at 24000 ticks a day, so 50000 ticks gives day 2;
         * reading the overworld gives every dimension the same day.
         */
        static long today(ServerLevel level) {
            return level.getServer().overworld().getOverworldClockTime() / 24000L;
        }

        /** Days of feeding it is behind. At {@link #TURN_DAYS} it no longer counts as alive. */
        public int debt(ServerLevel level) {
            // Days since placement minus organs fed, floored at 0: placed on day 10, today 15, fed
            // 2 gives a debt of 3, and prepaying still gives 0, never a negative.
            return (int) Math.max(0, today(level) - placedDay - fed);
        }

        public boolean feed(ServerLevel level) {
            // Payment is capped at one organ per elapsed day plus the current day: placed on day
            // 10, today 12, fed can reach 3, and a fourth call that day returns false and changes
            // nothing.
            if (fed >= today(level) - placedDay + 1L) return false; // up to date
            fed++;
            return true;
        }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.store("id", net.minecraft.core.UUIDUtil.CODEC, id);
            t.store("owner", net.minecraft.core.UUIDUtil.CODEC, owner);
            // Dimension is written as its identifier string and parsed back with Identifier.parse
            // in load.
            t.putString("dim", dimension.identifier().toString());
            // Position packed into one long by asLong and unpacked by BlockPos.of.
            t.putLong("pos", pos.asLong());
            t.putFloat("yaw", yaw);
            t.putLong("day", placedDay);
            t.putInt("fed", fed);
            return t;
        }

        /**
         * Missing keys fall back to defaults: absent UUIDs become null and numeric fields become
         * 0.
         */
        static Entry load(CompoundTag t) {
            return new Entry(
                    t.read("id", net.minecraft.core.UUIDUtil.CODEC).orElse(null),
                    t.read("owner", net.minecraft.core.UUIDUtil.CODEC).orElse(null),
                    net.minecraft.resources.ResourceKey.create(Registries.DIMENSION,
                            net.minecraft.resources.Identifier.parse(t.getStringOr("dim", ""))),
                    BlockPos.of(t.getLongOr("pos", 0L)),
                    t.getFloatOr("yaw", 0.0f),
                    t.getLongOr("day", 0L),
                    t.getIntOr("fed", 0));
        }
    }

    /**
     * Saved data holding every placed duplicate keyed by entity UUID, stored once with the
     * overworld through registry(); add and remove call setDirty so their changes get written.
     */
    public static final class Registry extends SavedData {

        private final Map<UUID, Entry> entries = new HashMap<>();

        public Entry get(UUID id) {
            return entries.get(id);
        }

        public void remove(UUID id) {
            // setDirty runs only when an entry was actually removed, so removing an unknown id
            // writes nothing.
            if (entries.remove(id) != null) setDirty();
        }

        void add(Entry e) {
            // An entry with the same id is replaced.
            entries.put(e.id, e);
            setDirty();
        }

        java.util.List<Entry> alive(UUID owner, ServerLevel level) {
            java.util.List<Entry> out = new java.util.ArrayList<>();
            // Scans all entries and keeps the owner's ones whose debt is below TURN_DAYS.
            for (Entry e : entries.values()) if (e.owner.equals(owner) && e.debt(level) < TURN_DAYS) out.add(e);
            return out;
        }

        /**
         * Persists through CompoundTag.CODEC, mapped to and from Registry by load and save; both
         * get a null provider, which neither uses.
         */
        static final SavedDataType<Registry> TYPE = new SavedDataType<>(
                net.minecraft.resources.Identifier.parse("macabre:macabre_flesh_duplicates"),
                context -> new Registry(),
                context -> CompoundTag.CODEC.xmap(t -> load(t, null), r -> r.save(new CompoundTag(), null)));

        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            for (Entry e : entries.values()) list.add(e.save());
            tag.put("duplicates", list);
            return tag;
        }

        static Registry load(CompoundTag tag, HolderLookup.Provider registries) {
            Registry r = new Registry();
            // Each list element is cast to CompoundTag and keyed by its stored id, the same key
            // add uses.
            for (net.minecraft.nbt.Tag t : tag.getListOrEmpty("duplicates"))
                r.entries.put(((CompoundTag) t).read("id", net.minecraft.core.UUIDUtil.CODEC).orElse(null),
                        Entry.load((CompoundTag) t));
            return r;
        }
    }

    public static Registry registry(ServerLevel level) {
        // Always goes through the overworld's data storage, whatever level is passed, and creates
        // an empty Registry on first use.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(Registry.TYPE);
    }

    // --- the crude duplicate item ------------------------------------------------------

    /** A fresh Crude Duplicate bound to {@code owner}. */
    public static ItemStack boundDuplicate(ServerPlayer owner) {
        // The owner's UUID and profile name go into custom data; useOn reads them back and
        // appendHoverText shows the name.
        ItemStack stack = new ItemStack(DUPLICATE);
        CompoundTag t = new CompoundTag();
        t.store("owner", net.minecraft.core.UUIDUtil.CODEC, owner.getUUID());
        t.putString("name", owner.getGameProfile().name());
        CustomData.set(DataComponents.CUSTOM_DATA, stack, t);
        return stack;
    }

    public static class DuplicateItem extends Item {

        public DuplicateItem(Item.Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult useOn(UseOnContext ctx) {
            Level level = ctx.getLevel();
            // The client reports success without acting; placement happens only on the server.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            ServerLevel server = (ServerLevel) level;
            Player player = ctx.getPlayer();
            // Outside the Pit the stack is left untouched and the use fails with a message.
            if (server.dimension() != PIT) {
                if (player != null) player.sendOverlayMessage(Component.literal("§7It would rot away outside the Pit."));
                return InteractionResult.FAIL;
            }
            CompoundTag t = ctx.getItemInHand().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // Owner comes from the stack's bound UUID; an unbound stack binds to whoever places
            // it, and with neither the use fails.
            UUID owner = t.read("owner", net.minecraft.core.UUIDUtil.CODEC).isPresent()
                    ? t.read("owner", net.minecraft.core.UUIDUtil.CODEC).orElse(null)
                    : (player != null ? player.getUUID() : null);
            if (owner == null) return InteractionResult.FAIL;
            // The name falls back the same way, to the placer's profile name or an empty string.
            String name = t.contains("name") ? t.getStringOr("name", "") : (player != null ? player.getGameProfile().name() : "");

            // Spawns in the block next to the clicked face: clicking the top of a block at y 64
            // places it at y 65.
            BlockPos at = ctx.getClickedPos().relative(ctx.getClickedFace());
            FleshDuplicateEntity dup = TYPE.create(server, EntitySpawnReason.MOB_SUMMONED);
            if (dup == null) return InteractionResult.FAIL;
            // Turned 180 degrees from the player's facing so it faces the placer; the Entry keeps
            // this yaw, and it is reused when the owner is teleported out.
            float yaw = player != null ? player.getYRot() + 180 : 0;
            dup.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, yaw, 0);
            dup.setYHeadRot(yaw);
            dup.setYBodyRot(yaw);
            dup.bind(owner, name);
            server.addFreshEntity(dup);

            // Keyed by the new entity's UUID so onRespawn can find and burst it; fed starts at 0
            // on the placement day.
            registry(server).add(new Entry(dup.getUUID(), owner, server.dimension(), at, yaw,
                    Entry.today(server), 0));
            MacabreBlood.send(server, at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5, 30, 0.3, 0.6, 0.3, 0.05);
            server.playSound(null, at, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.BLOCKS, 1.0f, 0.5f);
            // Creative players keep the stack.
            if (player != null && !player.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
            return InteractionResult.CONSUME;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, java.util.function.Consumer<Component> tooltip, TooltipFlag flag) {
            CompoundTag t = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // The name line appears only on bound stacks; the instructions always show.
            if (t.contains("name")) tooltip.accept(Component.literal("§8Wears the face of "
                    + t.getStringOr("name", "")));
            tooltip.accept(Component.literal("§7Set it down in the Pit: you will crawl back out of it"));
            tooltip.accept(Component.literal("§7once, with everything you carried. Feed it an organ a day."));
        }
    }

    // --- the carving ritual --------------------------------------------------------------

    /** One tick of the altar ritual: bleeds the owner every second and draws a blood
     * ribbon to the altar. At tick 100 it drops a bound duplicate and returns true. */
    public static boolean ritualTick(ServerLevel level, BlockPos altar, ServerPlayer owner, int tick) {
        // Holds no progress of its own: the caller passes the tick count, and every call with a
        // tick of 100 or more drops another duplicate.
        net.minecraft.core.particles.SimpleParticleType blood = MacabreBlood.mist();
        if (tick % 20 == 0) {
            // Every 20 ticks the owner takes 2 damage, but only while above 3 health: 4 health
            // falls to 2, and the bleeding then stops.
            if (owner.getHealth() > 3.0f) owner.hurtServer(owner.level(), BossMoves.bleeding(level), 2f);
            level.playSound(null, altar, SoundEvents.WARDEN_HEARTBEAT, SoundSource.BLOCKS, 2f, 0.7f);
        }
        // the blood ribbon: owner → altar
        if (tick % 2 == 0) for (int i = 0; i <= 10; i++) {
            // Eleven points from f = 0 to 1 step evenly from the owner at y + 1.2 to the altar
            // block's centre at the same height offset; f = 0.5 is the midpoint.
            double f = i / 10.0;
            level.sendParticles(blood, owner.getX() + (altar.getX() + 0.5 - owner.getX()) * f,
                    owner.getY() + 1.2 + (altar.getY() + 1.2 - owner.getY() - 1.2) * f,
                    owner.getZ() + (altar.getZ() + 0.5 - owner.getZ()) * f, 1, 0.03, 0.03, 0.03, 0);
        }
        // Before tick 100 (five seconds at 20 ticks a second) only the effects run; tick 100 also
        // bleeds, since 100 is a multiple of 20.
        if (tick < 100) return false;

        ItemStack dup = boundDuplicate(owner);
        net.minecraft.world.entity.item.ItemEntity out = new net.minecraft.world.entity.item.ItemEntity(level,
                altar.getX() + 0.5, altar.getY() + 1.2, altar.getZ() + 0.5, dup);
        // Pops straight up at 0.4 blocks per tick from above the altar.
        out.setDeltaMovement(0, 0.4, 0);
        level.addFreshEntity(out);
        level.sendParticles(blood, altar.getX() + 0.5, altar.getY() + 1.2, altar.getZ() + 0.5, 90, 0.6, 0.6, 0.6, 0.2);
        level.playSound(null, altar, SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.BLOCKS, 1.2f, 0.6f);
        owner.sendOverlayMessage(Component.literal("§4The altar births a crude copy of you."));
        return true;
    }

    // --- death claim, respawn --------------------------------------------------------------

    /** Should this death's inventory walk out and back in with them? */
    public static boolean savesItems(Player player) {
        // True from onDeathClaim until onRespawn or a canceled death removes the claim.
        return PENDING.containsKey(player.getUUID());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeathClaim(LivingDeathEvent event) {
        // HIGH priority places the claim before onDeathKeep, which runs at LOWEST.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // a random one of the owner's live duplicates claims this death
        java.util.List<Entry> alive = registry(player.level()).alive(player.getUUID(), player.level());
        // With several live duplicates one is picked uniformly at random and replaces any earlier
        // claim; with none, no claim is made and the death is ordinary.
        if (!alive.isEmpty()) PENDING.put(player.getUUID(), alive.get(player.getRandom().nextInt(alive.size())));
    }

    /**
     * Runs last, also for canceled deaths: a canceled death drops the claim,
     * otherwise the inventory is taken out and kept for the respawned player.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onDeathKeep(LivingDeathEvent event) {
        // Only deaths that onDeathClaim claimed are handled.
        if (!(event.getEntity() instanceof ServerPlayer player) || !PENDING.containsKey(player.getUUID())) return;
        // A canceled death drops the claim and leaves the inventory where it is.
        if (event.isCanceled()) { PENDING.remove(player.getUUID()); return; }
        Inventory inv = player.getInventory();
        java.util.List<ItemStack> kept = new java.util.ArrayList<>();
        // Every slot is emptied in order, so the inventory has nothing left to drop; onClone
        // restores each item to the same index, empty slots included.
        for (int i = 0; i < inv.getContainerSize(); i++) kept.add(inv.removeItemNoUpdate(i));
        KEPT.put(player.getUUID(), kept);
        // Also stored on the dying player's persistent data so onClone can read it from the
        // original entity if KEPT has no entry.
        player.getPersistentData().store("macabre_kept", ItemStack.OPTIONAL_CODEC.listOf(),
                player.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE), kept);
    }

    @SubscribeEvent
    public static void onClone(net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone event) {
        // Only clones made after a death restore items.
        if (!event.isWasDeath()) return;
        java.util.List<ItemStack> kept = KEPT.remove(event.getEntity().getUUID());
        if (kept == null) kept = event.getOriginal().getPersistentData().read("macabre_kept", ItemStack.OPTIONAL_CODEC.listOf(),
                event.getEntity().registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE)).orElse(null);
        if (kept == null) return;
        Inventory inv = event.getEntity().getInventory();
        // Items go back by slot index; if the new inventory is smaller, the extra entries are not
        // restored.
        for (int i = 0; i < kept.size() && i < inv.getContainerSize(); i++) inv.setItem(i, kept.get(i));
    }

    @SubscribeEvent
    public static void onRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        // Respawns after leaving the End are skipped, and any pending claim stays in place.
        if (event.isEndConquered() || !(event.getEntity() instanceof ServerPlayer player)) return;
        Entry e = PENDING.remove(player.getUUID());
        if (e == null) return;
        MinecraftServer server = player.level().getServer();
        ServerLevel level = server.getLevel(e.dimension);
        // The entry is removed before the dimension is checked, so the claim is spent even if that
        // dimension is not loaded.
        registry(player.level()).remove(e.id);
        if (level == null) return;

        // Loading the chunk brings the duplicate entity into the level so getEntity can find it.
        level.getChunk(e.pos); // load the chunk so the duplicate can be found
        // If the entity is no longer there, the teleport still happens.
        if (level.getEntity(e.id) instanceof FleshDuplicateEntity spent) spent.burst(level);

        // Lands at the block's centre, facing the stored yaw with pitch 0.
        player.teleportTo(level, e.pos.getX() + 0.5, e.pos.getY(), e.pos.getZ() + 0.5,
                java.util.Set.of(), e.yaw, 0f, true);
        MacabreBlood.send(level, e.pos.getX() + 0.5, e.pos.getY() + 1, e.pos.getZ() + 0.5, 60, 0.4, 0.8, 0.4, 0.1);
        level.playSound(null, e.pos, SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.5f, 0.4f);
        player.sendOverlayMessage(Component.literal("§4You claw your way out of your duplicate."));
    }
}
