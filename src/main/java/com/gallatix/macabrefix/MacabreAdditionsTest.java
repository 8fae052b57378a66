/*
 * Runs a scripted check of several macabre features on the first online player, one server tick at
 * a time. onStarted enables the run only when a devcheck file in the working directory has a line
 * that trims to "additions". While the run is on and a player is online, onTick calls step on
 * every post-tick. The first call clears a floor in the pit dimension and moves the player there.
 * Later calls fire each scenario at a fixed tick offset and log the real values beside the
 * expected ones. The home position set during setup is the origin for every later placement, and
 * both a thrown exception and tick 170 end in a server halt.
 */
package com.gallatix.macabrefix;

/**
 * Dev check for the additions: pit rot, the parasite embryo, the transmutation table,
 * the autopsy table, the flesh duplicate and respawning. Runs when the "devcheck" file
 * holds an "additions" line, logs each result and halts the server when done.
 */
@net.neoforged.fml.common.EventBusSubscriber(modid = "macabre")
public final class MacabreAdditionsTest {
    /**
     * Key for the macabre:the_pit dimension, where setup and every scenario take place.
     */
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> PIT =
            net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    /**
     * Whether the run is active. It is set from the devcheck file at each server start and cleared
     * just before the halt.
     */
    private static boolean on;
    /**
     * Script clock: -1 means setup has not run yet, and from 0 it counts the ticks since setup.
     * step reads it and then increments it.
     */
    private static int tick = -1;
    /**
     * Feet position at the centre of block 0,0 on the cleared stone floor. Setup assigns it once,
     * and at() and both teleports use it.
     */
    private static net.minecraft.world.phys.Vec3 home;

    private MacabreAdditionsTest() {}

    @net.neoforged.bus.api.SubscribeEvent
    public static void onStarted(net.neoforged.neoforge.event.server.ServerStartedEvent event) {
        // Reset so that each server start runs setup again before any scenario.
        tick = -1;
        try {
            // Only a line that is exactly "additions" after trimming enables the run. A missing
            // file short-circuits before any read.
            on = java.nio.file.Files.exists(java.nio.file.Path.of("devcheck"))
                    && java.nio.file.Files.readAllLines(java.nio.file.Path.of("devcheck"))
                            .stream().anyMatch(l -> l.trim().equals("additions"));
        } catch (Exception e) {
            // Any read failure leaves the run off instead of breaking server start.
            on = false;
        }
    }

