package com.gallatix.macabrefix.sever.client;

import com.gallatix.macabrefix.MacabreFixConfig;
import com.gallatix.macabrefix.client.MacabreWorldDraw;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.AzaleaBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.LilyPadBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;

/// Client-side plant response to physical contact. A touched plant becomes a column: a damped
/// spring chain with one node per block along its growth axis (upright plants are rooted at the
/// bottom, hanging plants at the top, wall vines are kept off their supporting walls). Bodies
/// push the nodes, the springs relax them, and while a column is active its blocks are hidden
/// from the chunk mesh and drawn bent by a separate quad pass.
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class PlantSway {
    private PlantSway() {}

    /**
     * Ordinals index the per-kind gain arrays, so the order here must match them.
     */
    enum Kind { UPRIGHT, HANGING, WALL }

    // Per-kind spring gains, indexed by Kind ordinal.
    private static final double[] K_SELF   = {  55,   18,  34 };
    private static final double[] K_COUPLE = { 110,   70,  70 };
    private static final double[] DAMP     = { 5.5, 2.2, 3.4 };
    private static final double[] AMP      = { 0.6, 0.7, 0.22 };
    private static final double K_CONTACT = 260;   // per-node contact spring stiffness
    private static final double SPEED_CAP = 7;     // blocks per second, per node
    private static final int SUBSTEPS = 4;
    /**
     * 0.05 s is one 20 Hz tick, so each substep is 0.0125 s.
     */
    private static final double DT = 0.05 / SUBSTEPS;
    private static final int MAX_COLUMNS = 400;
    private static final int MAX_NODES = 16;
    /// ~1.5 s below threshold before a column is dropped and blocks are shown again.
    private static final int SETTLE = 30;
    /// ~0.25 s of dropped-frame insurance before a settled chain's blocks become visible again.
    private static final int LINGER = 5;
    /// Entities farther than this from the camera do not touch plants.
    private static final double RANGE = 48;
    /// Added to a body's half width to get the distance at which it pushes a plant.
    private static final double PLANT_RADIUS = 0.32;
    /// Extra margin around a body within which plants are picked up as columns.
    private static final double APPROACH = 0.55;
    private static final Direction[] FACES = {
            Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH,
            Direction.WEST, Direction.EAST, null
    };

    // Macabre plants classified by registry path.
    private static final java.util.Set<String> MACABRE_HANGING = java.util.Set.of(
            "leaf_veins", "leaf_veinsend", "lose_skin", "loose_skin_2",
            "soaked_vines", "tendrils_noanim");
    private static final java.util.Set<String> MACABRE_UPRIGHT = java.util.Set.of(
            "mold_fungus", "mold_hairs", "mold_sprout", "molten_flower", "molten_grass",
            "molten_leaflet", "small_molten_flower", "wasted_bush", "wasted_fungus",
            "wasted_strains");

    /// Cells whose blocks are drawn by this class instead of the chunk mesh.
    private static final Set<Long> HIDDEN = ConcurrentHashMap.newKeySet();

    /// pos → column for every hidden cell.
    private static final Long2ObjectOpenHashMap<Column> BY_POS = new Long2ObjectOpenHashMap<>();
    /**
     * Active columns only; a column moves to LINGERING when it settles and is never in both.
     */
    private static final List<Column> COLUMNS = new ArrayList<>();
    /// Columns whose chain settled but whose blocks are still drawn waiting out the linger.
    private static final List<Column> LINGERING = new ArrayList<>();
    /// Block classification, memoized. Optional so that unclassifiable blocks are cached too.
    private static final Map<Block, Optional<Kind>> KINDS = new IdentityHashMap<>();

    /// Sections whose cells were hidden or shown again; {@link #flushDirty} marks them for a
    /// chunk rebuild and empties the set.
    private static final LongOpenHashSet DIRTY = new LongOpenHashSet();

    private static final RandomSource RANDOM = RandomSource.create();
    private static ClientLevel lastLevel;
    private static ModelBlockRenderer flat;

    private static final class Column {
        final Kind kind;
        final int k; // kind.ordinal(), for per-kind gain vectors
        final int n;
        final BlockPos[] cells;
        final Block[] blocks; // blocks captured at creation; a change ends the column
        final double[] ox, oz, vx, vz, px, pz; // offsets, velocities, previous offsets
        final double[] tx, tz, dvx, dvz;       // this tick's contact targets and kicks
        final boolean[] pushed;                // node saw a body this tick
        final boolean noNegX, noPosX, noNegZ, noPosZ; // wall vines: directions blocked by the wall

        int quiet;   // consecutive settled ticks
        int linger;  // hidden ticks remaining after the chain settled (insurance against a dropped frame)
        boolean near; // a body is interacting with this column

        Column(Kind kind, List<BlockPos> cells, List<Block> blocks, boolean[] walls) {
            this.kind = kind;
            k = kind.ordinal();
            n = cells.size();
            this.cells = cells.toArray(new BlockPos[0]);
            this.blocks = blocks.toArray(new Block[0]);
            ox = new double[n];
            oz = new double[n];
            vx = new double[n]; vz = new double[n];
            px = new double[n]; pz = new double[n];
            tx = new double[n]; tz = new double[n]; dvx = new double[n]; dvz = new double[n];
            pushed = new boolean[n];
            // walls arrive as north, south, west, east; north and west are the negative Z and X
            // directions.
            noNegZ = walls[0]; noPosZ = walls[1]; noNegX = walls[2]; noPosX = walls[3];
        }

        int indexOf(BlockPos pos) {
            for (var i = 0; i < n; i++) if (cells[i].equals(pos)) return i;
            return -1;
        }

        /// One client tick (20 Hz). Substeps use the tick's contact target and kick.
        void step() {
            // Previous offsets are saved first so draw can interpolate between px and ox by the
            // partial tick.
            System.arraycopy(ox, 0, px, 0, n);
            System.arraycopy(oz, 0, pz, 0, n);
            var any = false;
            // Kicks are added once per tick, before the substeps, not once per substep.
            for (var j = 0; j < n; j++) { vx[j] += dvx[j]; vz[j] += dvz[j]; any |= pushed[j]; }

            double kSelf = K_SELF[k], kc = K_COUPLE[k], damp = DAMP[k];
            for (var s = 0; s < SUBSTEPS; s++) {
                for (var j = 0; j < n; j++) {
                    // Node 0 couples to an implicit anchor fixed at offset 0, which is what roots
                    // the chain.
                    double prevX = j == 0 ? 0 : ox[j - 1], prevZ = j == 0 ? 0 : oz[j - 1];
                    double ax = -kSelf * ox[j] - kc * (ox[j] - prevX) - damp * vx[j];
                    double az = -kSelf * oz[j] - kc * (oz[j] - prevZ) - damp * vz[j];
                    // The tip node has no outer neighbour, so it gets only one coupling term.
                    if (j < n - 1) { ax -= kc * (ox[j] - ox[j + 1]); az -= kc * (oz[j] - oz[j + 1]); }
                    // Contact: spring the node toward the push target while it lags behind it.
                    if (pushed[j]) {
                        double len = Math.sqrt(tx[j] * tx[j] + tz[j] * tz[j]);
                        if (len > 1e-6) {
                            double dx = tx[j] / len, dz = tz[j] / len;
                            double along = ox[j] * dx + oz[j] * dz;
                            // The contact spring only pushes outward until the node reaches the
                            // target; a node already past it is left to the other springs.
                            if (along < len) {
                                double cw = K_CONTACT;
                                ax += cw * (len - along) * dx;
                                az += cw * (len - along) * dz;
                            }
                        }
                    }
                    // All velocities in a substep are updated from the same offsets before any
                    // offset moves, so neighbour coupling within the substep sees a consistent
                    // chain.
                    vx[j] += ax * DT;
                    vz[j] += az * DT;
                }
                // Positions advance with the new velocities (semi-implicit Euler), then each node
                // is clamped to its amplitude cap and walls.
                for (var j = 0; j < n; j++) {
                    ox[j] += vx[j] * DT;
                    oz[j] += vz[j] * DT;
                    clamp(j);
                }
            }
            var most = 0.0;
            for (var j = 0; j < n; j++) {
                var sp = Math.sqrt(vx[j] * vx[j] + vz[j] * vz[j]);
                // The speed cap is applied once per tick, after all substeps.
                if (sp > SPEED_CAP) { vx[j] *= SPEED_CAP / sp; vz[j] *= SPEED_CAP / sp; }
                // Settle measure is the larger of the summed offset and a tenth of the speed; at
                // 0.03 blocks per second the speed term alone reaches 0.003 and keeps the column
                // awake.
                most = Math.max(most, Math.max(Math.abs(ox[j]) + Math.abs(oz[j]), sp * 0.1));
                pushed[j] = false; tx[j] = tz[j] = dvx[j] = dvz[j] = 0;
            }
            // Any push or a body merely nearby this tick resets the settle count.
            quiet = any || near || most > 0.003 ? 0 : quiet + 1;
            near = false;
        }

        private void clamp(int j) {
            // The cap grows toward the tip: for UPRIGHT, node 0 may move 0.6 and node 3 about 0.6
            // × 4^0.8 ≈ 1.82.
            double cap = AMP[k] * Math.pow(j + 1, 0.8);
            var len = Math.sqrt(ox[j] * ox[j] + oz[j] * oz[j]);
            if (len > cap) {
                double nx = ox[j] / len, nz = oz[j] / len;
                ox[j] = nx * cap;
                oz[j] = nz * cap;
                // Kill only outward velocity, or the wall re-latches every tick.
                var out = vx[j] * nx + vz[j] * nz;
                if (out > 0) { vx[j] -= out * nx; vz[j] -= out * nz; }
            }
            // Wall limits run after the amplitude clamp; only velocity heading into the wall is
            // removed.
            if (noNegX && ox[j] < 0) { ox[j] = 0; vx[j] = Math.max(0, vx[j]); }
            if (noPosX && ox[j] > 0) { ox[j] = 0; vx[j] = Math.min(0, vx[j]); }
            if (noNegZ && oz[j] < 0) { oz[j] = 0; vz[j] = Math.max(0, vz[j]); }
            if (noPosZ && oz[j] > 0) { oz[j] = 0; vz[j] = Math.min(0, vz[j]); }
        }
    }

    static Kind classify(Block block) {
        if (block instanceof LilyPadBlock || block instanceof AzaleaBlock
                || block instanceof SeaPickleBlock) return null;
        // Only macabre blocks sway.
        var id = BuiltInRegistries.BLOCK.getKey(block);
        if (!id.getNamespace().equals("macabre")) return null;
        Kind kind = null;
        if (id.getNamespace().equals("macabre") && MACABRE_HANGING.contains(id.getPath())) kind = Kind.HANGING;
        else if (id.getNamespace().equals("macabre") && MACABRE_UPRIGHT.contains(id.getPath())) kind = Kind.UPRIGHT;
        else if (block instanceof VineBlock) kind = Kind.WALL;
        else if (block instanceof WeepingVinesBlock || block instanceof WeepingVinesPlantBlock
                || block instanceof CaveVinesBlock || block instanceof CaveVinesPlantBlock
                || block instanceof HangingRootsBlock) kind = Kind.HANGING;
        else if (block instanceof GrowingPlantBlock || block instanceof VegetationBlock
                || block instanceof SugarCaneBlock) kind = Kind.UPRIGHT;
        if (kind == null) return null;
        // Only blocks without a collision shape sway.
        try {
            // The shape is taken from the default state in an empty world at the origin, not from
            // the placed state.
            if (block.defaultBlockState().getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty())
                return kind;
        } catch (RuntimeException e) {
            // A block whose default state cannot report a collision shape is not a plant we sway.
        }
        return null;
    }

    private static Kind kind(Block block) {
        // computeIfAbsent does not store a null result, so null is wrapped in Optional to cache
        // blocks that do not sway.
        return KINDS.computeIfAbsent(block, b -> Optional.ofNullable(classify(b))).orElse(null);
    }

    private static boolean family(Block a, Block b, Kind kind) {
        if (kind(b) != kind) return false;
        // Any two GrowingPlantBlocks join, so a head block and its body blocks form one chain.
        if (a == b || (a instanceof GrowingPlantBlock && b instanceof GrowingPlantBlock)) return true;
        var ia = BuiltInRegistries.BLOCK.getKey(a);
        var ib = BuiltInRegistries.BLOCK.getKey(b);
        if (!ia.getNamespace().equals("macabre") || !ib.getNamespace().equals("macabre")) return false;
        // Upright plants join only when their names share a stem; other kinds join any macabre
        // plant of the same kind.
        return kind != Kind.UPRIGHT || stem(ia.getPath()).equals(stem(ib.getPath()));
    }

    private static String stem(String path) {
        // For example "a_top" and "empty_a" both reduce to "a"; only one suffix and one prefix are
        // removed.
        return path.replaceAll("_(bottom|top|middle|mid|tip|end|down|up|base)$", "")
                .replaceFirst("^empty_", "");
    }

    /// Whether the block at pos is currently drawn by the sway pass instead of the chunk mesh.
    static boolean hidden(BlockPos pos) {
        return !HIDDEN.isEmpty() && HIDDEN.contains(pos.asLong());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // Never carry columns across a level change.
        var level = mc.level;
        // The level check runs before the null check, so leaving a world also clears every column.
        if (level != lastLevel) { clear(); lastLevel = level; }
        // While paused nothing steps, so columns neither move nor settle.
        if (level == null || mc.isPaused()) return;
        // Turning the option off releases every column so its blocks show again.
        if (!MacabreFixConfig.plantSway()) {
            if (!COLUMNS.isEmpty() || !LINGERING.isEmpty()) {
                for (var c : COLUMNS) unregister(c);
                COLUMNS.clear();
                LINGERING.clear();
                flushDirty(mc);
            }
            return;
        }

        var cam = mc.gameRenderer.mainCamera().position();
        for (var e : level.entitiesForRendering()) {
            // Compared squared; 48 is RANGE.
            if (e.isSpectator() || e.distanceToSqr(cam) > 48 * 48) continue;
            if (!(e instanceof LivingEntity || e instanceof ItemEntity || e instanceof Projectile
                    || e instanceof AbstractBoat)) continue;
            // Per-tick horizontal motion, from the previous-tick position.
            touch(level, e.getBoundingBox(), e.getX() - e.xo, e.getZ() - e.zo);
        }
        // Each body given as centre and radius becomes a cube of side 2r.
        SeverPieces.forEachBody((x, y, z, r, bx, bz) ->
                touch(level, new AABB(x - r, y - r, z - r, x + r, y + r, z + r), bx, bz));

        var it = COLUMNS.iterator();
        while (it.hasNext()) {
            var c = it.next();
            // Drop the whole chain as soon as any cell's block changes.
            var intact = true;
            // Checked every tick before stepping; one changed cell drops the whole chain without
            // lingering.
            for (var i = 0; i < c.n && intact; i++) intact = level.getBlockState(c.cells[i]).getBlock() == c.blocks[i];
            if (intact) c.step();
            // Hidden cells are released and their sections dirtied now, while a settled column is
            // still drawn straight from LINGERING until the rebuilt mesh shows the blocks.
            if (!intact || c.quiet >= SETTLE) {
                it.remove();
                unregister(c);
                if (intact) {
                    // The chain is back at rest; keep drawing it for a few ticks until the
                    // rebuilt chunk mesh shows the blocks again.
                    c.linger = LINGER;
                    LINGERING.add(c);
                }
            }
        }
        // With LINGER 5 the count reaches 4 on the settling tick and -1 five ticks later, when the
        // column is removed.
        LINGERING.removeIf(c -> --c.linger < 0);
        flushDirty(mc);
    }

    /**
     * Each dirty section is rebuilt on its own, as a one-section range.
     */
    private static void flushDirty(Minecraft mc) {
        if (DIRTY.isEmpty()) return;
        for (var s : DIRTY) {
            mc.level.setSectionRangeDirty(SectionPos.x(s), SectionPos.y(s), SectionPos.z(s),
                    SectionPos.x(s), SectionPos.y(s), SectionPos.z(s));
        }
        DIRTY.clear();
    }

    private static void touch(ClientLevel level, AABB bb, double mx, double mz) {
        // Very thin or very large boxes push nothing.
        double half = Math.max(bb.getXsize(), bb.getZsize()) * 0.5;
        // A box narrower than 0.1 or larger than 64 cubic blocks, such as 4×4×4, is skipped.
        if (half < 0.05 || bb.getXsize() * bb.getYsize() * bb.getZsize() > 64) return;
        double cx = (bb.minX + bb.maxX) * 0.5, cz = (bb.minZ + bb.maxZ) * 0.5;
        double reach = half + PLANT_RADIUS;
        // The 0.55 margin equals APPROACH and matches the near test below, so every plant that can
        // mark a column near is scanned.
        int x0 = Mth.floor(bb.minX - 0.55), x1 = Mth.floor(bb.maxX + 0.55);
        int z0 = Mth.floor(bb.minZ - 0.55), z1 = Mth.floor(bb.maxZ + 0.55);
        // The small inset keeps a box whose top lies exactly on a block boundary from scanning the
        // block above.
        int y0 = Mth.floor(bb.minY), y1 = Mth.floor(bb.maxY - 1e-4);
        var pos = new BlockPos.MutableBlockPos();
        for (var y = y0; y <= y1; y++) for (var x = x0; x <= x1; x++) for (var z = z0; z <= z1; z++) {
            pos.set(x, y, z);
            var state = level.getBlockState(pos);
            var kind = kind(state.getBlock());
            if (kind == null) continue;
            // Measured at the actual render offset.
            var off = state.getOffset(pos);
            double dx = x + 0.5 + off.x - cx, dz = z + 0.5 + off.z - cz;
            var dist = Math.sqrt(dx * dx + dz * dz);
            if (dist >= reach + 0.55) continue; // not even near
            // A column is created once a body is merely near, before any push, so its blocks are
            // already hidden when contact begins.
            var c = column(level, pos.immutable(), state, kind);
            if (c == null) continue;
            c.near = true;
            if (dist >= reach) continue;
            var j = c.indexOf(pos);
            // The column can lack this cell, either because it was returned for an overlapping
            // cell or because collection stopped at MAX_NODES before reaching it.
            if (j < 0) continue;
            if (dist < 1e-3) {
                // Body centred on the plant: push along its motion, or in a per-position direction.
                double mv = Math.sqrt(mx * mx + mz * mz);
                if (mv > 1e-4) { dx = mx / mv; dz = mz / mv; }
                else {
                    // The low 10 bits of the position seed give a fixed angle per block, in 1024
                    // steps.
                    double a = (Mth.getSeed(x, y, z) & 1023) / 1023.0 * (float) (Math.PI * 2);
                    dx = Math.cos(a); dz = Math.sin(a);
                }
                // dx and dz are now a unit direction; dist 1 leaves them unchanged by the division
                // below.
                dist = 1;
            }
            // Penetration depth sets the target; upright plants are pushed harder higher up.
            double depth = Math.min(reach - dist, 0.6);
            // For example the third node of an upright plant (j = 2) gets 1.5 times the depth.
            var claim = depth * (kind == Kind.UPRIGHT ? 1.0 + 0.25 * j : 1.0);
            // Several bodies on the same node add their targets and kicks.
            c.tx[j] += dx / dist * claim;
            c.tz[j] += dz / dist * claim;
            c.pushed[j] = true;
            // Per-tick motion times 20 is blocks per second; a tenth is kicked, so 0.2 blocks per
            // tick gives 0.4.
            c.dvx[j] += mx * 20.0 * 0.1;
            c.dvz[j] += mz * 20.0 * 0.1;
        }
    }

    /// Pushes plant columns near an explosion away from its centre, weighted toward their tips.
    public static void blast(ClientLevel level, Vec3 at, double radius, double strength) {
        if (!MacabreFixConfig.plantSway()) return;
        // The scan spans at most 10 blocks horizontally and 3 vertically, whatever the radius.
        int r = (int) Math.ceil(Math.min(radius, 10));
        var pos = new BlockPos.MutableBlockPos();
        for (var y = -3; y <= 3; y++) for (var x = -r; x <= r; x++) for (var z = -r; z <= r; z++) {
            pos.set(Mth.floor(at.x) + x, Mth.floor(at.y) + y, Mth.floor(at.z) + z);
            double dx = pos.getX() + 0.5 - at.x, dz = pos.getZ() + 0.5 - at.z;
            double d = Math.sqrt(dx * dx + dz * dz);
            // Only horizontal distance is tested.
            if (d > radius) continue;
            var state = level.getBlockState(pos);
            var kind = kind(state.getBlock());
            if (kind == null) continue;
            var c = column(level, pos.immutable(), state, kind);
            if (c == null) continue;
            // The distance floor keeps a blast right at the plant from blowing up the kick.
            var f = strength * (1 - d / (radius + 0.5)) / Math.max(d, 0.5);
            for (var j = 0; j < c.n; j++) {
                // The tip is favoured: node 3 gets twice node 0's kick.
                var g = f * Math.sqrt(j + 1);
                // Each cell of a column inside the radius finds the same column and kicks it
                // again.
                c.vx[j] += dx * g;
                c.vz[j] += dz * g;
            }
        }
    }

    private static Column column(ClientLevel level, BlockPos at, BlockState state, Kind kind) {
        var have = BY_POS.get(at.asLong());
        if (have != null) return have;
        // At the cap no column is made and the plant simply does not react.
        if (COLUMNS.size() >= MAX_COLUMNS) return null;
        var block = state.getBlock();
        var upright = kind == Kind.UPRIGHT;
        var base = at;
        // Walk toward the root, down for upright plants and up for hanging ones, at most MAX_NODES
        // steps.
        for (var i = 0; i < MAX_NODES; i++) {
            var next = upright ? base.below() : base.above();
            if (!family(block, level.getBlockState(next).getBlock(), kind)) break;
            base = next;
        }
        var cells = new ArrayList<BlockPos>();
        var blocks = new ArrayList<Block>();
        var pos = base;
        // Cells are collected root to tip, at most MAX_NODES of them, so a plant longer than 16
        // blocks touched far from its root yields a column that stops short of the touched cell.
        while (cells.size() < MAX_NODES) {
            var b = level.getBlockState(pos).getBlock();
            // The first cell is always accepted, since the root was reached through family checks
            // or is the touched cell itself.
            if (!cells.isEmpty() && !family(block, b, kind)) break;
            // A cell already owned by another column ends the walk and returns that column, so no
            // cell is ever registered to two columns; the returned column need not contain the
            // touched cell.
            if (BY_POS.containsKey(pos.asLong())) return BY_POS.get(pos.asLong());
            cells.add(pos);
            blocks.add(b);
            pos = upright ? pos.above() : pos.below();
        }
        var walls = new boolean[4];
        // The root has kind WALL, and classify gives WALL only to VineBlock, so these face
        // properties exist on its state.
        if (kind == Kind.WALL) {
            // Wall columns are vines; their face properties mark the supporting walls.
            var v = level.getBlockState(base);
            walls[0] = v.getValue(VineBlock.NORTH);
            walls[1] = v.getValue(VineBlock.SOUTH);
            walls[2] = v.getValue(VineBlock.WEST);
            walls[3] = v.getValue(VineBlock.EAST);
        }
        var c = new Column(kind, cells, blocks, walls);
        // A lingering column at the same root is replaced by the new one.
        LINGERING.removeIf(old -> old.cells[0].equals(c.cells[0]));
        COLUMNS.add(c);
        for (BlockPos cell : c.cells) {
            BY_POS.put(cell.asLong(), c);
            HIDDEN.add(cell.asLong());
            // Marked sections are rebuilt on the next flush so the chunk mesh drops the hidden
            // cells.
            DIRTY.add(SectionPos.asLong(cell));
        }
        return c;
    }

    private static void unregister(Column c) {
        for (BlockPos cell : c.cells) {
            BY_POS.remove(cell.asLong());
            HIDDEN.remove(cell.asLong());
            DIRTY.add(SectionPos.asLong(cell));
        }
    }

    private static void clear() {
        HIDDEN.clear();
        BY_POS.clear();
        COLUMNS.clear();
        LINGERING.clear();
        DIRTY.clear();
    }

    public static String stats() {
        return "columns=" + COLUMNS.size() + " lingering=" + LINGERING.size() + " hidden=" + HIDDEN.size();
    }

    @SubscribeEvent
    public static void onRender(PrepareRenderBuffersEvent event) {
        if (COLUMNS.isEmpty() && LINGERING.isEmpty()) return;
        var mc = Minecraft.getInstance();
        var level = mc.level;
        if (level == null) return;
        var cam = event.getLevelRenderState().cameraRenderState.pos;
        var partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        if (flat == null) {
            flat = new ModelBlockRenderer(false, true, mc.getBlockColors());
        }
        var bytes = new EnumMap<ChunkSectionLayer, ByteBufferBuilder>(ChunkSectionLayer.class);
        var builders = new EnumMap<ChunkSectionLayer, BufferBuilder>(ChunkSectionLayer.class);
        try {
            MacabreWorldDraw.deferTo(MacabreWorldDraw.Stage.OPAQUE_FEATURES);
            for (var c : COLUMNS) draw(mc, level, c, partial, cam, bytes, builders, false);
            for (var c : LINGERING) draw(mc, level, c, partial, cam, bytes, builders, true);
            var atlas = mc.getTextureManager().getTexture(TextureAtlas.LOCATION_BLOCKS);
            builders.forEach((layer, b) -> MacabreWorldDraw.draw("plant_sway_" + layer.name(), b,
                    event.getLevelRenderState().cameraRenderState.viewRotationMatrix, atlas, null,
                    switch (layer) {
                        case SOLID -> RenderPipelines.SOLID_BLOCK;
                        case CUTOUT -> RenderPipelines.CUTOUT_BLOCK;
                        case TRANSLUCENT -> RenderPipelines.TRANSLUCENT_BLOCK;
                    }));
        } finally { // builders write into the ByteBufferBuilders; both are released together
            MacabreWorldDraw.deferTo(null);
            // Buffers are allocated per frame and always closed, even if drawing throws.
            bytes.values().forEach(ByteBufferBuilder::close);
        }
    }

    private static void draw(Minecraft mc, ClientLevel level, Column c, float partial, Vec3 cam,
                             Map<ChunkSectionLayer, ByteBufferBuilder> bytes,
                             Map<ChunkSectionLayer, BufferBuilder> builders, boolean settled) {
        // Node offsets interpolated between ticks, in "cells from root" space; index 0 is the
        // root. Settled columns are drawn straight. The tangents below drive a cubic Hermite
        // curve through the nodes.
        int n = c.n;
        // Index 0 is the fixed root at zero; settled columns keep every entry zero and draw
        // straight.
        double[] nx = new double[n + 1], nz = new double[n + 1];
        if (!settled) for (var j = 0; j < n; j++) {
            nx[j + 1] = Mth.lerp(partial, c.px[j], c.ox[j]);
            nz[j + 1] = Mth.lerp(partial, c.pz[j], c.oz[j]);
        }
        double[] mx = new double[n + 1], mz = new double[n + 1];
        for (var i = 0; i <= n; i++) {
            // Tangents: zero at the root for upright plants, the first node's offset for others, a
            // one-sided difference at the tip and a central difference in between.
            if (i == 0) { // upright plants leave the root vertically
                var rooted = c.kind == Kind.UPRIGHT;
                mx[0] = rooted ? 0 : nx[1]; mz[0] = rooted ? 0 : nz[1];
            } else if (i == n) { mx[i] = nx[i] - nx[i - 1]; mz[i] = nz[i] - nz[i - 1]; }
            else { mx[i] = (nx[i + 1] - nx[i - 1]) * 0.5; mz[i] = (nz[i + 1] - nz[i - 1]) * 0.5; }
        }
        var models = mc.getModelManager().getBlockStateModelSet();
        var o = new double[3]; // {offX, offY, offZ}, reused for every vertex
        for (var k = 0; k < n; k++) {
            var pos = c.cells[k];
            var state = level.getBlockState(pos);
            // A cell whose block changed since the last tick is skipped rather than drawn with the
            // wrong model.
            if (state.getBlock() != c.blocks[k]) continue;
            final var cell = k;
            BlockStateModel model = SwayModel.unwrap(models.get(state));
            flat.tesselateBlock((x, y, z, quad, inst) -> {
                var layer = quad.materialInfo().layer();
                var b = builders.computeIfAbsent(layer, l -> MacabreWorldDraw.begin(
                        bytes.computeIfAbsent(l, (l2) -> new ByteBufferBuilder(65536)), DefaultVertexFormat.BLOCK));
                for (int i = 0; i < 4; i++) {
                    var v = quad.position(i);
                    // The chain runs along the growth axis: Y up for stems, -Y for ceiling growths.
                    var h = c.kind == Kind.UPRIGHT ? cell + v.y() : cell + (1 - v.y());
                    bend(c.kind, n, nx, nz, mx, mz, h, o);
                    long uv = quad.packedUV(i);
                    b.addVertex((float) (x + v.x() + o[0]), (float) (y + v.y() + o[1]),
                                    (float) (z + v.z() + o[2]))
                            .setColor(inst.getColor(i))
                            .setUv(UVPair.unpackU(uv), UVPair.unpackV(uv))
                            .setLight(inst.getLightCoordsWithEmission(i, quad.materialInfo().lightEmission()));
                }
            }, (float) (pos.getX() - cam.x), (float) (pos.getY() - cam.y), (float) (pos.getZ() - cam.z),
                    level, pos, state, model, state.getSeed(pos));
        }
    }

    /// Offset at height h along the column: cubic Hermite between nodes, linear past the tip,
    /// zero below the root. Y moves by the arc-length shortening, capped at half the height.
    private static void bend(Kind kind, int n, double[] nx, double[] nz, double[] mx, double[] mz,
                             double h, double[] out) {
        double dx, dz;
        if (h <= 0) { dx = 0; dz = 0; }
        else if (h >= n) {
            // Past the tip the curve continues straight along the tip tangent.
            dx = nx[n] + mx[n] * (h - n);
            dz = nz[n] + mz[n] * (h - n);
        } else {
            int i = (int) h; double t = h - i, t2 = t * t, t3 = t2 * t;
            double h00 = 2 * t3 - 3 * t2 + 1, h10 = t3 - 2 * t2 + t;
            double h01 = -2 * t3 + 3 * t2, h11 = t3 - t2;
            dx = h00 * nx[i] + h10 * mx[i] + h01 * nx[i + 1] + h11 * mx[i + 1];
            dz = h00 * nz[i] + h10 * mz[i] + h01 * nz[i + 1] + h11 * mz[i + 1];
        }
        var sq = dx * dx + dz * dz;
        var len = Math.max(h, 0.35); // floor avoids dividing by tiny heights near the root
        // About sq / 2h: a 0.5 sideways offset at h = 1 lowers the vertex by 0.125, never more
        // than half its height.
        var dy = Math.min(sq / (2 * len), 0.5 * Math.max(h, 0));
        // Upright plants sink, hanging plants rise toward their anchor.
        out[0] = dx; out[1] = kind == Kind.UPRIGHT ? -dy : dy; out[2] = dz;
    }

}
