/*
 * Places synapse wire on the gyrus matter around the origin and then reworks each wire's state
 * from the finished network. place() first traces two to four rectangle outlines and two to four
 * 17-block straight runs through tryWire. tryWire finds the ground with topSolid, puts a wire on
 * it and records the wire in a map keyed by packed x and z, with the wire's y as the value. A
 * second pass walks that map, resets each wire from its neighbours, and then refreshes the wires
 * around it so they match.
 */
package com.gallatix.macabrefix;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

// Synaptic wiring worldgen. Lays a few rectangle outlines ("rooms") of synapse wire on gyrus matter plus
// a few long straight connectors, then re-renders every placed wire so it picks up its connections and
// node state from the finished network.
public class NeuronGridFeature implements Feature {
    /**
     * MapCodec.unit always decodes to this same instance.
     */
    private final MapCodec<NeuronGridFeature> codec = MapCodec.unit(this);

    @Override
    public MapCodec<NeuronGridFeature> codec() {
        return codec;
    }

    /**
     * Compared against the full registry key string of the block under each candidate wire.
     */
    private static final String GROUND = "macabre:gyrus_matter";

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource rand, BlockPos origin) {
        Block wireB = BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("macabre", "synapse_wire"));
        // The air check stops placement when the id lookup gives back an air block instead of the
        // wire.
        if (wireB == null || wireB.defaultBlockState().isAir()) return false;
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // Packed (x, z) to the y of the wire in that column, so each column holds at most one
        // entry.
        Map<Long, Integer> wire = new HashMap<>();

        // A few rectilinear "rooms" (rectangle outlines), the meshwork's primary unit.
        int rooms = 2 + rand.nextInt(3);
        for (int r = 0; r < rooms; r++) {
            // Sides run 3 to 8 blocks apart, and the loops use <=, so w = 3 covers x0 to x0 + 3,
            // four blocks. Corners are visited twice and are then just re-recorded.
            int w = 3 + rand.nextInt(6), h = 3 + rand.nextInt(6);
            int x0 = origin.getX() + rand.nextInt(17) - 8, z0 = origin.getZ() + rand.nextInt(17) - 8;
            for (int i = 0; i <= w; i++) { tryWire(level, mp, x0 + i, z0, origin.getY(), wireB, wire); tryWire(level, mp, x0 + i, z0 + h, origin.getY(), wireB, wire); }
            for (int j = 0; j <= h; j++) { tryWire(level, mp, x0, z0 + j, origin.getY(), wireB, wire); tryWire(level, mp, x0 + w, z0 + j, origin.getY(), wireB, wire); }
        }
        // A few long straight connectors stitching rooms into one network.
        int links = 2 + rand.nextInt(3);
        for (int l = 0; l < links; l++) {
            boolean axisX = rand.nextBoolean();
            // The line sits 8 blocks either side of the origin on the crossing axis, and it always
            // spans origin - 8 to origin + 8 along its own axis.
            int fixed = (axisX ? origin.getZ() : origin.getX()) + rand.nextInt(17) - 8;
            int a0 = (axisX ? origin.getX() : origin.getZ()) - 8;
            for (int t = 0; t <= 16; t++) {
                if (axisX) tryWire(level, mp, a0 + t, fixed, origin.getY(), wireB, wire);
                else tryWire(level, mp, fixed, a0 + t, origin.getY(), wireB, wire);
            }
        }
        // No column had gyrus matter with room above it, so nothing was placed.
        if (wire.isEmpty()) return false;

        // Re-render every placed wire now that the whole network exists.
        for (long k : new HashSet<>(wire.keySet())) {
            int x = unpackX(k), z = unpackZ(k), y = wire.get(k);
            mp.set(x, y, z);
            BlockState ns = level.getBlockState(mp);
            // Skips entries whose block is no longer a synapse wire.
            if (!(ns.getBlock() instanceof MacabreBehaviorBlocks.SynapseWireBlock)) continue;
            BlockPos np = mp.immutable();
            // The state from connect is passed through nodeOrWire before it is written. Flag 2
            // sends the change to clients without neighbour updates, which is why the neighbours
            // are refreshed by hand.
            level.setBlock(np, MacabreBehaviorBlocks.SynapseWireBlock.nodeOrWire(MacabreBehaviorBlocks.SynapseWireBlock.connect(level, np, ns), np), 2);
            // Neighbouring wires (level, one up, one down) re-render too so they connect toward this one.
            for (Direction dir : Direction.Plane.HORIZONTAL)
                for (int dy = -1; dy <= 1; dy++) refresh(level, np.relative(dir).above(dy));
        }
        return true;
    }

    // Re-renders the wire block at p, if there is one, from its current neighbours.
    private static void refresh(WorldGenLevel level, BlockPos p) {
        // Does nothing unless the block at p is a synapse wire.
        BlockState s = level.getBlockState(p);
        if (s.getBlock() instanceof MacabreBehaviorBlocks.SynapseWireBlock)
            level.setBlock(p, MacabreBehaviorBlocks.SynapseWireBlock.nodeOrWire(MacabreBehaviorBlocks.SynapseWireBlock.connect(level, p, s), p), 2);
    }

    private void tryWire(WorldGenLevel level, BlockPos.MutableBlockPos mp, int x, int z, int y0, Block wireB, Map<Long, Integer> wire) {
        // The ground is searched near the origin's y, not the column's own height, so columns far
        // below or above that window get no wire.
        int surf = topSolid(level, mp, x, y0, z);
        if (surf == Integer.MIN_VALUE) return;
        mp.set(x, surf, z);
        Identifier gid = BuiltInRegistries.BLOCK.getKey(level.getBlockState(mp).getBlock());
        // Only gyrus matter carries wire. Any other ground block leaves the column empty.
        if (gid == null || !gid.toString().equals(GROUND)) return;
        mp.set(x, surf + 1, z);
        // The space above the ground is occupied. An existing wire there, for example a corner
        // placed twice or a crossing with a connector, is still recorded so the second pass covers
        // it, and anything else blocks the column.
        if (!level.getBlockState(mp).isAir()) {
            if (level.getBlockState(mp).getBlock() instanceof MacabreBehaviorBlocks.SynapseWireBlock) wire.put(pack(x, z), surf + 1);
            return;
        }
        level.setBlock(mp, wireB.defaultBlockState(), 2);
        wire.put(pack(x, z), surf + 1);
    }

    /**
     * x fills the low 32 bits and z the high 32 bits, each masked so a negative x cannot sign-fill
     * z. For example, x = -3 and z = 5 unpack back to -3 and 5.
     */
    private static long pack(int x, int z) { return (x & 0xffffffffL) | ((z & 0xffffffffL) << 32); }
    private static int unpackX(long k) { return (int) (k & 0xffffffffL); }
    private static int unpackZ(long k) { return (int) ((k >> 32) & 0xffffffffL); }

    /**
     * Scans downward from y0 + 6 to y0 - 9. It returns the first non-air block with a sturdy top
     * face and air directly above it, or Integer.MIN_VALUE if there is none. It leaves mp moved,
     * so callers must set mp again.
     */
    private int topSolid(WorldGenLevel level, BlockPos.MutableBlockPos mp, int x, int y0, int z) {
        for (int y = y0 + 6; y > y0 - 10; y--) {
            BlockState s = level.getBlockState(mp.set(x, y, z));
            if (s.isAir()) continue;
            if (!s.isFaceSturdy(level, mp, Direction.UP)) continue;
            if (level.getBlockState(mp.set(x, y + 1, z)).isAir()) return y;
        }
        return Integer.MIN_VALUE;
    }
}
