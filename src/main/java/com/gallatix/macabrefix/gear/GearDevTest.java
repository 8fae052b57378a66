/*
 * Runs a scripted test scene one server tick at a time. The first call after the first listed
 * player has 100 ticks in the world prepares the world and arena, then a private counter picks
 * which step fires on each later call. Steps talk to the screenshot hook only by writing
 * MacabreSever.devCam, devShot and devShotGui, which later steps replace or clear. Each phase
 * tears down the previous phase's entities with clear before placing its own, and the static on
 * flag is set false when the run ends or a step throws.
 */
package com.gallatix.macabrefix.gear;

import com.gallatix.macabrefix.GraftedCatalystMenu;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Dev-only boomerang/hook run. It sets the time to midday and clears the weather,
 *  builds a test arena, then drives a fixed sequence of teleports, look directions and
 *  throws, capturing the scene and HUD through the screenshot hook and logging the
 *  results. The server halts when the sequence ends or a step fails. */
@net.neoforged.fml.common.EventBusSubscriber(modid = "macabre")
public final class GearDevTest {
    private GearDevTest() {
    }

    /**
     * This class only ever sets it to false; nothing here reads it.
     */
    public static boolean on;

    /**
     * -1 means setup has not run yet; from 0 up it is the number of the next step, advanced once
     * per call to tick.
     */
    private static int tick = -1;
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("macabre");

    /** A second world in the same session builds the arena and runs the steps afresh. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onStarted(net.neoforged.neoforge.event.server.ServerStartedEvent event) {
        // Putting the counter back to -1 makes the next tick call repeat the setup branch.
        tick = -1;
    }

    /**
     * Does nothing while no player is online. Steps are keyed by exact counter values, so the gaps
     * between cases are the ticks a throw or swing gets to play out before its capture; for
     * example, the ferrum boomerang is thrown at 20 and captured at 27, 37 and 50.
     */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        var players = server.getPlayerList().getPlayers();
        if (players.isEmpty()) return;
        net.minecraft.server.level.ServerPlayer p = players.get(0);
        net.minecraft.server.level.ServerLevel level = server.overworld();

        if (tick < 0) {
            // 100 ticks is about five seconds at 20 ticks per second, so the player has been in
            // the world a while before anything is changed.
            if (p.tickCount < 100) return;
            com.gallatix.macabrefix.MacabreClock.setOverworldTime(level, 6000L);
            // A clear duration of 12000 ticks and no rain or thunder keeps the weather fixed for
            // the whole run.
            level.getServer().setWeatherParameters(12000, 0, false, false);
            p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
            // Survival mode means items behave as for an ordinary player, and invulnerability
            // stops the player dying; onUpdateAbilities sends the changed abilities to the client.
            p.getAbilities().invulnerable = true;
            p.onUpdateAbilities();
            arena(level);
            tick = 0;
        }
        // t takes the value before the increment, so case 0 runs on the same call that finished
        // setup.
        int t = tick++;
        // Health is refilled on every call, not only once.
        p.setHealth(p.getMaxHealth());

