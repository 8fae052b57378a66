/*
 * Adds a sunshower whose intensity is MacabreAmbientClient's strength for the SUNSHOWER event. On
 * each PrepareRenderBuffersEvent, onPrepare rebuilds the static MESHES map, holding one rain mesh
 * per rain texture, from the columns around the camera. The two render-stage handlers then draw
 * every mesh in that map with their stage's weather pipeline. The same strength also scales a lift
 * of the fog colour towards a lighter tint and gates a repeating rain sound.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreAcidRain;
import com.gallatix.macabrefix.MacabreAmbientEvents;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4fc;

/**
 * The sunshower ambient event: rain columns over Macabre biomes around the camera, a brighter
 * fog colour and a periodic rain sound.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreSunshower {

    private MacabreSunshower() {
    }

    /**
     * A radius of 8 columns gives a 17 by 17 grid of 289 columns, and it is also passed on to each
     * column's geometry.
     */
    private static final int RANGE = 8;

    /**
     * Keyed by rain texture in insertion order. It is written only by onPrepare and read by draw.
     */
    private static final Map<Identifier, MacabreWorldDraw.Mesh> MESHES = new LinkedHashMap<>();

    // === Build ===

    /** Builds one rain mesh per rain texture for the columns around the camera. */
    @SubscribeEvent
    public static void onPrepare(PrepareRenderBuffersEvent event) {
        // Clearing first means that zero strength, or having no level, leaves nothing for this
        // frame's draws.
        MESHES.clear();
        float strength = MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.SUNSHOWER);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (strength <= 0f || level == null) {
            return;
        }
        Vec3 cam = event.getLevelRenderState().cameraRenderState.pos;
        BlockPos centre = BlockPos.containing(cam);
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // The player's weather radius option is passed on to each column as its length.
        int length = mc.options.weatherRadius().get();

        Map<Identifier, ByteBufferBuilder> bytes = new LinkedHashMap<>();
        Map<Identifier, BufferBuilder> builders = new LinkedHashMap<>();
        try {
            for (int dz = -RANGE; dz <= RANGE; dz++) {
                for (int dx = -RANGE; dx <= RANGE; dx++) {
                    int x = centre.getX() + dx;
                    int z = centre.getZ() + dz;
                    // The top of the column comes from the motion-blocking heightmap at x and z.
                    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only columns whose biome is registered in the "macabre" namespace get rain;
                    // a biome without a key counts as outside it.
                    if (!level.getBiome(pos).unwrapKey()
                            .map(k -> k.identifier().getNamespace().equals("macabre")).orElse(false)) {
                        continue;
                    }
                    Identifier tex = MacabreAcidRain.rainTexture(level, pos);
                    // On the first column that uses a texture, this creates that texture's byte
                    // buffer and builder, starting with room for 64 particle-format quads. Later
                    // columns with the same texture append to the same builder.
                    BufferBuilder b = builders.computeIfAbsent(tex, t -> MacabreWorldDraw.begin(
                            bytes.computeIfAbsent(t, u -> new ByteBufferBuilder(
                                    DefaultVertexFormat.PARTICLE.getVertexSize() * 4 * 64)),
                            DefaultVertexFormat.PARTICLE));
                    MacabrePitWeather.column(b, level, cam, x, z, RANGE, length, strength, partial);
                }
            }
            for (Map.Entry<Identifier, BufferBuilder> e : builders.entrySet()) {
                MacabreWorldDraw.Mesh mesh = MacabreWorldDraw.upload("sunshower_"
                        + e.getKey().getPath(), e.getValue());
                // A texture whose upload returns null gets no entry in MESHES and so is not drawn.
                if (mesh != null) {
                    MESHES.put(e.getKey(), mesh);
                }
                // Request the texture now so it is loaded by draw time
                mc.getTextureManager().getTexture(e.getKey());
            }
        } finally {
            // Closed only after the uploads above have read these bytes
            bytes.values().forEach(ByteBufferBuilder::close);
        }
    }

    // === Draw ===

    @SubscribeEvent
    public static void onWeather(RenderLevelStageEvent.AfterWeather event) {
        // Both stage handlers draw the same meshes, differing only in the pipeline they pass.
        draw(event.getRenderPass(), event.getModelViewMatrix(), RenderPipelines.WEATHER);
    }

    /**
     * The OIT handler picks the weather pipeline variant for the event's OIT stage.
     */
    @SubscribeEvent
    public static void onOit(RenderLevelStageEvent.OitTranslucent event) {
        draw(event.getRenderPass(), event.getModelViewMatrix(),
                RenderPipelines.OIT_WEATHER.getPipeline(event.getOitStage()));
    }

    /**
     * Draws every stored mesh with its own texture, so an empty map draws nothing.
     */
    private static void draw(RenderPass pass, Matrix4fc modelView, RenderPipeline pipeline) {
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        for (Map.Entry<Identifier, MacabreWorldDraw.Mesh> e : MESHES.entrySet()) {
            MacabreWorldDraw.drawInto(pass, e.getValue(), modelView, textures.getTexture(e.getKey()),
                    null, pipeline);
        }
    }

    // === Sky ===

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        // At zero strength the fog colour is left as computed.
        float strength = MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.SUNSHOWER);
        if (strength <= 0f) {
            return;
        }
        // Brighten the fog colour towards a lighter tint, in proportion to the event's strength
        event.setRed(Mth.lerp(strength, event.getRed(), Math.min(1f, event.getRed() * 1.6f + 0.18f)));
        // Example: green 0.5 at strength 0.5 has a target of min(1, 0.5 × 1.45 + 0.12) = 0.845 and
        // becomes 0.5 + 0.5 × 0.345 = 0.6725.
        event.setGreen(Mth.lerp(strength, event.getGreen(), Math.min(1f, event.getGreen() * 1.45f + 0.12f)));
        event.setBlue(Mth.lerp(strength, event.getBlue(), Math.min(1f, event.getBlue() * 1.35f + 0.1f)));
    }

    // === Sound ===

    /**
     * Plays a rain sound at the player every 60 game ticks while the sunshower is at least half
     * strength.
     */
    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // No sound without a level and player, or while the game is paused.
        if (mc.level == null || mc.player == null || mc.isPaused()) {
            return;
        }
        if (MacabreAmbientClient.strengthOf(MacabreAmbientEvents.Event.SUNSHOWER) < 0.5f) {
            return;
        }
        // Plays on game times that are multiples of 60, at volume 0.4 and pitch 1.1.
        if (mc.level.getGameTime() % 60L == 0L) {
            mc.level.playLocalSound(mc.player.blockPosition(), SoundEvents.WEATHER_RAIN,
                    SoundSource.WEATHER, 0.4f, 1.1f, false);
        }
    }
}
