package com.gallatix.macabrefix.client;

import com.gallatix.macabre.entity.BrainmiteEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.event.entity.CompileEntityRenderStateEvent;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Client side of wall-crawling for Brainmites: when one clings to a wall, its model is tipped 90°
 * so it lies against that wall.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreWallCrawlClient {
    private MacabreWallCrawlClient() {
    }

    /**
     * WALL and HEIGHT pass values from render-state compilation to the pre-render event, which has
     * no entity.
     */
    private static final DataTicket<Integer> WALL = DataTicket.create("macabre_cling_wall", Integer.class);
    private static final DataTicket<Float> HEIGHT = DataTicket.create("macabre_cling_height", Float.class);

    @SubscribeEvent
    public static void onCompileRenderState(CompileEntityRenderStateEvent event) {
        // Only Brainmites get WALL data. Every other geo entity falls back to -1 in onGeoRenderPre
        // and keeps its stock pose.
        if (event.getAnimatable() instanceof BrainmiteEntity b) {
            Direction wall = clingWall(b);
            // -1 means "not clinging". Real walls are stored as 3D data values (0–5) and decoded
            // with from3DDataValue.
            event.addData(WALL, wall == null ? -1 : wall.get3DDataValue());
            // HEIGHT is always added together with WALL, so reading it unguarded is fine whenever
            // WALL is 0 or more.
            event.addData(HEIGHT, b.getBbHeight());
        }
    }

    @SubscribeEvent
    public static void onGeoRenderPre(GeoEntityPreRenderEvent<?, ?> event) {
        int w = event.hasData(WALL) ? event.getRenderData(WALL) : -1;
        if (w < 0) {
            return; // not clinging: stock pose
        }
        Direction wall = Direction.from3DDataValue(w);
        PoseStack ps = event.getPoseStack();
        float h = event.getRenderData(HEIGHT);
        // Tip the model 90° toward the wall, rotating about the body's centre rather than its feet.
        ps.translate(0.0, h * 0.5, 0.0);
        ps.rotate(tilt(wall).rotationDegrees(90.0F));
        ps.translate(0.0, -h * 0.5, 0.0);
    }

    /** The axis of the 90° tilt toward the given wall. */
    private static Axis tilt(Direction d) {
        return switch (d) {
            case NORTH -> Axis.XN;
            case SOUTH -> Axis.XP;
            case WEST -> Axis.ZP;
            case EAST -> Axis.ZN;
            // clingWall only returns the four horizontal directions, so this branch is never
            // reached.
            default -> Axis.XP; // never: callers filter to horizontals
        };
    }

    /**
     * The horizontal side with a full block next to this mob, or null if the mob stands on a full block
     * or has no such neighbour.
     */
    private static Direction clingWall(BrainmiteEntity b) {
        Level lvl = b.level();
        BlockPos p = b.blockPosition();
        // Standing on a full block: not clinging.
        if (lvl.getBlockState(p.below()).isCollisionShapeFullBlock(lvl, p.below())) {
            return null;
        }
        // The first match wins in the order N, S, E, W. With full blocks both north and east, it
        // tilts north.
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos np = p.relative(d);
            // Only full collision cubes count. Slabs, fences and other partial shapes never make
            // it cling.
            if (lvl.getBlockState(np).isCollisionShapeFullBlock(lvl, np)) {
                return d;
            }
        }
        return null;
    }

}
