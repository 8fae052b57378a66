package com.gallatix.macabrefix.gear.client;

import com.gallatix.macabrefix.client.ChainAnchorRenderer;
import com.gallatix.macabrefix.gear.BoomerangEntity;
import com.gallatix.macabrefix.gear.BoomerangItem;
import com.gallatix.macabrefix.gear.GearRegistry;
import com.gallatix.macabrefix.gear.GrappleHookEntity;
import com.gallatix.macabrefix.gear.GrapplingHookItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client systems for the two thrown-gear items: renderers for the entities they fly as, and the
 * grapple's click and swing control (see {@link GrappleSwing}).
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class GearClient {

    /** Item model used to draw the hook's head on the flying entity. */
    static final Identifier HOOK_HEAD = Identifier.fromNamespaceAndPath("macabre", "grapple_head");

    private GearClient() {
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(GearRegistry.BOOMERANG, BoomerangRenderer::new);
        event.registerEntityRenderer(GearRegistry.GRAPPLE_HOOK, HookRenderer::new);
    }

    /** Draws a thrown boomerang: flat-spun blade yawing with its heading, tumbling around its axis. */
    static final class BoomerangRenderer extends EntityRenderer<BoomerangEntity, BoomerangRenderer.State> {
        private final ItemModelResolver items;

        static final class State extends EntityRenderState {
            final ItemStackRenderState item = new ItemStackRenderState();
            float yaw;
            float spin;
            boolean hidden;
        }

        BoomerangRenderer(EntityRendererProvider.Context ctx) {
            super(ctx);
            this.items = ctx.getItemModelResolver();
        }

        @Override
        public State createRenderState() {
            return new State();
        }

        @Override
        public void extractRenderState(BoomerangEntity e, State state, float pt) {
            super.extractRenderState(e, state, pt);
            // Cull the whole blade when it would sit on the camera (close-range returns) — a flat
            // sprite filling the screen reads as a flash, not a boomerang.
            state.hidden = e.tooCloseToDraw(Minecraft.getInstance().gameRenderer.mainCamera().position());
            // rotLerp takes the short way round across the ±180° wrap, so the blade doesn't whirl
            // when its heading crosses it.
            state.yaw = Mth.rotLerp(pt, e.yRotO, e.getYRot());
            // 52° per tick is about 1040° per second. The partial tick keeps the spin smooth
            // between ticks.
            state.spin = (e.tickCount + pt) * 52f;
            this.items.updateForNonLiving(state.item, e.displayStack(), ItemDisplayContext.FIXED, e);
        }

        @Override
        public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
            if (state.hidden) {
                return; // too close to the camera to draw
            }
            pose.pushPose();
            pose.translate(0.0, 0.12, 0.0); // the blade rides just above the centre of its hurtbox
            pose.rotate(Axis.YP.rotationDegrees(state.yaw));
            // The order of these rotations matters. They are applied innermost-last, so the spin
            // turns the sprite within the tilted plane.
            pose.rotate(Axis.ZP.rotationDegrees(16f)); // roll it over into a flat, spinning throw
            pose.rotate(Axis.XP.rotationDegrees(90f)); // lay the sprite onto its rotation axis
            pose.rotate(Axis.ZP.rotationDegrees(state.spin));
            // Shift the sprite so the spin axis runs nearer the grip rather than the sprite's centre.
            pose.translate(0.125f, -0.125f, 0f);
            pose.scale(1.5f, 1.5f, 1.5f);
            state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
            pose.popPose();
            // The parent draw runs after popPose, so none of the blade's rotations carry over to
            // it.
            super.submit(state, pose, collector, camera);
        }
    }

    /** Draws the hook's iron head riding the front of the flight; the chain is the client tether VFX. */
    static final class HookRenderer extends EntityRenderer<GrappleHookEntity, HookRenderer.State> {
        private final ItemModelResolver items;

        static final class State extends EntityRenderState {
            final ItemStackRenderState head = new ItemStackRenderState();
            final List<ChainAnchorRenderer.Link> chain = new ArrayList<>();
            float yaw;
            float pitch;
        }

        HookRenderer(EntityRendererProvider.Context ctx) {
            super(ctx);
            this.items = ctx.getItemModelResolver();
        }

        @Override
        public State createRenderState() {
            return new State();
        }

        @Override
        public boolean shouldRender(GrappleHookEntity e, Frustum f,
                double x, double y, double z, float partialTicks) {
            return true; // the chain reaches far outside the hook's own bounds
        }

        @Override
        public void extractRenderState(GrappleHookEntity e, State state, float pt) {
            super.extractRenderState(e, state, pt);
            state.yaw = Mth.rotLerp(pt, e.yRotO, e.getYRot());
            state.pitch = Mth.lerp(pt, e.xRotO, e.getXRot());
            // A fresh stack is built every frame, with its item model pointed at the hook-head
            // model instead of the item's own.
            ItemStack head = new ItemStack(GearRegistry.GRAPPLING_HOOK);
            head.set(DataComponents.ITEM_MODEL, HOOK_HEAD);
            this.items.updateForNonLiving(state.head, head, ItemDisplayContext.NONE, e);
            // The tether is a client-side VFX drawn from the cast hand to the hook, draped by the
            // current rope length. Recomputed every frame.
            state.chain.clear();
            Entity owner = e.level().getEntity(e.ownerId());
            // With no loaded owner, or a non-player owner, the chain list stays empty and only the
            // head is drawn.
            if (!(owner instanceof Player player)) {
                return;
            }
            // The 0.15 lift matches the offset the head is drawn at in submit, so the chain meets
            // the head.
            Vec3 hookAt = e.getPosition(pt).add(0.0, 0.15, 0.0); // the head IS the anchor — one point
            Vec3 hand = handPos(player, pt);
            Double rope = GrappleSwing.rope(e.getId());
            // the rope length is measured from the body; the chain spans hand→head, so give the
            // drape whatever the body-to-hook distance leaves over
            double bodyDist = player.getPosition(pt).add(0.0, player.getBbHeight() * 0.5, 0.0).distanceTo(hookAt);
            // The spare can come out negative when the body sits farther out than the rope length;
            // sag() clamps it to zero, which draws a straight, taut chain.
            Vec3[] pts = sag(hand, hookAt, rope == null ? null : rope - bodyDist);
            // keep the links nearest the first-person camera from clipping into the view
            if (firstPerson(player)) {
                pts = trimNear(pts, 0.35);
            }
            ChainAnchorRenderer.drawChain(state.chain, e.level(), e.getPosition(pt), pts, e.getId(), 0.085);
        }

        @Override
        public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
            pose.pushPose();
            pose.translate(0.0, 0.15, 0.0); // ride just above the centre of the hurtbox
            pose.rotate(Axis.YP.rotationDegrees(state.yaw));
            pose.rotate(Axis.XP.rotationDegrees(-state.pitch)); // aim down the direction of flight
            state.head.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
            pose.popPose();
            // The chain is submitted after popPose, so the head's yaw and pitch don't rotate the
            // links.
            ChainAnchorRenderer.submitLinks(state.chain, pose, collector);
            super.submit(state, pose, collector, camera);
        }

        private static boolean firstPerson(Player player) {
            return Minecraft.getInstance().options.getCameraType().isFirstPerson()
                    && player == Minecraft.getInstance().player;
        }

        /** Drops chain points within {@code d} blocks (along the chain) of its start, keeping the tail
         *  toward the hook. The cut point is interpolated so the rope doesn't end in a hard chop. */
        private static Vec3[] trimNear(Vec3[] pts, double d) {
            java.util.List<Vec3> out = new java.util.ArrayList<>();
            double run = 0.0;
            for (int i = 1; i < pts.length; i++) {
                double seg = pts[i].distanceTo(pts[i - 1]);
                if (out.isEmpty() && run + seg >= d) {
                    // the boundary falls inside this segment — start the rope exactly d out along it
                    out.add(pts[i - 1].add(pts[i].subtract(pts[i - 1]).scale(seg < 1e-6 ? 0.0 : (d - run) / seg)));
                }
                if (!out.isEmpty()) {
                    out.add(pts[i]);
                }
                run += seg;
            }
            // A chain shorter than d leaves fewer than two points, so it is drawn untrimmed rather
            // than vanishing.
            return out.size() < 2 ? pts : out.toArray(new Vec3[0]);
        }

        /** Points of a hang curve from hand to hook: taut when the rope is short, sagging as it pays
         *  out — {@code spare} is the line's length beyond the straight distance (null = modest sag). */
        private static Vec3[] sag(Vec3 a, Vec3 b, Double spare) {
            final int n = 18;
            // slack hangs into a curve whose dip grows as sqrt(spare × span);
            // null spare (no rope length yet) falls back to a modest 6% sag
            double span = a.distanceTo(b);
            double slack = spare == null ? 0.06 * span : Math.max(0.0, spare);
            // The dip is 0.6·√(slack·span), capped at 4 blocks. A 10-block span with no rope
            // length yet gives slack 0.6 and a dip of about 1.47.
            double drop = Math.min(4.0, Math.sqrt(Math.max(0.0, slack * span)) * 0.6);
            Vec3[] pts = new Vec3[n];
            for (int i = 0; i < n; i++) {
                double t = i / (double)(n - 1);
                Vec3 p = a.add(b.subtract(a).scale(t));
                // The 4·t·(1−t) factor is 0 at both ends and 1 at t = 0.5, so the endpoints stay
                // exactly on hand and hook and the full dip falls at the middle.
                pts[i] = p.add(0.0, -drop * 4.0 * t * (1.0 - t), 0.0);
            }
            return pts;
        }

        private static Vec3 handPos(Player player, float pt) {
            // Only the main hand is checked here; a hook in the offhand, or none at all, yields
            // false.
            boolean main = player.getMainHandItem().getItem() instanceof GrapplingHookItem;
            // +1 or −1 picks the side of the hand holding the hook, mirrored for a left main arm
            // or an offhand hook. Holding no hook is treated as the offhand.
            int arm = (player.getMainArm() == HumanoidArm.RIGHT) == main ? 1 : -1;
            // In first person start the rope at the body's middle instead of the view-model hand.
            // Everyone else gets the usual punched-out arm position.
            if (firstPerson(player)) {
                return player.getPosition(pt).add(0.0, player.getBbHeight() * 0.5, 0.0);
            }
            float body = Mth.lerp(pt, player.yBodyRotO, player.yBodyRot) * Mth.DEG_TO_RAD;
            double sin = Mth.sin(body);
            double cos = Mth.cos(body);
            double scale = player.getScale();
            double across = arm * 0.35 * scale;
            double ahead = 0.8 * scale;
            // The offset is rotated by body yaw: 0.35·scale to the side, 0.8·scale forward, and
            // 0.45·scale below the eyes, plus 0.1875 lower when crouching.
            return player.getEyePosition(pt).add(-cos * across - sin * ahead,
                    (player.isCrouching() ? -0.1875 : 0.0) - 0.45 * scale,
                    -sin * across + cos * ahead);
        }
    }

    /**
     * Grapple click and swing control (client): with a hook out, left-click is swallowed instead of
     * punching; holding attack REELS the rope in and sneaking pays it out. Mid-swing the motion is
     * rope physics (see {@link #onTick}): taut-rope constraint, gravity preserved, sweeping arcs.
     * <p>
     * The rope length per hook is kept in a client-local map, seeded from the distance when the
     * hook first sticks and cleared once no stuck hook remains.
     */
    @EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
    public static final class GrappleSwing {
        /** hook entity id → rope length. */
        private static final Map<Integer, Double> ROPE = new HashMap<>();
        /** Whether LMB was down last frame — edge-detects the gather-ring throw in {@link #onClick}. */
        private static boolean attackWasDown;

        private GrappleSwing() {
        }

        /** The current rope length for a hook, null until it has stuck. */
        static Double rope(int hookId) {
            return ROPE.get(hookId);
        }

        /**
         * Only hooks within 64 blocks of the player are found, and the first match wins. A hook
         * beyond that range counts as none, which also clears its rope length.
         */
        private static GrappleHookEntity myHook(LocalPlayer player) {
            for (GrappleHookEntity hook : player.level().getEntitiesOfClass(
                    GrappleHookEntity.class, player.getBoundingBox().inflate(64.0))) {
                if (hook.ownerId() == player.getId() && !hook.isRemoved()) {
                    return hook;
                }
            }
            return null;
        }

        private static boolean holdsHook(Player p) {
            return p.getMainHandItem().getItem() instanceof GrapplingHookItem
                    || p.getOffhandItem().getItem() instanceof GrapplingHookItem;
        }

        /** Left-click with a hook out is swallowed (the held button reels, see {@link #onTick});
         *  left-click with a gathering boomerang sends the gather throw. */
        @SubscribeEvent
        public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null || !event.isAttack()) {
                return;
            }
            if (holdsHook(player) && myHook(player) != null) {
                // Hook out: the click must not swing/punch; the held key drives the reel instead.
                event.setCanceled(true);
                event.setSwingHand(false);
                return;
            }
            // Gather throw: a gathering boomerang answers the click itself. Only the press EDGE
            // throws, so a held button doesn't re-fire it.
            ItemStack held = player.getMainHandItem();
            if (held.getItem() instanceof BoomerangItem b && b.material().gathers()) {
                event.setCanceled(true);
                event.setSwingHand(true);
                // The message goes only on the first click after the button was up. Later repeats
                // while it is held are still cancelled and still swing.
                if (!attackWasDown) {
                    ClientPacketDistributor.sendToServer(new GearRegistry.GatherThrowMsg(true));
                }
                attackWasDown = true;
            }
        }

        /** A left click on a block is cancelled on the client while the player holds a hook and has one out. */
        @SubscribeEvent
        public static void onLeftBlock(PlayerInteractEvent.LeftClickBlock event) {
            if (!event.getLevel().isClientSide() || !(event.getEntity() instanceof LocalPlayer p)) {
                return;
            }
            if (holdsHook(p) && myHook(p) != null) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onTick(ClientTickEvent.Pre event) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            boolean attackDown = mc.options.keyAttack.isDown();
            if (!attackDown) {
                // The throw edge is re-armed before the null-player and pause checks, so a release
                // during a pause still counts.
                attackWasDown = false; // re-arm the throw edge (see onClick)
            }
            if (player == null || mc.isPaused()) {
                return;
            }
            GrappleHookEntity hook = myHook(player);
            if (hook == null || !hook.stuck()) {
                // Any tick without a stuck hook wipes every rope length, so the next stick reseeds
                // from its distance.
                ROPE.clear();
                return;
            }
            Vec3 anchor = hook.position(); // the head IS the anchor
            Vec3 body = player.position().add(0.0, player.getBbHeight() * 0.5, 0.0);
            Vec3 out = body.subtract(anchor);
            double dist = out.length();
            // The rope length is seeded once, from the body-to-hook distance on the first tick the
            // hook is stuck, with a 2-block floor. A hook that sticks 10 blocks away starts with a
            // 10-block rope; one stuck at 0.5 blocks starts at 2.
            double rope = ROPE.computeIfAbsent(hook.getId(), k -> Math.max(2.0, dist));
            // Reeling needs the attack key, a hook in either hand and no open screen, so clicking
            // in a menu never reels.
            boolean reel = attackDown && holdsHook(player) && mc.gui.screen() == null; // held = reel in
            if (reel) {
                // At 20 ticks per second, 0.9 per tick is 18 blocks/s, never shorter than 1.5
                // blocks.
                rope = Math.max(1.5, rope - 0.9); // ~18 blocks/s while attack is held
            } else if (player.isShiftKeyDown()) {
                // At 0.45 per tick, line pays out at 9 blocks/s up to a 48-block cap.
                rope = Math.min(48.0, rope + 0.45); // sneaking pays line out
            }
            ROPE.put(hook.getId(), rope);

            Vec3 v = player.getDeltaMovement();
            // Below 1 mm the direction to the anchor is undefined, so all rope forces are skipped.
            if (dist > 0.001) {
                Vec3 n = out.scale(1.0 / dist); // unit vector, anchor → body
                // The constraint only acts when the body is beyond the rope length. Inside it, the
                // player moves freely and gravity is untouched.
                if (dist > rope) {
                    double radial = v.dot(n);
                    if (radial > 0.0) {
                        v = v.subtract(n.scale(radial)); // neutralise outward motion on the rope
                    }
                    // pull back toward the rope length, capped per tick
                    v = v.subtract(n.scale(Math.min((dist - rope) * 0.35, 0.9)));
                    if (!player.onGround()) {
                        // Pendulum: boost the part of the motion across the rope a little so swings carry.
                        Vec3 tangential = v.subtract(n.scale(v.dot(n)));
                        // This adds 7% of the across-rope motion every airborne tick while taut,
                        // so a swing gains a little speed rather than decaying.
                        v = v.add(tangential.scale(0.07));
                    }
                }
                if (reel) {
                    // Reeling pulls 0.2 per tick toward the anchor even when the rope is slack, so
                    // reel-in works from inside the rope length too.
                    v = v.subtract(n.scale(0.2)); // pull toward the anchor while reeling
                }
            }
            // Airborne steering: nudge the velocity a little toward the held movement direction
            // each tick instead of overwriting it.
            if (!player.onGround()) {
                float fwd = player.input.getMoveVector().y;
                float strafe = player.input.getMoveVector().x;
                if (fwd != 0 || strafe != 0) {
                    float yaw = player.getYRot() * Mth.DEG_TO_RAD;
                    Vec3 push = new Vec3(strafe * Mth.cos(yaw) - fwd * Mth.sin(yaw), 0.0,
                            fwd * Mth.cos(yaw) + strafe * Mth.sin(yaw)).normalize().scale(0.03);
                    v = v.add(push);
                }
            }
            // Hard top speed so momentum + steering can't launch the player.
            double speed = v.length();
            if (speed > 3.2) {
                // Scaling keeps the direction and limits speed to 3.2 blocks per tick.
                v = v.scale(3.2 / speed);
            }
            player.setDeltaMovement(v);
            // Fall distance is reset on every tick the hook is stuck, so a drop that ends while
            // still hooked does no fall damage.
            player.fallDistance = 0.0; // no fall damage while on the rope
        }
    }
}
