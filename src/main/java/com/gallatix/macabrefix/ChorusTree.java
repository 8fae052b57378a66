package com.gallatix.macabrefix;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WallSide;

/** A branching dead tree built from {@code dead_log}, {@code medium_dead_log} and
 *  {@code slim_dead_log}.  Role per node: depth 0 = the trunk, drawn as logs; depth 1 = the
 *  main branches, medium logs; depth 2 = the twigs, slim logs. */
public final class ChorusTree {
    /**
     * Lower value means a heavier role. put() relies on this ordering.
     */
    public static final byte LOG = 0, WALL = 1, FENCE = 2;

    private ChorusTree() {}

    /** Whether ({@code x, z}) lies within the 3x3 chunks around the origin's chunk. */
    public static boolean inRegion(BlockPos origin, int x, int z) {
        // Shifting right by 4 gives chunk coordinates, rounding down for negative positions.
        int ox = origin.getX() >> 4, oz = origin.getZ() >> 4;
        return Math.abs((x >> 4) - ox) <= 1 && Math.abs((z >> 4) - oz) <= 1;
    }

    /** Whether a piece of the given size around {@code pos} stays within that area. */
    public static boolean inRegion(BlockPos origin, BlockPos pos, Vec3i size) {
        // The larger horizontal size is used as the radius on both axes. Opposite corners are then
        // tested; the area is a rectangle, so if both corners are inside, the whole square is.
        int r = Math.max(size.getX(), size.getZ());
        return inRegion(origin, pos.getX() - r, pos.getZ() - r)
                && inRegion(origin, pos.getX() + r, pos.getZ() + r);
    }

    /** A mod block by path, or null when absent. */
    public static BlockState block(String path) {
        // Null when the mod's blocks are not registered.
        Block b = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", path));
        return b == null || b == Blocks.AIR ? null : b.defaultBlockState();
    }

    /** Receives each finished block; {@code place(x,y,z,state)}. */
    @FunctionalInterface public interface Placer { void place(int x, int y, int z, BlockState state); }

    /** Build a tree at ({@code ox,oy,oz}) with a main trunk {@code trunkLen} long, a few bent
     *  branches and twigs.  Returns false when the mod blocks are absent. */
    public static boolean grow(Placer placer, int ox, int oy, int oz, int trunkLen, RandomSource r) {
        // Keyed by packed block position, so each position holds one role.
        Map<Long, Byte> nodes = new HashMap<>();
        branch(nodes, ox, oy, oz, 0, 0, trunkLen, 0, r);
        return place(placer, nodes);
    }

    /** Place pre-computed node roles. Returns false when the mod blocks are absent. */
    public static boolean place(Placer placer, Map<Long, Byte> nodes) {
        // The WALL role is drawn with medium logs and the FENCE role with slim logs.
        BlockState log = block("dead_log"), wall = block("medium_dead_log"), fence = block("slim_dead_log");
        if (log == null || wall == null || fence == null) return false;
        for (var e : nodes.entrySet()) {
            long k = e.getKey();
            int x = BlockPos.getX(k), y = BlockPos.getY(k), z = BlockPos.getZ(k);
            byte role = e.getValue();
            BlockState base = role == LOG ? log : role == WALL ? wall : fence;
            // connect() sees every node of every role, so thin pieces also link to neighbouring
            // thicker ones.
            placer.place(x, y, z, connect(base, role, nodes, x, y, z));
        }
        return true;
    }

    /** Record a node, keeping the heavier (lower) role if a node is reached twice. */
    public static void put(Map<Long, Byte> nodes, int x, int y, int z, byte role) {
        long k = BlockPos.asLong(x, y, z);
        Byte cur = nodes.get(k);
        // A trunk block later reached by a twig stays LOG.
        if (cur == null || role < cur) nodes.put(k, role);
    }

