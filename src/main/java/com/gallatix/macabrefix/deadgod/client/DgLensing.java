package com.gallatix.macabrefix.deadgod.client;

import com.gallatix.macabrefix.client.MacabreWorldDraw;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/**
 * Screen-space lensing around black holes.
 *
 * <p>Each frame the scene is copied to a texture, and a grid of quads is drawn over a square
 * around each lens, every vertex sampling the copy displaced toward the lens centre. Cells lying
 * wholly inside the horizon are not drawn.</p>
 *
 * <p>A second, whole-screen pass draws the copy again, offset and tinted, while the screen
 * doubling effect is active.</p>
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DgLensing {
    /** A lens: world position, horizon and Einstein radius in blocks, and a screen-radius multiplier. */
    public record Lens(Vec3 pos, double horizon, double einstein, float strength) {}

    /** Grid cells per side of each lens mesh. */
    private static final int GRID = 56;
    /**
     * The frame copy is kept between frames and recreated only when the main target size changes.
     */
    private static GpuTexture copy;
    private static GpuTextureView copyView;
    /**
     * Set once after a render error and never reset.
     */
    private static boolean broken;

    private DgLensing() {
    }

    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent.AfterLevel event) {
        if (broken) return;
        float pt = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
        List<Lens> lenses = DgFxClient.lenses(pt);
        float dbl = ProphetFx.screen(0, pt);
        // With no lenses and no doubling, the frame copy is skipped entirely.
        if (lenses.isEmpty() && dbl <= 0f) return;
        Minecraft mc = Minecraft.getInstance();
        RenderTarget main = mc.gameRenderer.mainRenderTarget();
        int w = main.width, h = main.height;
        CameraRenderState camera = event.getLevelRenderState().cameraRenderState;
        Vec3 cam = camera.pos;
        Matrix4f pv = new Matrix4f(camera.projectionMatrix).mul(event.getModelViewMatrix());
        GpuDevice device = RenderSystem.getDevice();
        try {
            if (copy == null || copy.getWidth(0) != w || copy.getHeight(0) != h) {
                // The view is closed before the texture it wraps.
                if (copyView != null) copyView.close();
                if (copy != null) copy.close();
                copy = device.createTexture("macabre lensing copy", 5,
                        main.getColorTexture().getFormat(), w, h, 1, 1);
                copyView = device.createTextureView(copy);
            }
            // Copy the frame so every lens samples the same image.
            device.createCommandEncoder().copyTextureToTexture(
                    main.getColorTexture(), copy, 0, 0, 0, 0, 0, w, h);

            GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
            Vector3fc up = mc.gameRenderer.mainCamera().upVector();
            // The buffer has room for 4 vertices per cell for every lens. Skipped cells just leave
            // unused space. max(1, …) keeps the size above zero when only doubling runs.
            try (ByteBufferBuilder bytes = new ByteBufferBuilder(
                    DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize() * 4 * GRID * GRID * Math.max(1, lenses.size()))) {
                BufferBuilder b = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_TEX_COLOR);
                for (Lens lens : lenses) mesh(b, lens, cam, pv, new Vector3f(up), w, h);
                DgPipelines.drawScreen("dg_lens", DgPipelines.SCREEN_COPY, b, copyView, sampler, w, h);
            }

            if (dbl > 0f) {
                float tt = mc.level.getGameTime() + pt;
                // The offset amplitude is 1.8% of width and 1.2% of height, scaled by dbl. At 1920
                // px wide and dbl 1, dx swings ±34.6 px.
                double dx = w * 0.018 * dbl * Mth.sin(tt * 0.06f);
                double dy = h * 0.012 * dbl * Mth.cos(tt * 0.045f);
                try (ByteBufferBuilder bytes = new ByteBufferBuilder(DefaultVertexFormat.POSITION_TEX_COLOR.getVertexSize() * 4)) {
                    BufferBuilder g = MacabreWorldDraw.begin(bytes, DefaultVertexFormat.POSITION_TEX_COLOR);
                    // The copy drawn again over the whole screen, offset and tinted.
                    float a = 0.42f * dbl;
                    // v is 1 at the screen top and 0 at the bottom, the same flip used in
                    // vertex().
                    g.addVertex((float) dx, (float) dy, 0f).setUv(0, 1).setColor(1f, 0.85f, 0.88f, a);
                    g.addVertex((float) dx, (float) (h + dy), 0f).setUv(0, 0).setColor(1f, 0.85f, 0.88f, a);
                    g.addVertex((float) (w + dx), (float) (h + dy), 0f).setUv(1, 0).setColor(1f, 0.85f, 0.88f, a);
                    g.addVertex((float) (w + dx), (float) dy, 0f).setUv(1, 1).setColor(1f, 0.85f, 0.88f, a);
                    DgPipelines.drawScreen("dg_double", DgPipelines.SKY_TEX, g, copyView, sampler, w, h);
                }
            }
        } catch (RuntimeException e) {
            // After any render error, lensing stays off for the rest of the session.
            broken = true;
            LoggerFactory.getLogger("macabre").error(
                    "[macabre] black hole lensing disabled after a render error", e);
        }
    }

    /** Project a world offset (relative to the camera) through the game camera. */
    private static double[] screen(Matrix4f pv, Vec3 rel, int w, int h) {
        Vector4f c = pv.transform(new Vector4f((float) rel.x, (float) rel.y, (float) rel.z, 1f));
        // Points at or behind the near side give null, and mesh() then skips the whole lens.
        if (c.w <= 0.05f) return null; // behind the camera
        // Maps clip space to pixels with y flipped, so 0 is the screen top.
        return new double[]{(c.x / c.w * 0.5 + 0.5) * w, (1 - (c.y / c.w * 0.5 + 0.5)) * h};
    }

    private static void mesh(BufferBuilder b, Lens lens, Vec3 cam, Matrix4f pv, Vector3f camUp, int w, int h) {
        Vec3 rel = lens.pos.subtract(cam);
        double[] c = screen(pv, rel, w, h);
        Vec3 up = new Vec3(camUp.x, camUp.y, camUp.z);
        // Points offset along the camera up vector by each radius give both radii in screen pixels
        // at the lens depth.
        double[] e = screen(pv, rel.add(up.scale(lens.einstein)), w, h);
        double[] hz = screen(pv, rel.add(up.scale(lens.horizon)), w, h);
        if (c == null || e == null || hz == null) return;
        // strength scales both screen radii equally.
        double re = Math.hypot(e[0] - c[0], e[1] - c[1]) * lens.strength;
        double rh = Math.hypot(hz[0] - c[0], hz[1] - c[1]) * lens.strength;
        double out = re * 2.9; // half-width of the mesh around the centre
        // Lenses under 2 px, or whose mesh square lies fully off screen, are skipped.
        if (re < 2 || c[0] + out < 0 || c[0] - out > w || c[1] + out < 0 || c[1] - out > h) return;

        // For example, re = 100 px gives out = 290 and cells about 10.4 px wide.
        double cell = out * 2 / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                double x0 = c[0] - out + i * cell, y0 = c[1] - out + j * cell;
                double x1 = x0 + cell, y1 = y0 + cell;
                // Skip cells lying wholly inside the horizon.
                double cx = Math.max(Math.abs(x0 - c[0]), Math.abs(x1 - c[0]));
                double cy = Math.max(Math.abs(y0 - c[1]), Math.abs(y1 - c[1]));
                if (Math.max(cx, cy) < rh) continue;
                vertex(b, x0, y0, c, re, rh, out, w, h);
                vertex(b, x0, y1, c, re, rh, out, w, h);
                vertex(b, x1, y1, c, re, rh, out, w, h);
                vertex(b, x1, y0, c, re, rh, out, w, h);
            }
        }
    }

    private static void vertex(BufferBuilder b, double x, double y, double[] c, double re, double rh, double out, int w, double h) {
        double vx = x - c[0], vy = y - c[1];
        // The per-axis maximum matches the square mesh, so every edge vertex has r = out. The
        // 0.001 floor avoids dividing by zero at the centre.
        double r = Math.max(Math.max(Math.abs(vx), Math.abs(vy)), 0.001);
        // Point-mass lens mapping, clamped just outside the horizon, faded out toward the mesh edge.
        double beta = r - re * re / Math.max(r, rh * 0.98);
        // Full mapping applies up to 0.55·out and none at out. With out = 290, distortion holds to
        // 159.5 px and the mesh edge samples its own position, so there is no seam.
        double fade = 1 - smooth((r - out * 0.55) / (out * 0.45));
        double s = r + (beta - r) * fade;
        double sx = c[0] + vx / r * s;
        double sy = c[1] + vy / r * s;
        // Pixel coordinates become 0..1 texture coordinates, with v flipped to match the copied
        // frame.
        b.addVertex((float) x, (float) y, 0f).setUv((float) (sx / w), (float) (1 - sy / h)).setColor(-1);
    }

    private static double smooth(double x) {
        x = Math.max(0, Math.min(1, x));
        // Smoothstep, 3x² − 2x³, on an input clamped to 0..1.
        return x * x * (3 - 2 * x);
    }
}
