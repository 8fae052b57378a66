package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAmbientEvents;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * Shafts of light over the red biome: columns scattered on a hashed grid
 * around the camera, shown only in daylight and only while the ambient event
 * is active. The mesh is rebuilt each frame.
 *
 * Drawing is additive ([`MacabreWorldDraw.LIGHT`]).
 *
 * Any fault here disables the effect for the session rather than every frame.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreGodRays {
    private MacabreGodRays() {
    }

    /** Grid cell size and view range, in blocks. */
    private static final int CELL = 18;
    private static final int RANGE = 96;
    /** Caps the horizontal lean of the beams. */
    private static final float MAX_LEAN = 0.55f;

    private static final float R = 0.96f, G = 0.44f, B = 0.30f;
    /**
     * Set only in fail and never cleared here, so one error keeps the effect off for the session.
     */
    private static boolean broken;

    /**
     * Gives the same result for the same cell and salt, so a column keeps its place and size
     * across frames even though the mesh is rebuilt. Different salts give independent values.
     */
    private static long hash(int x, int z, int salt) {
        long h = x * 341873128712L + z * 132897987541L + salt * 2654435761L;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 29;
        return h;
    }

    /**
     * Takes 16 bits at the shift and maps them into [0, 1]. Shifts of 0, 16, 32 and 48 give four
     * separate values from one hash.
     */
    private static float unit(long h, int shift) {
        return ((h >>> shift) & 0xFFFFL) / 65535f;
    }

    private static MacabreWorldDraw.@Nullable Mesh mesh;
    private static boolean drawn;

    @SubscribeEvent
    public static void onPrepare(PrepareRenderBuffersEvent event) {
        // Cleared first so that a mesh from an earlier frame is never drawn after the effect ends
        // or an early return.
        mesh = null;
        drawn = false;
        float strength = MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.GOD_RAYS);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (broken || strength <= 0f || level == null) {
            return;
        }

        float partialTick = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        EnvironmentAttributeProbe probe = mc.gameRenderer.mainCamera().attributeProbe();

        // Remaps sky light so 0.25 or below gives 0, 0.85 or above gives 1, and 0.55 gives 0.5.
        float daylight = Mth.clamp((probe.getValue(EnvironmentAttributes.SKY_LIGHT_FACTOR, partialTick) - 0.25f) / 0.6f, 0f, 1f);
        if (daylight <= 0.02f) {
            return;
        }

        // The beams lean according to the sun angle.
        Vec3 light = lightDirection(probe.getValue(EnvironmentAttributes.SUN_ANGLE, partialTick));

        Vec3 cam = event.getLevelRenderState().cameraRenderState.pos;
        float time = level.getGameTime() + partialTick;

        // Initial room for 256 four-vertex quads. Each column writes 12 quads. The builder is
        // closed when the block exits.
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(DefaultVertexFormat.POSITION_COLOR.getVertexSize() * 4 * 256)) {
            BufferBuilder buffer = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_COLOR);
            // Uploads only when at least one shaft was written; otherwise mesh stays null and
            // nothing is drawn.
            if (draw(buffer, level, cam, light, time, strength, daylight)) {
                mesh = MacabreWorldDraw.upload("god_rays", buffer);
            }
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    /** Draws on the translucent stage when it runs. */
    @SubscribeEvent
    public static void onTranslucent(RenderLevelStageEvent.AfterTranslucentBlocks event) {
        if (mesh == null || broken) {
            return;
        }
        try {
            MacabreWorldDraw.drawInto(event.getRenderPass(), mesh, event.getModelViewMatrix(), null, null, MacabreWorldDraw.LIGHT);
            // Marks this frame as drawn so the after-level fallback does not draw it a second
            // time.
            drawn = true;
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    @SubscribeEvent
    public static void onLevel(RenderLevelStageEvent.AfterLevel event) {
        // Not drawn yet means the translucent stage never ran -- draw here instead.
        if (mesh == null || drawn || broken) {
            return;
        }
        try {
            MacabreWorldDraw.draw("god_rays", event.getModelViewMatrix(), mesh, MacabreWorldDraw.LIGHT);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    private static void fail(RuntimeException e) {
        broken = true;
        mesh = null;
        LoggerFactory.getLogger("macabre").error("[macabre] god rays disabled after a render error", e);
    }

    private static boolean draw(BufferBuilder buffer, ClientLevel level, Vec3 cam, Vec3 light,
                                float time, float strength, float daylight) {
        boolean any = false;
        // Cell indices covering a square of RANGE around the camera; floor keeps negative
        // coordinates in the right cell.
        int c0x = Mth.floor((cam.x - RANGE) / CELL);
        int c1x = Mth.floor((cam.x + RANGE) / CELL);
        int c0z = Mth.floor((cam.z - RANGE) / CELL);
        int c1z = Mth.floor((cam.z + RANGE) / CELL);

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int cx = c0x; cx <= c1x; cx++) {
            for (int cz = c0z; cz <= c1z; cz++) {
                long h = hash(cx, cz, 7);
                // About a third of the cells hold a column.
                if (unit(h, 0) > 0.34f) {
                    continue; // only some columns are lit
                }

                // Places the column at a fixed random offset inside its cell.
                double bx = cx * CELL + unit(h, 16) * CELL;
                double bz = cz * CELL + unit(h, 32) * CELL;
                double dist = Math.sqrt(Mth.square(bx - cam.x) + Mth.square(bz - cam.z));
                if (dist > RANGE) {
                    continue;
                }

                // Only columns standing in the red biome are drawn.
                int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(bx), Mth.floor(bz));
                if (!inRedBiome(level, p.set(bx, ground, bz))) {
                    continue;
                }

                // Width runs from 1.1 to 5.5 blocks, and length from 44 to 90.
                float width = 1.1f + unit(h, 48) * 4.4f;
                float length = 44f + unit(hash(cx, cz, 11), 0) * 46f;
                float phase = unit(hash(cx, cz, 13), 0) * Mth.TWO_PI;

                // Slow breathing, desynchronised per column.
                float pulse = 0.55f + 0.45f * (0.5f + 0.5f * Mth.sin(time * 0.012f + phase));
                // Full strength out to 70% of RANGE (67.2 blocks), then linear to zero at 96. At
                // 81.6 blocks it is 0.5.
                float fade = 1f - Mth.clamp((float) (dist - RANGE * 0.7) / (RANGE * 0.3f), 0f, 1f);
                float alpha = 0.17f * strength * daylight * pulse * fade;
                if (alpha < 0.004f) {
                    continue;
                }

                // Built relative to the camera, half a block above the highest motion-blocking
                // block.
                Vec3 bottom = new Vec3(bx - cam.x, ground + 0.5 - cam.y, bz - cam.z);
                // light points downward, so subtracting it puts the top above the base.
                Vec3 top = bottom.subtract(light.scale(length)); // opposite the light direction

                shaft(buffer, top, bottom, width, alpha);
                any = true;
            }
        }
        return any;
    }

    /** Whether the biome at the position is one of this mod's biomes the event applies to. */
    private static boolean inRedBiome(ClientLevel level, BlockPos pos) {
        return level.getBiome(pos).unwrapKey()
                .map(ResourceKey::identifier)
                .map(id -> id.getNamespace().equals("macabre") && MacabreAmbientEvents.Event.GOD_RAYS.appliesTo(id.getPath()))
                .orElse(false);
    }

    /**
     * The beam direction. Horizontal travel is limited to [`MAX_LEAN`], so a
     * low sun cannot turn into long beams along the ground.
     */
    private static Vec3 lightDirection(float sunAngleDeg) {
        double sx = -Mth.sin(sunAngleDeg * Mth.DEG_TO_RAD);
        double sz = 0.35;
        // Because sz is fixed at 0.35, the horizontal part ends up between 0.35 and 0.55 before
        // normalising.
        double lean = Math.min(MAX_LEAN, Math.sqrt(sx * sx + sz * sz));
        double len = Math.sqrt(sx * sx + sz * sz);
        double hx = len < 0.0001 ? 0.0 : (-sx / len) * lean;
        double hz = len < 0.0001 ? 0.0 : (-sz / len) * lean;
        // Straight down with a lean offset.
        return new Vec3(hx, -1.0, hz).normalize();
    }

    /**
     * A column is the beam displayed with volume: three crossed, camera-independent
     * planes around the direction of travel, each faded toward its lower end.
     */
    private static void shaft(BufferBuilder buffer, Vec3 top, Vec3 bottom, float width, float alpha) {
        Vec3 axis = bottom.subtract(top).normalize();
        // Picks a reference that is not near-parallel to the axis, so the cross product cannot
        // collapse to zero.
        Vec3 ref = Math.abs(axis.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // p1 and p2 are perpendicular to the axis and to each other, spanning the shaft's
        // cross-section.
        Vec3 p1 = axis.cross(ref).normalize();
        Vec3 p2 = axis.cross(p1).normalize();

        // The brightest band sits 35% of the way down from the top.
        Vec3 mid = top.add(bottom.subtract(top).scale(0.35));

        for (int k = 0; k < 3; k++) {
            // Three planes 60 degrees apart.
            double a = k * Math.PI / 3.0;
            Vec3 side = p1.scale(Math.cos(a)).add(p2.scale(Math.sin(a))).scale(width * 0.5);
            // Transparent at the top, full alpha at the middle, faint at the floor.
            segment(buffer, top, 0f, mid, alpha, side, side);
            // The lower half narrows to 80% width toward the floor.
            segment(buffer, mid, alpha, bottom, alpha * 0.18f, side, side.scale(0.8));
        }
    }

    /** Two quads for one segment, so each face pairs its own top and bottom edges. */
    private static void segment(BufferBuilder b, Vec3 start, float startAlpha, Vec3 end, float endAlpha, Vec3 startSide, Vec3 endSide) {
        // Each quad runs from a transparent outer edge to the opaque centre line, so the face
        // fades sideways as well as lengthwise.
        vertex(b, start.subtract(startSide), 0f);
        vertex(b, start, startAlpha);
        vertex(b, end, endAlpha);
        vertex(b, end.subtract(endSide), 0f);

        vertex(b, start, startAlpha);
        vertex(b, start.add(startSide), 0f);
        vertex(b, end.add(endSide), 0f);
        vertex(b, end, endAlpha);
    }

    private static void vertex(BufferBuilder b, Vec3 v, float alpha) {
        b.addVertex((float) v.x, (float) v.y, (float) v.z).setColor(R, G, B, alpha);
    }
}