    private static void log(String s) {
        org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] add: {}", s);
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (!on) {
            return;
        }
        net.minecraft.server.MinecraftServer server = event.getServer();
        // With no player online the clock does not advance, so the whole schedule waits.
        if (server.getPlayerList().getPlayers().isEmpty()) {
            return;
        }
        // Only the first listed player is driven. The later checks read the list again because
        // respawn can replace this player object.
        net.minecraft.server.level.ServerPlayer p = server.getPlayerList().getPlayers().get(0);
        net.minecraft.server.level.ServerLevel pit = server.getLevel(PIT);
        try {
            step(server, p, pit);
        } catch (Exception e) {
            log("FAILED at t=" + tick + ": " + e);
            org.slf4j.LoggerFactory.getLogger("macabre").error("[devcheck] add failure", e);
            // Jumping the clock past 170 makes the next step take the final branch, which logs
            // done and halts the server.
            tick = 999;
        }
    }

    /**
     * Block offset from home at the same height. For example, with home at 0.5, y, 0.5, at(3, 0)
     * floors 3.5 and 0.5 to block 3, y, 0.
     */
    private static net.minecraft.core.BlockPos at(int dx, int dz) {
        return net.minecraft.core.BlockPos.containing(home.x + dx, home.y, home.z + dz);
    }

    private static void step(net.minecraft.server.MinecraftServer server,
                             net.minecraft.server.level.ServerPlayer p,
                             net.minecraft.server.level.ServerLevel pit) {
        if (tick < 0) {
            // Setup is held back until the player's own tickCount reaches 100.
            if (p.tickCount < 100) return;
            // Loading chunk 0,0 first lets the heightmap query below see the real terrain.
            pit.getChunk(0, 0);
            // One block above the highest motion-blocking non-leaf block in column 0,0.
            int y = pit.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
            // Covers x from -8 to 12 and z from -8 to 8, a 21 by 17 area. It lays stone at y-1 and
            // air from y to y+6, and flag 2 sends the changes to clients without neighbour
            // updates.
            for (int x = -8; x <= 12; x++) {
                for (int z = -8; z <= 8; z++) {
                    for (int dy = -1; dy <= 6; dy++) {
                        pit.setBlock(new net.minecraft.core.BlockPos(x, y + dy, z),
                                dy == -1 ? net.minecraft.world.level.block.Blocks.STONE.defaultBlockState()
                                        : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }
            home = new net.minecraft.world.phys.Vec3(0.5, y, 0.5);
            p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
            p.teleportTo(pit, home.x, home.y, home.z, java.util.Set.of(), -90f, 10f, true);
            // Emptying the inventory means the later counts reflect only what the script adds.
            p.getInventory().clearContent();
            // Setup ends this call, and the next call sees t == 0.
            tick = 0;
            return;
        }
        // Post-increment: t is this call's offset and tick already names the next one, so each
        // offset below fires on only one call.
        int t = tick++;
        // Night vision for 400 ticks, renewed every call, neither ambient nor showing particles.
        p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.NIGHT_VISION, 400, 0, false, false));

        // Adds four stacks, 20 items in total, then runs pit rot over the whole inventory. It logs
        // the returned count and the resulting flesh, ash and iron counts.
        if (t == 10) {
            // Pit rot over a mixed inventory.
            p.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BREAD, 5));
            p.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.TORCH, 8));
            p.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.COAL, 4));
            p.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_INGOT, 3));
            int turned = com.gallatix.macabrefix.MacabrePitRot.rot(p);
            log("pit rot: turned=" + turned
                    + " flesh=" + p.getInventory().countItem(com.gallatix.macabrefix.MacabrePitRot.DECOMPOSED_FLESH)
                    + " ash=" + p.getInventory().countItem(com.gallatix.macabrefix.MacabrePitRot.ASH)
                    + " iron kept=" + p.getInventory().countItem(net.minecraft.world.item.Items.IRON_INGOT)
                    + " (expect turned=3 flesh=5 ash=12 iron=3)");
        }
        // Uses the embryo from the main hand and then scans the player menu in order, counting the
        // PetSlot instances in pet.
        if (t == 20) {
            // Parasite embryo: use it, then look at the pet slots it adds.
            p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                    new net.minecraft.world.item.ItemStack(com.gallatix.macabrefix.MacabreParasitePet.EMBRYO));
            p.getMainHandItem().use(pit, p, net.minecraft.world.InteractionHand.MAIN_HAND);
            // stock one food slot and one storage slot
            net.minecraft.core.NonNullList<net.minecraft.world.inventory.Slot> slots = p.inventoryMenu.slots;
            int pet = 0;
            for (net.minecraft.world.inventory.Slot s : slots) {
                if (s instanceof com.gallatix.macabrefix.MacabreParasitePet.PetSlot ps) {
                    // pet is the running index over all pet slots, so two hearts go into the food
                    // slot found at index 8. Ten dirt goes into index 0 only if that slot is not a
                    // food slot.
                    if (ps.isFood() && pet == 8) {
                        ps.set(new net.minecraft.world.item.ItemStack(
                                net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                                        net.minecraft.resources.Identifier.fromNamespaceAndPath(
                                                "macabre", "heart")), 2));
                    } else if (!ps.isFood() && pet == 0) {
                        ps.set(new net.minecraft.world.item.ItemStack(
                                net.minecraft.world.level.block.Blocks.DIRT, 10));
                    }
                    pet++;
                }
            }
            log("parasite: state=" + com.gallatix.macabrefix.MacabreParasitePet.state(p)
                    + " petSlots=" + pet + " menuSlots=" + slots.size()
                    + " (expect state=1 petSlots=12 menuSlots=58)");
        }
        if (t == 24) {
            // Offsets 24, 30 and 36 set MacabreSever's dev fields to inventory, add_parasite and
            // close, six ticks apart.
            com.gallatix.macabrefix.sever.MacabreSever.devScreen = "inventory";
        }
        if (t == 30) {
            com.gallatix.macabrefix.sever.MacabreSever.devShot = "add_parasite";
        }
        if (t == 36) {
            com.gallatix.macabrefix.sever.MacabreSever.devScreen = "close";
        }

        // Writes baal as faith_prophet and 40 as faith into the persisted data before the table is
        // used. The speed is read once here and again after button 0.
        if (t == 40) {
            // Transmutation table: install an organ as a baal follower and
            // compare the movement speed before and after.
            net.minecraft.nbt.CompoundTag d = com.gallatix.macabrefix.MacabreFaith.persisted(p);
            d.putString("faith_prophet", "baal");
            d.putInt("faith", 40);
            net.minecraft.core.BlockPos altar = at(3, 0);
            // Flag 3 updates neighbours and clients, so the table is in place before the simulated
            // click.
            pit.setBlock(altar, com.gallatix.macabrefix.MacabreTransmutation.BLOCK.defaultBlockState(), 3);
            double speed0 = p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED);
            // Simulated use on the top face of the table. The slot and button calls that follow go
            // to whatever menu this leaves in containerMenu.
            pit.getBlockState(altar).useWithoutItem(pit, p, new net.minecraft.world.phys.BlockHitResult(
                    net.minecraft.world.phys.Vec3.atCenterOf(altar),
                    net.minecraft.core.Direction.UP, altar, false));
            p.containerMenu.getSlot(0).set(new net.minecraft.world.item.ItemStack(
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                            net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "heart"))));
            p.containerMenu.clickMenuButton(p, 0);
            log("transmute: menu=" + p.containerMenu.getClass().getSimpleName()
                    + " implants=" + com.gallatix.macabrefix.MacabreImplants.count(p)
                    + " prophet=" + com.gallatix.macabrefix.MacabreImplants.prophet(p)
                    + " speed " + String.format(java.util.Locale.ROOT, "%.4f -> %.4f", speed0,
                            p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED))
                    + " (expect implants=1 baal, faster)");
            // Sets the brain and lungs entries with true and baal, so the autopsy step has more
            // implants to work with.
            for (com.gallatix.macabrefix.MacabreImplants.Organ o :
                    new com.gallatix.macabrefix.MacabreImplants.Organ[] {
                            com.gallatix.macabrefix.MacabreImplants.Organ.BRAIN,
                            com.gallatix.macabrefix.MacabreImplants.Organ.LUNGS}) {
                com.gallatix.macabrefix.MacabreImplants.set(p, o, true, "baal");
            }
            // Sends the menu's current contents to the client.
            p.containerMenu.broadcastChanges();
        }
        if (t == 48) {
            com.gallatix.macabrefix.sever.MacabreSever.devShot = "add_transmutation";
        }
        if (t == 54) {
            p.closeContainer();
        }

        // Places the autopsy table three blocks toward -x from home and gives 600 ticks of
        // hemorrhage. It then opens the table, puts an iron sword in slot 0 and coagulant in slot
        // 5, and presses button 0.
        if (t == 60) {
            // Autopsy table: the coagulant should stop the bleeding, then an organ comes out.
            net.minecraft.core.BlockPos table = at(-3, 0);
            pit.setBlock(table, net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre",
                            "autopsy_table")).defaultBlockState(), 3);
            p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(
                            net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "hemorrhage")).orElseThrow(),
                    600, 0));
            com.gallatix.macabrefix.MacabreAutopsy.openTable(p, table);
            p.containerMenu.getSlot(0).set(new net.minecraft.world.item.ItemStack(
                    net.minecraft.world.item.Items.IRON_SWORD));
            p.containerMenu.getSlot(5).set(new net.minecraft.world.item.ItemStack(
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                            net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "coagulant"))));
            p.containerMenu.clickMenuButton(p, 0);
            boolean bleeding = p.hasEffect(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(
                    net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "hemorrhage")).orElseThrow());
            // remove the lungs
            int before = com.gallatix.macabrefix.MacabreImplants.count(p);
            // Presses the button whose id is 1 plus the lungs ordinal, and logs the implant count
            // from before and after the press.
            p.containerMenu.clickMenuButton(p, 1 + com.gallatix.macabrefix.MacabreImplants.Organ.LUNGS.ordinal());
            log("autopsy: menu=" + p.containerMenu.getClass().getSimpleName()
                    + " stillBleeding=" + bleeding
                    + " implants " + before + " -> " + com.gallatix.macabrefix.MacabreImplants.count(p)
                    + " (expect stillBleeding=false, 3 -> 2)");
            p.containerMenu.broadcastChanges();
        }
        if (t == 68) {
            com.gallatix.macabrefix.sever.MacabreSever.devShot = "add_autopsy";
        }
        if (t == 74) {
            p.closeContainer();
        }

        // Creates a duplicate at block 5, y, 3 from home facing yaw 90 and binds it to the player.
        // It adds the duplicate to the world and records a matching registry entry with the same
        // spot and today's value.
        if (t == 80) {
            // Flesh duplicate: place one, die, respawn at it.
            com.gallatix.macabrefix.entity.FleshDuplicateEntity dup =
                    (com.gallatix.macabrefix.entity.FleshDuplicateEntity) com.gallatix.macabrefix.MacabreFleshDuplicate.TYPE.create(pit,
                            net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
            net.minecraft.core.BlockPos spot = at(5, 3);
            dup.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 90f, 0f);
            dup.bind(p.getUUID(), p.getGameProfile().name());
            pit.addFreshEntity(dup);
            com.gallatix.macabrefix.MacabreFleshDuplicate.registry(pit).add(new com.gallatix.macabrefix.MacabreFleshDuplicate.Entry(
                    dup.getUUID(), p.getUUID(), PIT, spot, 90f,
                    com.gallatix.macabrefix.MacabreFleshDuplicate.Entry.today(pit), 0));
            // Seven diamonds to carry into death, so the respawn log can compare the count.
            p.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND, 7));
            // Moves the player back to home, away from the duplicate, before the death at 95.
            p.teleportTo(pit, home.x, home.y, home.z, java.util.Set.of(), -60f, 10f, true);
            log("duplicate placed at " + spot);
        }
        if (t == 88) {
            com.gallatix.macabrefix.sever.MacabreSever.devShot = "add_duplicate";
        }
        if (t == 95) {
            int items = count(p);
            log("dying with " + items + " stacks, diamonds=" + p.getInventory().countItem(net.minecraft.world.item.Items.DIAMOND));
            // Float.MAX_VALUE damage from the generic kill source, far beyond any health value.
            p.hurtOrSimulate(pit.damageSources().genericKill(), Float.MAX_VALUE);
        }
        if (t == 100) {
            // Set five ticks after the death. The respawn is checked 30 ticks later, at 130.
            com.gallatix.macabrefix.sever.MacabreSever.devRespawn = true;
        }
        if (t == 130) {
            // Reads the player list again, since the player object after respawn may differ from
            // p.
            net.minecraft.server.level.ServerPlayer now = server.getPlayerList().getPlayers().get(0);
            log("respawned at " + now.blockPosition() + " in " + now.level().dimension().identifier()
                    + " diamonds=" + now.getInventory().countItem(net.minecraft.world.item.Items.DIAMOND)
                    + " stacks=" + count(now)
                    + " parasite=" + com.gallatix.macabrefix.MacabreParasitePet.state(now)
                    + " duplicates left=" + com.gallatix.macabrefix.MacabreFleshDuplicate.registry(pit).alive(now.getUUID(), pit).size()
                    + " (expect near the duplicate, diamonds=7, parasite=1, 0 left)");
            // Health drops to 1.5 here, before the dev field change at 136, and is restored to
            // full at 145.
            now.setHealth(1.5f);
        }
        if (t == 136) {
            com.gallatix.macabrefix.sever.MacabreSever.devShot = "add_respawned";
        }
        if (t == 145) {
            net.minecraft.server.level.ServerPlayer now = server.getPlayerList().getPlayers().get(0);
            now.setHealth(now.getMaxHealth());
        }
        if (t == 160) {
            net.minecraft.server.level.ServerPlayer now = server.getPlayerList().getPlayers().get(0);
            log("embrace: count=" + com.gallatix.macabrefix.MacabreEmbrace.count(now)
                    + " unclaimed=" + com.gallatix.macabrefix.MacabreEmbrace.unclaimed(now)
                    + " (expect 1 / 1)");
        }
        // Using >= also catches the jump to 999 after a failure. on is cleared before the halt, so
        // no later tick runs the script again.
        if (t >= 170) {
            log("done");
            org.slf4j.LoggerFactory.getLogger("macabre").info("[devcheck] additions done");
            on = false;
            server.halt(false);
        }
    }

    /**
     * Counts occupied slots across the whole inventory container, not items. Three full stacks
     * count as 3.
     */
    private static int count(net.minecraft.server.level.ServerPlayer p) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (!p.getInventory().getItem(i).isEmpty()) {
                n++;
            }
        }
        return n;
    }
}
