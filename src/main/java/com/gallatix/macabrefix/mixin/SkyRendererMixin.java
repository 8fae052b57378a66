/*
 * Hooks SkyRenderer so that, while MacabreSkyRenderer.isMacabreDim() is true, MacabreSkyRenderer
 * takes over the sky. It prepares the frame's state at the start of render and paints the skybox
 * after the sky disc. It cancels the sunrise band and dark disc and draws its own sun, moon and
 * stars in place of vanilla's. Each hook checks isMacabreDim itself, so outside those dimensions
 * each one leaves vanilla unchanged.
 */
package com.gallatix.macabrefix.mixin;

import com.gallatix.macabrefix.client.MacabreSkyRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.level.MoonPhase;

import org.joml.Vector3fc;
import org.joml.Vector4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla sky with the macabre skybox, sun, moon and stars while in a macabre dimension.
 */
@Mixin(SkyRenderer.class)
public class SkyRendererMixin {

    /** macabre custom skybox: prepare this frame's sky state. */
    @Inject(method = "render", at = @At("HEAD"))
    private void macabre$prepare(GpuBufferSlice skyFog, SkyRenderState state,
                                 CallbackInfo ci) {
        // Runs at the head of render, before the other hooks that draw from MacabreSkyRenderer
        // later in the frame.
        if (MacabreSkyRenderer.isMacabreDim()) MacabreSkyRenderer.prepare();
    }

    /** Paint the skybox once the sky disc has been drawn. */
    @Inject(method = "renderSkyDisc", at = @At("TAIL"))
    private void macabre$renderCustomSky(RenderPass pass, Vector3fc skyColor,
                                         CallbackInfo ci) {
        // At TAIL, so the skybox is painted over the disc vanilla just drew rather than under it.
        if (MacabreSkyRenderer.isMacabreDim()) MacabreSkyRenderer.renderSkybox(pass);
    }

    // ── macabre: skip the sunrise/sunset band and the dark disc, and supply our own star brightness.

    @Inject(method = "renderSunriseAndSunset",
        at = @At("HEAD"), cancellable = true)
    private void macabre$noSunrise(RenderPass pass, PoseStack poseStack,
                                   float sunAngle, Vector4fc color,
                                   CallbackInfo ci) {
        // Cancelling at HEAD skips the whole vanilla method, so no sunrise or sunset band is
        // drawn.
        if (MacabreSkyRenderer.isMacabreDim()) ci.cancel();
    }

    @Inject(method = "renderDarkDisc",
        at = @At("HEAD"), cancellable = true)
    private void macabre$noDarkDisc(RenderPass pass,
                                    CallbackInfo ci) {
        // Same HEAD cancel as above, so no dark disc is drawn.
        if (MacabreSkyRenderer.isMacabreDim()) ci.cancel();
    }

    /**
     * With argsOnly, ordinal 4 selects the fifth float parameter of renderSunMoonAndStars. A
     * change to that method's float parameters would shift which value this replaces.
     */
    @ModifyVariable(method = "renderSunMoonAndStars",
        at = @At("HEAD"),
        argsOnly = true, ordinal = 4)
    private float macabre$starBrightness(float starBrightness) {
        // Outside macabre dimensions the original brightness is returned unchanged.
        return MacabreSkyRenderer.isMacabreDim()
            ? MacabreSkyRenderer.starBrightness() : starBrightness;
    }

    // ── macabre sun/moon/stars: skip vanilla rendering on macabre dims, draw ours in HEAD ──
    @Inject(method = "renderSun",
        at = @At("HEAD"), cancellable = true)
    private void macabre$renderSun(RenderPass pass, float rainBrightness,
                                   PoseStack poseStack,
                                   CallbackInfo ci) {
        if (MacabreSkyRenderer.isMacabreDim()) {
            // The custom sun is drawn first, then cancel skips vanilla's sun; the rain brightness
            // is passed through as received.
            MacabreSkyRenderer.renderSun(pass, poseStack, rainBrightness);
            ci.cancel();
        }
    }

    @Inject(method = "renderMoon",
        at = @At("HEAD"), cancellable = true)
    private void macabre$renderMoon(RenderPass pass, MoonPhase moonPhase,
                                    float rainBrightness,
                                    PoseStack poseStack,
                                    CallbackInfo ci) {
        if (MacabreSkyRenderer.isMacabreDim()) {
            // Forwards vanilla's moon phase and rain brightness to the custom moon before
            // cancelling the vanilla draw.
            MacabreSkyRenderer.renderMoon(pass, poseStack, moonPhase, rainBrightness);
            ci.cancel();
        }
    }

    @Inject(method = "renderStars",
        at = @At("HEAD"), cancellable = true)
    private void macabre$renderStars(RenderPass pass, float starBrightness,
                                     PoseStack poseStack,
                                     CallbackInfo ci) {
        if (MacabreSkyRenderer.isMacabreDim()) {
            // Uses the brightness this method was called with, then cancels vanilla's star
            // drawing.
            MacabreSkyRenderer.renderStars(pass, poseStack, starBrightness);
            ci.cancel();
        }
    }
}