        try {
            switch (t) {
                case 0 -> {
                    // An empty relative set makes every coordinate absolute; yaw 0 faces +Z,
                    // toward the two husks at z 9.5 and 6.5.
                    p.teleportTo(level, 0.5, 151, 0.5, java.util.Set.of(), 0, 6, true);
                    p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                            new net.minecraft.world.item.ItemStack(com.gallatix.macabrefix.gear.GearRegistry.ITEMS.get("ferrum_boomerang")));
                    dummy(level, 1.5, 9.5);
                    dummy(level, -2.5, 6.5);
                }
                case 20 -> {
                    // The third argument is false for this plain throw and true in the gather
                    // phase, as in the gather packet handler.
                    BoomerangItem.throwFrom(p, net.minecraft.world.InteractionHand.MAIN_HAND, false);
                    // A fixed camera is set for the flight and removed at step 50.
                    com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{9, 156, 3, 40, 32};
                }
                case 27 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_boom_out";
                case 37 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_boom_far";
                // The camera override is cleared in the same step that asks for the return shot.
                case 50 -> { com.gallatix.macabrefix.sever.MacabreSever.devCam = null; com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_boom_back"; }
                case 100 -> {
                    LOG.info("[devcheck] gear boomerang back in hand: {}", p.getMainHandItem().getItem() instanceof BoomerangItem);
                    clear(level);
                    // Flag 3 updates neighbours and sends the change to clients; the wall spans x
                    // -9 to 9, y 150 to 153 at z 10, for the digging throw to reach.
                    for (int x = -9; x <= 9; x++) for (int y = 150; y < 154; y++)
                        level.setBlock(new net.minecraft.core.BlockPos(x, y, 10), net.minecraft.world.level.block.Blocks.DIRT.defaultBlockState(), 3);
                    // Six bones spread along x -2 to 3, alternating between z 4 and 5, give the
                    // gathering throw loose items to pick up.
                    for (int i = 0; i < 6; i++) level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, -2 + i, 150.2, 4 + (i % 2), new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BONE)));
                    p.teleportTo(level, 0.5, 150, 0.5, java.util.Set.of(), 0, 8, true);
                    p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                            new net.minecraft.world.item.ItemStack(com.gallatix.macabrefix.gear.GearRegistry.ITEMS.get("abhorrent_boomerang")));
                }
                case 120 -> {
                    BoomerangItem.throwFrom(p, net.minecraft.world.InteractionHand.MAIN_HAND, true);
                    com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{9, 157, 3, 40, 32};
                }
                case 128 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_gather_out";
                case 140 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_gather_dig";
                case 160 -> com.gallatix.macabrefix.sever.MacabreSever.devCam = null;
                case 220 -> {
                    // The dirt and bone counts show what the gathering throw brought back into the
                    // inventory.
                    LOG.info("[devcheck] gear gather: hand={} dirt={} bones={}",
                            p.getMainHandItem().getItem(), p.getInventory().countItem(net.minecraft.world.item.Items.DIRT),
                            p.getInventory().countItem(net.minecraft.world.item.Items.BONE));
                    clear(level);
                    p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                            new net.minecraft.world.item.ItemStack(GearRegistry.GRAPPLING_HOOK));
                    // Pitch -62 looks up at the brick strip: from eye height about 151.6, rising
                    // 14.4 blocks to y 166 at tan 62° ≈ 1.88 covers about 7.7 blocks, ending near
                    // z 8.2, inside the strip's z 7 to 9.
                    p.teleportTo(level, 0.5, 150, 0.5, java.util.Set.of(), 0, -62, true);
                }
                // The hook is fired 15 ticks after the teleport, toward where the player is
                // looking.
                case 235 -> level.addFreshEntity(GrappleHookEntity.fire(p));
                case 250 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_hook_stuck";
                case 262 -> {
                    // The player is moved off to one side and pushed so the captures at 270 and
                    // 285 show the swing.
                    p.teleportTo(level, -6.5, 150, -2.5, java.util.Set.of(), -45, -20, true);
                    p.setDeltaMovement(0.6, 0.5, 0.2);
                    // Flags the velocity change so it is sent to the client.
                    p.needsSync = true;
                }
                case 270 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_hook_swing_a";
                case 285 -> com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_hook_swing_b";
                case 300 -> {
                    com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[]{10, 157, 1, 56, -8};
                    com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_hook_side";
                }
                case 315 -> {
                    com.gallatix.macabrefix.sever.MacabreSever.devCam = null;
                    // Removes every hook within a 60-block box around the player before the
                    // general clear.
                    for (var e : level.getEntitiesOfClass(GrappleHookEntity.class, new net.minecraft.world.phys.AABB(p.blockPosition()).inflate(60)))
                        e.discard();
                    clear(level);
                    p.teleportTo(level, 0.5, 150, 0.5, java.util.Set.of(), 0, 0, true);
                    // The entity type is looked up by the id macabre:baal; if the result is not a
                    // Mob it is never added to the level.
                    net.minecraft.world.entity.Entity boss = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                            .getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("macabre", "baal"))
                            .create(level, net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
                    if (boss instanceof net.minecraft.world.entity.Mob m) {
                        m.snapTo(0.5, 150, 14.5, 180, 0);
                        m.setNoAi(true); // frozen dummy
                        level.addFreshEntity(m);
                    }
                }
                case 345 -> { com.gallatix.macabrefix.sever.MacabreSever.devShotGui = true; com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_bossbar"; }
                case 360 -> {
                    clear(level);
                    net.minecraft.core.BlockPos at = new net.minecraft.core.BlockPos(0, 150, 3);
                    // The catalyst stands at (0,150,3); the teleport below faces the player toward
                    // it at pitch 30.
                    level.setBlock(at, com.gallatix.macabrefix.MacabreCatalyst.GRAFTED_CATALYST.defaultBlockState(), 3);
                    p.teleportTo(level, 0.5, 150, 0.5, java.util.Set.of(), 0, 30, true);
                    p.getInventory().add(new net.minecraft.world.item.ItemStack(
                            com.gallatix.macabre.init.MacabreModItems.PLASMA.get(), 16));
                    // Opens the block's menu as if the player had clicked the top face at its
                    // centre with an empty hand.
                    level.getBlockState(at).useWithoutItem(level, p, new net.minecraft.world.phys.BlockHitResult(
                            net.minecraft.world.phys.Vec3.atCenterOf(at), net.minecraft.core.Direction.UP, at, false));
                }
                case 372 -> {
                    // Logs whether plasma and lapis fit the fuel slot and what a shift-click of
                    // the stocked plasma leaves in it, then takes a screenshot of the menu.
                    net.minecraft.world.inventory.AbstractContainerMenu menu = p.containerMenu;
                    boolean ours = menu instanceof GraftedCatalystMenu;
                    boolean plasma = ours && menu.getSlot(1).mayPlace(
                            new ItemStack(com.gallatix.macabre.init.MacabreModItems.PLASMA.get()));
                    boolean lapis = ours && menu.getSlot(1).mayPlace(new ItemStack(Items.LAPIS_LAZULI));
                    int from = -1;
                    if (ours) {
                        // Starts at slot 2 and keeps the last match, so the highest-index slot
                        // holding plasma is the one shift-clicked.
                        for (int i = 2; i < menu.slots.size(); i++)
                            if (menu.getSlot(i).getItem().is(com.gallatix.macabre.init.MacabreModItems.PLASMA.get()))
                                from = i;
                        if (from >= 0) menu.quickMoveStack(p, from);
                    }
                    LOG.info("[devcheck] gear catalyst menu={} plasmaFits={} lapisFits={} fuelAfterShiftClick={}",
                            menu.getClass().getSimpleName(), plasma, lapis,
                            ours ? menu.getSlot(1).getItem() : "-");
                    com.gallatix.macabrefix.sever.MacabreSever.devShotGui = true;
                    com.gallatix.macabrefix.sever.MacabreSever.devShot = "gear_catalyst";
                }
                case 390 -> {
                    // The menu is closed before the server stops.
                    p.closeContainer();
                    clear(level);
                    LOG.info("[devcheck] gear done");
                    on = false;
                    server.halt(false);
                }
                default -> { }
            }
        } catch (RuntimeException ex) {
            // The log names the step number, and the run stops at once.
            LOG.error("[devcheck] gear FAIL at " + t, ex);
            on = false;
            server.halt(false);
        }
    }

    /**
     * Spawns a husk at y 150 facing yaw 180, back toward the player; with no AI it stays put, and
     * it is marked persistent so it will not despawn. Nothing is spawned if create returns null.
     */
    private static void dummy(net.minecraft.server.level.ServerLevel level, double x, double z) {
        net.minecraft.world.entity.Mob m = (net.minecraft.world.entity.Mob)
                net.minecraft.world.entity.EntityTypes.HUSK.create(level, net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
        if (m == null) return;
        m.snapTo(x, 150, z, 180, 0);
        m.setNoAi(true);
        m.setPersistenceRequired();
        level.addFreshEntity(m);
    }

    /**
     * The point (0,150,0) inflated by 40 is the box x and z -40 to 40, y 110 to 190; every entity
     * in it except players is discarded, including dummies, items and thrown gear.
     */
    private static void clear(net.minecraft.server.level.ServerLevel level) {
        for (var e : level.getEntities((net.minecraft.world.entity.Entity) null,
                new net.minecraft.world.phys.AABB(0, 150, 0, 0, 150, 0).inflate(40),
                ent -> !(ent instanceof net.minecraft.server.level.ServerPlayer)))
            e.discard();
    }

    /**
     * The stone floor fills y 146 to 149 over x -16 to 16, z -16 to 22, with air up to y 174, and
     * a deepslate brick strip at y 166 (x -12 to 12, z 7 to 9) gives the hook something to catch.
     * Flag 2 sends the blocks to clients without neighbour updates.
     */
    private static void arena(net.minecraft.server.level.ServerLevel level) {
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 22; z++) {
            for (int y = 146; y < 150; y++)
                level.setBlock(new net.minecraft.core.BlockPos(x, y, z), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 2);
            for (int y = 150; y < 175; y++)
                level.setBlock(new net.minecraft.core.BlockPos(x, y, z), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
        }
        for (int x = -12; x <= 12; x++) for (int z = 7; z <= 9; z++)
            level.setBlock(new net.minecraft.core.BlockPos(x, 166, z), net.minecraft.world.level.block.Blocks.DEEPSLATE_BRICKS.defaultBlockState(), 2);
    }
}