    /** Grow one limb of {@code len} rising steps drifting by ({@code vx, vz}), then split into
     *  2-3 shorter children until depth 2. */
    private static void branch(Map<Long, Byte> nodes, int sx, int sy, int sz, double vx, double vz,
                               int len, int depth, RandomSource r) {
        byte role = depth == 0 ? LOG : depth == 1 ? WALL : FENCE;
        int cx = sx, cy = sy, cz = sz;
        double fx = sx, fz = sz;
        put(nodes, cx, cy, cz, role);
        for (int i = 0; i < len; i++) {
            // Each step adds up to ±0.25 of jitter to the drift. Positions accumulate as doubles,
            // so a drift below one block per step still shows over several steps.
            fx += vx + (r.nextDouble() - 0.5) * 0.5;
            fz += vz + (r.nextDouble() - 0.5) * 0.5;
            int nx = (int) Math.round(fx), nz = (int) Math.round(fz);
            // Moves one block at a time along x, then along z, so the limb stays face-connected.
            // Connections below only look at the four side neighbours.
            while (cx < nx) { cx++; put(nodes, cx, cy, cz, role); }
            while (cx > nx) { cx--; put(nodes, cx, cy, cz, role); }
            while (cz < nz) { cz++; put(nodes, cx, cy, cz, role); }
            while (cz > nz) { cz--; put(nodes, cx, cy, cz, role); }
            cy++;                                       // every step rises one block
            put(nodes, cx, cy, cz, role);
        }
        // Depth-2 limbs and limbs of length 3 or less have no children.
        if (depth >= 2 || len <= 3) return;
        int n = 2 + r.nextInt(2);
        for (int c = 0; c < n; c++) {
            // Random heading, with a horizontal drift of 0.45-0.95 blocks per step.
            double a = r.nextDouble() * Math.PI * 2.0;
            double spread = 0.45 + r.nextDouble() * 0.5;
            // A child is 45-70% of its parent's length, at least 2. Length 10 gives 4 to 6, since
            // the product is truncated.
            int childLen = Math.max(2, (int) (len * (0.45 + r.nextDouble() * 0.25)));
            branch(nodes, cx, cy, cz, Math.cos(a) * spread, Math.sin(a) * spread, childLen, depth + 1, r);
        }
    }

    private static boolean has(Map<Long, Byte> nodes, int x, int y, int z) {
        return nodes.containsKey(BlockPos.asLong(x, y, z));
    }

    /** Connect a node to its horizontal neighbours: walls get a low side toward each neighbour
     *  and a post unless they are a straight run with nothing above; fences connect per
     *  cardinal; logs are left as they are. */
    private static BlockState connect(BlockState base, byte role, Map<Long, Byte> nodes, int x, int y, int z) {
        // North is -z and east is +x.
        boolean n = has(nodes, x, y, z - 1), s = has(nodes, x, y, z + 1);
        boolean e = has(nodes, x + 1, y, z), w = has(nodes, x - 1, y, z);
        boolean above = has(nodes, x, y + 1, z);
        // Blocks without wall or fence properties keep their default state.
        if (role == WALL && base.hasProperty(BlockStateProperties.UP)
                && base.hasProperty(BlockStateProperties.NORTH_WALL)) {
            // A post is left out only on a straight two-sided run with nothing above.
            boolean straight = (n && s && !e && !w) || (e && w && !n && !s);
            base = base
                    .setValue(BlockStateProperties.NORTH_WALL, n ? WallSide.LOW : WallSide.NONE)
                    .setValue(BlockStateProperties.SOUTH_WALL, s ? WallSide.LOW : WallSide.NONE)
                    .setValue(BlockStateProperties.EAST_WALL, e ? WallSide.LOW : WallSide.NONE)
                    .setValue(BlockStateProperties.WEST_WALL, w ? WallSide.LOW : WallSide.NONE)
                    .setValue(BlockStateProperties.UP, above || !straight);   // post at bends, ends and junctions
        } else if (role == FENCE && base.hasProperty(BlockStateProperties.NORTH)) {
            base = base
                    .setValue(BlockStateProperties.NORTH, n)
                    .setValue(BlockStateProperties.SOUTH, s)
                    .setValue(BlockStateProperties.EAST, e)
                    .setValue(BlockStateProperties.WEST, w);
        }
        return base;
    }

}
