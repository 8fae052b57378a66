/*
 * Turns server-confirmed sever and ragdoll events into client-side effects on GeckoLib entities:
 * it hides severed bones, rebuilds limbs or whole bodies as rigid pieces for SeverPieces, sprays
 * blood from stumps and lowers bodies that have lost every leg. onSever and onRagdoll only record
 * masks and queue Pending entries; the actual capture happens inside a bone updater registered by
 * onGeoRenderPre, where the pass's bone snapshots and model-to-world matrix are copied into the
 * static pose and base fields. Every geometry helper reads the pose through p(), so capture work
 * is only meaningful while afterPose runs inside that updater. onClientTick drives the rest: it
 * expires queued captures, bleeds stumps, prunes maps of vanished entities and wipes all state
 * when the client level changes.
 */
package com.gallatix.macabrefix.sever.client;

import com.gallatix.macabrefix.MacabreNewContent;
import com.gallatix.macabrefix.client.GorenomiconScreen;
import com.gallatix.macabrefix.client.MacabreGeoEntity;
import com.gallatix.macabrefix.client.MacabreWorldDraw;
import com.gallatix.macabrefix.sever.MacabreLimbs;
import com.gallatix.macabrefix.sever.MacabreSever;
import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.cache.model.GeoQuad;
import com.geckolib.cache.model.GeoVertex;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.geckolib.event.entity.GeoEntityPreRenderEvent;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.PrepareRenderBuffersEvent;

import org.joml.Matrix3d;
import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreSeverClient {

    /**
     * A queued capture: limb is the profile limb index (-1 for a ragdoll), velocity is the
     * server-sent hit velocity, since is the game time it was queued, compared against
     * PENDING_TIMEOUT.
     */
    private record Pending(int limb, Vec3 velocity, long since) {
    }

    /** Ticks a pending capture waits for a render pass before it is dropped. */
    private static final int PENDING_TIMEOUT = 40;
    /** Ticks between drips from a stump that no longer sprays. */
    private static final int DRIP_INTERVAL = 15;
    private static final int MAX_BODIES = 32;
    /** Shortest distance between two cut points of a limb chain. */
    private static final double MIN_SEGMENT = 0.25;

    /** Severed mask per entity id. */
    private static final Map<Integer, Integer> MASKS = new HashMap<>();
    /** World-space capsules per limb, keyed by entity id. */
    private static final Map<Integer, double[][]> LIVE = new HashMap<>();
    /** Severed limbs waiting for the entity's next render pass. */
    private static final Map<Integer, java.util.List<Pending>> PENDING_LIMBS = new HashMap<>();
    /** Fatal hits waiting for the entity's next render pass. */
    private static final Map<Integer, Pending> PENDING_RAGDOLL = new HashMap<>();
    /** Crawl drop per entity id: {current, target}. */
    private static final Map<Integer, float[]> CRAWL = new HashMap<>();

    /** entity id -> limb index -> game time of the cut. */
    private static final Map<Integer, Map<Integer, Long>> WOUNDS = new HashMap<>();
    /** Ticks a stump keeps spraying before it only drips. */
    private static final int FRESH = 200;
    /** Ticks between pulses of a fresh stump. */
    private static final int BEAT = 16;

    /** Entities whose render is cancelled because a ragdoll took their place. */
    private static final Set<Integer> RAGDOLLED = new HashSet<>();

    /** Bone poses and model-to-world matrix of the render pass being captured. */
    private static Map<GeoBone, float[]> pose = Map.of();
    /**
     * Identity outside a capture; onGeoRenderPre swaps in the pass's world matrix and restores the
     * previous one afterwards.
     */
    private static Matrix4d base = new Matrix4d();
    /** Rest pose: rotation, translation, scale, hidden flag. */
    private static final float[] REST = {0, 0, 0, 0, 0, 0, 1, 1, 1, 0};
    /**
     * Compared by identity on each tick; a different level, including null after leaving a world,
     * wipes every map.
     */
    private static ClientLevel lastLevel;
    private static ArmorStand devCamStand;
    static boolean devLog;
    /**
     * Name of a screenshot requested by the dev hooks, taken once shotDelay counts below zero.
     */
    private static String shotName;
    private static int shotDelay;

    /**
     * Only static members; never instantiated.
     */
    private MacabreSeverClient() {
    }

    /* ---------------------------------------------------------------- state */

    /** Severed mask for this entity, 0 if intact or untracked. */
    public static int mask(Entity entity) {
        // Entities with no severed limb have no entry, because onSever removes it when the mask is
        // 0.
        return MASKS.getOrDefault(entity.getId(), 0);
    }

    /** Per-limb world capsules {pivot xyz, far end xyz, radius}, or null. */
    public static double[][] live(Entity entity) {
        // Null until a render pass with a limb profile has run updateLive for the entity.
        return LIVE.get(entity.getId());
    }

    /** Server confirmed a sever; queue the limb for the next rendered frame. */
    public static void onSever(int entityId, int mask, int limb, Vec3 velocity) {
        // A zero mask drops the entry so MASKS only lists entities with something severed.
        if (mask == 0) {
            MASKS.remove(entityId);
        } else {
            MASKS.put(entityId, mask);
        }
        // A negative limb updates only the mask; without a level there is no game time to stamp,
        // so the capture is skipped.
        if (limb >= 0 && Minecraft.getInstance().level != null) {
            PENDING_LIMBS.computeIfAbsent(entityId, k -> new java.util.ArrayList<>())
                    .add(new Pending(limb, velocity, Minecraft.getInstance().level.getGameTime()));
        }
    }

    /**
     * One slot per entity: a second fatal hit before the next render replaces the first and its
     * velocity.
     */
    public static void onRagdoll(int entityId, Vec3 velocity) {
        if (Minecraft.getInstance().level != null) {
            PENDING_RAGDOLL.put(entityId,
                    new Pending(-1, velocity, Minecraft.getInstance().level.getGameTime()));
        }
    }

    /* --------------------------------------------------------------- capture */

    /** Hides severed bones, reads the pass's bone snapshots and runs the captures. */
    @SubscribeEvent
    public static void onGeoRenderPre(GeoEntityPreRenderEvent event) {
        Entity entity = MacabreGeoEntity.of(event);
        if (entity == null) return;
        // Once a ragdoll has replaced the entity its render is cancelled on every pass until the
        // tick prune finds the entity gone.
        if (RAGDOLLED.contains(entity.getId())) {
            event.setCanceled(true);
            return;
        }
        MacabreLimbs.Profile profile = MacabreLimbs.of(entity);
        boolean pending = PENDING_RAGDOLL.containsKey(entity.getId())
                || PENDING_LIMBS.containsKey(entity.getId());
        // No profile and nothing pending: leave the rendering alone.
        BakedGeoModel model = event.getModel();
        // Because && binds tighter than ||, this returns when the model is missing, or when there
        // is no profile and no queued capture; with a queue but no profile the pass still runs so
        // a ragdoll can be captured.
        if (model == null || profile == null && !pending) return;
        GeoEntityRenderer renderer = event.getRenderer();
        float partial = MacabreGeoEntity.partialTick(event);
        RenderPassInfo<?> pass = event.getRenderPassInfo();
        // The updater runs later in the pass with the final snapshots; entity, profile, model and
        // partial are captured from this event.
        pass.addBoneUpdater((info, bones) -> {
            // Hide the severed bones.
            int mask = MASKS.getOrDefault(entity.getId(), 0);
            // Both the bone and its children are skipped, so a severed limb disappears along with
            // everything attached below it.
            if (profile != null && mask != 0) {
                for (MacabreLimbs.Limb limb : profile.limbs()) {
                    if ((mask & limb.bit()) != 0) {
                        bones.ifPresent(limb.bone(), b -> b.skipRender(true).skipChildrenRender(true));
                    }
                }
            }
            // Keyed by identity so each bone object has exactly one pose entry regardless of
            // equals.
            Map<GeoBone, float[]> read = new IdentityHashMap<>();
            for (GeoBone root : model.topLevelBones()) read(root, bones, read);
            // Model matrix is camera-relative; add the camera position to get world space.
            Matrix4d world = new Matrix4d(new Matrix4f(info.getModelRenderMatrixState()));
            Vec3 cam = info.cameraState().pos;
            // Only the translation column is shifted; rotation and scale stay as the renderer
            // computed them.
            world.m30(world.m30() + cam.x).m31(world.m31() + cam.y).m32(world.m32() + cam.z);
            // Saved and restored in finally so a throw inside afterPose cannot leave this pass's
            // pose visible to later helper calls.
            Map<GeoBone, float[]> savedPose = pose;
            Matrix4d savedBase = base;
            pose = read;
            base = world;
            try {
                // Texture and render type for a possible corpse.
                GeoRenderState state = info.renderState();
                Identifier texture = renderer.getTextureLocation(state);
                RenderType type = renderer.getRenderType(state, texture);
                afterPose(entity, renderer, model, profile, partial, texture, type);
            } finally {
                pose = savedPose;
                base = savedBase;
            }
        });
    }

    /**
     * Walks the whole bone tree depth first; a bone without a snapshot gets a fresh copy of REST,
     * and the hidden flag is stored as 1 or 0 in slot 9.
     */
    private static void read(GeoBone bone, BoneSnapshots bones,
                             Map<GeoBone, float[]> out) {
        BoneSnapshot s = bones.get(bone);
        out.put(bone, s == null
                ? REST.clone()
                : new float[]{
                s.getRotX(), s.getRotY(), s.getRotZ(),
                s.getTranslateX(), s.getTranslateY(), s.getTranslateZ(),
                s.getScaleX(), s.getScaleY(), s.getScaleZ(),
                s.isHidden() ? 1f : 0f});
        for (GeoBone child : bone.children()) read(child, bones, out);
    }

    /** Effective pose: the captured snapshot, or rest. */
    private static float[] p(GeoBone b) {
        // Bones missing from the captured map fall back to the shared REST array, not a copy.
        float[] v = pose.get(b);
        return v == null ? REST : v;
    }

    private static boolean hidden(GeoBone b) {
        return p(b)[9] != 0f;
    }

    private static GeoCube[] cubes(GeoBone b) {
        // Bones that are not cuboid contribute no geometry to any box.
        return b instanceof CuboidGeoBone c ? c.cubes : new GeoCube[0];
    }

    /**
     * Order matters: updateLive runs first so captureLimb can place the stump at the live pivot,
     * and the ragdoll runs last so it reads the mask as already updated for this frame.
     */
    private static void afterPose(
            Entity entity, GeoEntityRenderer renderer, BakedGeoModel model,
            MacabreLimbs.Profile profile, float partial,
            Identifier texture, RenderType type) {
        if (profile != null) updateLive(entity, model, profile, partial);
        if (profile != null) measureCrawl(entity, model, profile);
        List<Pending> limbs = PENDING_LIMBS.remove(entity.getId());
        // Pending limbs were removed above, so without a profile they are discarded rather than
        // retried.
        if (limbs != null && profile != null) {
            for (Pending p : limbs) {
                captureLimb(entity, renderer, model, profile, p, partial, texture, type);
            }
        }
        // Dev ghost: a still copy of the current pose, shifted aside.
        if (MacabreSever.devGhost && profile != null && entity.isAlive()) {
            List<SeverPieces.Part> parts = new ArrayList<>();
            for (GeoBone root : model.topLevelBones()) {
                // An empty skip set puts each whole top-level tree into a single body.
                SeverPieces.Part p = part(entity, root, ids(), partial);
                if (p != null) {
                    // The copy is moved 2.5 along z and tickX is set to the same point so both
                    // hold the shifted position.
                    p.body().x.add(0, 0, 2.5);
                    p.body().tickX.set(p.body().x);
                    parts.add(p);
                }
            }
            Rig rig = new Rig();
            rig.asleep = true;
            parts.forEach(p -> rig.bodies.add(p.body()));
            SeverPieces.GHOSTS.add(new SeverPieces.Corpse(
                    entity, texture, type, model, rig, parts, 1));
        }
        Pending ragdoll = PENDING_RAGDOLL.remove(entity.getId());
        // Only a successful capture hides the entity; when it fails the entity keeps rendering
        // normally.
        if (ragdoll != null
                && captureRagdoll(entity, renderer, model, profile, ragdoll, partial, texture, type)) {
            RAGDOLLED.add(entity.getId());
            entity.setInvisible(true);
        }
    }

    /* ------------------------------------------------------------ crawl */

    /** With every leg lost, measures how far the remaining body sits above the floor. */
    private static void measureCrawl(Entity entity, BakedGeoModel model,
                                     MacabreLimbs.Profile profile) {
        // Crawling applies only to profiles with legs, to living entities and only when every leg
        // is lost; any other case clears the drop.
        int legs = profile.count(MacabreLimbs.Role.LEG);
        if (legs == 0 || !entity.isAlive()
                || profile.lost(MASKS.getOrDefault(entity.getId(), 0), MacabreLimbs.Role.LEG) < legs) {
            CRAWL.remove(entity.getId());
            return;
        }
        // Every limb bone except the head is left out of the measurement, so a head still counts
        // as body.
        Set<GeoBone> limbs = ids();
        for (MacabreLimbs.Limb limb : profile.limbs()) {
            if (limb.role() != MacabreLimbs.Role.HEAD) {
                model.getBone(limb.bone()).ifPresent(limbs::add);
            }
        }
        // Starts inverted so the first vertex sets every bound.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        Vector3d tmp = new Vector3d();
        boolean any = false;
        for (GeoBone root : model.topLevelBones()) {
            // Hidden, collapsed or limb roots are skipped here because collect only filters
            // children, not the bone it starts from.
            if (hidden(root) || collapsed(root) || limbs.contains(root)) continue;
            // Each root's vertices are taken through its own bone matrix only, so box[1] is the
            // lowest point in model space, not in world space.
            any |= collect(root, limbs, box, boneMatrix(root), tmp);
        }
        if (!any) return;
        // {-1, 0} marks a fresh entry: current below zero means no measurement yet.
        float[] c = CRAWL.computeIfAbsent(entity.getId(), k -> new float[]{-1, 0});
        // The target is the lowest vertex height, never negative; a lowest point at y 0.6 gives a
        // target of 0.6, which onGeoRenderCrawl then subtracts from the pose stack.
        c[1] = (float) Math.max(0, box[1]);
        if (c[0] < 0) c[0] = c[1]; // first measurement: no slide in
    }

    /** Current crawl drop for the entity, or NaN. */
    public static float crawlDrop(Entity entity) {
        // NaN means the entity is not crawling.
        float[] c = CRAWL.get(entity.getId());
        return c == null ? Float.NaN : c[0];
    }

    /** Eases the crawl drop toward its target and lowers the model by it. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGeoRenderCrawl(GeoEntityPreRenderEvent<?, ?> event) {
        Entity entity = MacabreGeoEntity.of(event);
        if (entity == null) return;
        float[] c = CRAWL.get(entity.getId());
        if (c == null) return;
        // Each render pass closes a fifth of the gap: from 0 toward 0.5 it goes 0.1, 0.18, 0.244,
        // so speed depends on frame rate, not ticks.
        c[0] += (c[1] - c[0]) * 0.2f;
        event.getPoseStack().translate(0, -c[0], 0);
    }

    /* ------------------------------------------------------------ geometry */

    /** World matrix for a bone from the captured pose. */
    private static Matrix4d capture(Entity entity, GeoBone bone, float partial) {
        // A null ancestor makes relative multiply every bone matrix from the top-level root down
        // to and including this bone.
        return new Matrix4d(base).mul(relative(null, bone));
    }

    /** Live world capsule per limb: pivot to far end, radius half the smallest extent. */
    private static void updateLive(Entity entity, BakedGeoModel model,
                                   MacabreLimbs.Profile profile, float partial) {
        // One slot per profile limb; slots stay null when the bone is missing, has no geometry or
        // collapses.
        double[][] live = new double[profile.limbs().size()][];
        for (MacabreLimbs.Limb limb : profile.limbs()) {
            GeoBone bone = model.getBone(limb.bone()).orElse(null);
            if (bone == null) continue;
            // The box lies in the space that capture's matrix maps to world, so pivot, centre and
            // far end all go through the same m.
            double[] box = subtreeBox(bone, ids());
            if (box == null) continue;
            Matrix4d m = capture(entity, bone, partial);
            if (degenerate(m)) continue;
            Vector3d pivot = m.transformPosition(new Vector3d(
                    bone.pivotX() / 16.0, bone.pivotY() / 16.0, bone.pivotZ() / 16.0));
            // Far end: the pivot mirrored through the box centre.
            Vector3d centre = new Vector3d(
                    (box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2);
            // far = 2 * centre - pivot; a pivot at y 1.5 with the box centred at y 1.0 gives a far
            // end at y 0.5.
            Vector3d farModel = new Vector3d(centre).mul(2)
                    .sub(bone.pivotX() / 16.0, bone.pivotY() / 16.0, bone.pivotZ() / 16.0);
            Vector3d far = m.transformPosition(farModel);
            // Length of the matrix's first basis column, used as one uniform scale for the radius.
            double scale = new Vector3d(m.m00(), m.m01(), m.m02()).length();
            // A 0.25 x 0.75 x 0.25 box at scale 1 gives 0.125; anything thinner than 0.24 is
            // raised to the 0.12 floor.
            double radius = Math.max(0.12, 0.5 * Math.min(box[3] - box[0],
                    Math.min(box[4] - box[1], box[5] - box[2])) * scale);
            // Layout consumed by limbUnderRay and bleedStumps: pivot xyz, far end xyz, radius.
            live[limb.index()] = new double[]{pivot.x, pivot.y, pivot.z, far.x, far.y, far.z, radius};
        }
        LIVE.put(entity.getId(), live);
    }

    /* --------------------------------------------------------- sever capture */

    /** Turns one limb of this frame's pose into a flying piece and sprays the stump. */
    private static void captureLimb(Entity entity, GeoEntityRenderer renderer, BakedGeoModel model,
                                    MacabreLimbs.Profile profile, Pending p, float partial,
                                    Identifier texture, RenderType type) {
        // A missing limb or bone ends the capture silently; the pending entry is already gone.
        MacabreLimbs.Limb limb = profile.limb(p.limb());
        GeoBone bone = limb == null ? null : model.getBone(limb.bone()).orElse(null);
        if (bone == null) return;
        Rig rig = new Rig();
        List<SeverPieces.Part> parts = limbChain(entity, bone, limb.role(), partial, rig,
                budget(limb.role(), 1));
        if (parts.isEmpty()) return;
        // Entity motion plus the hit's velocity, in blocks per second.
        Vector3d v = new Vector3d(
                entity.getDeltaMovement().x + p.velocity().x,
                entity.getDeltaMovement().y + p.velocity().y,
                entity.getDeltaMovement().z + p.velocity().z).mul(20);
        // Longer chains spin slower.
        launch(parts, parts.get(0).body().x, v, randomSpin(entity,
                9.0 / (1 + 0.6 * (parts.size() - 1))));
        SeverPieces.addLimb(new SeverPieces.Corpse(entity, texture, type, model, rig, parts,
                300));
        // Fallback stump is the centre of the chain's first piece.
        RigidBody body = parts.get(0).body();
        Vec3 stump = new Vec3(body.x.x, body.x.y, body.x.z);
        double[][] live = LIVE.get(entity.getId());
        // The limb index is checked against the array length before the slot is read.
        if (live != null && limb.index() < live.length && live[limb.index()] != null) {
            // Prefer the limb's live pivot as the stump.
            stump = new Vec3(live[limb.index()][0], live[limb.index()][1], live[limb.index()][2]);
        }
        Vec3 out = outward(entity, stump);
        // 60 blood particles at speeds between 0.35 and 0.8 along the outward direction with 0.3
        // spread.
        spray(entity.level(), stump, out, 60, 0.35, 0.8, 0.3);
        // Twelve mist particles drift outward at 0.15 with slight sideways jitter and a small
        // upward drift.
        for (int i = 0; i < 12; i++) {
            entity.level().addParticle(MacabreNewContent.BLOOD_MIST,
                    stump.x, stump.y, stump.z,
                    out.x * 0.15 + (entity.getRandom().nextDouble() - 0.5) * 0.12,
                    out.y * 0.15 + 0.03,
                    out.z * 0.15 + (entity.getRandom().nextDouble() - 0.5) * 0.12);
        }
        // The cut time starts the FRESH window bleedStumps uses to choose pulses over drips.
        WOUNDS.computeIfAbsent(entity.getId(), k -> new HashMap<>())
                .put(limb.index(), entity.level().getGameTime());
    }

    /** Direction from the mob's centre to the stump, or up when they coincide. */
    private static Vec3 outward(Entity mob, Vec3 stump) {
        // Measured from the middle of the bounding box height, not the feet.
        Vec3 d = stump.subtract(mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ());
        // A squared length under 1e-4 means the stump is within 0.01 of the centre, where
        // normalizing would be unstable.
        return d.lengthSqr() < 1.0e-4 ? new Vec3(0, 1, 0) : d.normalize();
    }

    /** Blood particles along dir, each with its own speed between min and max plus spread. */
    private static void spray(Level level, Vec3 at, Vec3 dir,
                              int count, double min, double max, double spread) {
        SimpleParticleType type = MacabreNewContent.SEVER_BLOOD;
        RandomSource r = level.getRandom();
        for (int i = 0; i < count; i++) {
            // Each particle gets a speed uniform in [min, max); the y velocity also gets a fixed
            // 0.08 upward bias.
            double s = min + r.nextDouble() * (max - min);
            level.addParticle(type, at.x, at.y, at.z,
                    dir.x * s + (r.nextDouble() - 0.5) * spread,
                    dir.y * s + 0.08 + (r.nextDouble() - 0.5) * spread,
                    dir.z * s + (r.nextDouble() - 0.5) * spread);
        }
    }

    /** Fresh stumps pulse and seep, weakening with age; older ones drip. */
    private static void bleedStumps(ClientLevel level, long now) {
        // Only entities with a mask, a live capsule array and a living client entity bleed.
        for (Map.Entry<Integer, Integer> e : MASKS.entrySet()) {
            double[][] live = LIVE.get(e.getKey());
            var mob = level.getEntity(e.getKey());
            if (live == null || mob == null || !mob.isAlive()) continue;
            var cut = WOUNDS.get(e.getKey());
            for (int i = 0; i < live.length; i++) {
                // Bit i of the mask must be set and slot i must hold a capsule.
                if ((e.getValue() & (1 << i)) == 0 || live[i] == null) continue;
                Vec3 stump = new Vec3(live[i][0], live[i][1], live[i][2]);
                Long since = cut == null ? null : cut.get(i);
                // A severed bit without a recorded cut time counts as infinitely old, so it only
                // drips.
                long age = since == null ? Long.MAX_VALUE : now - since;
                if (age >= FRESH) {
                    // Drips follow the global game time, so all old stumps drip together every 15
                    // ticks.
                    if (now % DRIP_INTERVAL == 0) {
                        level.addParticle(MacabreNewContent.SEVER_BLOOD,
                                stump.x, stump.y, stump.z, 0, -0.02, 0);
                    }
                } else {
                    // k falls linearly from 1 at the cut toward 0 at age FRESH; at age 100 it is
                    // 0.5.
                    float k = 1 - age / (float) FRESH;
                    Vec3 out = outward(mob, stump);
                    // A seep on every other tick...
                    if (age % 2 == 0) spray(level, stump, out, 1, 0.01, 0.04, 0.02);
                    // ...and a two-part pulse each beat.
                    long beat = age % BEAT;
                    // At age 96, k = 0.52 gives round(5.6) = 6 particles at speeds 0.152 to 0.233.
                    if (beat == 0) {
                        spray(level, stump, out, Math.round(3 + 5 * k),
                                0.10 + 0.10 * k, 0.16 + 0.14 * k, 0.07);
                    } else if (beat == BEAT / 4) {
                        spray(level, stump, out, Math.round(2 + 3 * k),
                                0.07 + 0.06 * k, 0.11 + 0.08 * k, 0.06);
                    }
                }
            }
        }
    }

    /** Replaces the whole entity with a ragdoll: one torso body plus a chain per intact limb. */
    private static boolean captureRagdoll(Entity entity, GeoEntityRenderer renderer, BakedGeoModel model,
                                          MacabreLimbs.Profile profile, Pending p,
                                          float partial, Identifier texture, RenderType type) {
        // The mask is read at capture time, so limbs severed earlier are not rebuilt on the
        // ragdoll.
        int mask = MASKS.getOrDefault(entity.getId(), 0);
        // limbRoots lists every limb bone, severed or not, so none of them is folded into the
        // torso; intact holds only the unsevered ones.
        Set<GeoBone> limbRoots = ids();
        java.util.Map<GeoBone, MacabreLimbs.Limb> intact = new IdentityHashMap<>();
        if (profile != null) {
            for (MacabreLimbs.Limb limb : profile.limbs()) {
                model.getBone(limb.bone()).ifPresent(b -> {
                    limbRoots.add(b);
                    if ((mask & limb.bit()) == 0) intact.put(b, limb);
                });
            }
        }
        Rig rig = new Rig();
        List<SeverPieces.Part> parts = new ArrayList<>();
        // Every top-level bone tree is part of the one torso body.
        java.util.List<SeverPieces.DrawnBone> torsoBones = new java.util.ArrayList<>();
        double[] torsoBox = null;
        GeoBone torsoRef = null;
        Matrix4d refInverse = null;
        Matrix4d refCapture = null;
        // Each top-level tree that is not itself a limb root is added to the torso with its own
        // capture matrix.
        for (GeoBone root : model.topLevelBones()) {
            if (limbRoots.contains(root)) continue;
            Matrix4d cap = capture(entity, root, partial);
            if (degenerate(cap)) continue;
            // The first usable root is the reference frame the boxes are united in.
            if (refCapture == null) {
                refCapture = cap;
                refInverse = new Matrix4d(cap).invert();
            }
            // refInverse * cap carries this root's geometry into the first root's frame so all
            // boxes can be united in one frame.
            double[] box = subtreeBox(root, limbRoots, new Matrix4d(refInverse).mul(cap));
            if (box == null) continue;
            torsoBox = torsoBox == null ? box : union(torsoBox, box);
            torsoRef = root;
            torsoBones.add(new SeverPieces.DrawnBone(root, cap, pose(root), limbRoots));
        }
        // Nothing usable means no ragdoll; returning false leaves the entity visible.
        if (torsoRef == null) return false;
        // The torso's orientation comes from the first usable root's matrix.
        RigidBody torso = body(refCapture, torsoBox);
        parts.add(new SeverPieces.Part(torso, torsoBones));
        rig.bodies.add(torso);
        // Unlike captureLimb, only the hit velocity is used, scaled by 20.
        Vec3 v = p.velocity().scale(20);
        for (java.util.Map.Entry<GeoBone, MacabreLimbs.Limb> e : intact.entrySet()) {
            GeoBone bone = e.getKey();
            List<SeverPieces.Part> chain = limbChain(entity, bone, e.getValue().role(), partial, rig,
                    budget(e.getValue().role(), intact.size()));
            if (chain.isEmpty()) continue;
            parts.addAll(chain);
            RigidBody lb = chain.get(0).body();
            // Joint at the limb's pivot.
            Matrix4d cap = capture(entity, bone, partial);
            Vector3d joint = cap.transformPosition(
                    new Vector3d(bone.pivotX() / 16.0, bone.pivotY() / 16.0, bone.pivotZ() / 16.0));
            // The joint between torso and limb root uses the role's swing limit.
            rig.joints.add(joint(torso, lb, joint, swingLimit(e.getValue().role())));
        }
        // The whole ragdoll spins about the torso centre, at most 2.5 per axis.
        launch(parts, torso.x, new Vector3d(v.x, v.y, v.z), randomSpin(entity, 2.5));
        SeverPieces.addRagdoll(new SeverPieces.Corpse(
                entity, texture, type, model, rig, parts, 200));
        return true;
    }

    /** Gives every part velocity v plus the rigid spin w about centre. */
    private static void launch(List<SeverPieces.Part> parts, Vector3d centre, Vector3d v, Vector3d w) {
        for (SeverPieces.Part part : parts) {
            RigidBody b = part.body();
            // Rigid motion: each body's velocity is w x (x - centre) + v, so pieces away from the
            // centre move faster.
            b.v.set(w).cross(new Vector3d(b.x).sub(centre)).add(v);
            b.w.set(w);
        }
    }

    /** Pieces a limb may break into, by role, shared among the limbs being captured. */
    private static int budget(MacabreLimbs.Role role, int limbs) {
        int wanted = switch (role) {
            case HEAD -> 1;
            case ARM, LEG -> 3;
            case WING, APPENDAGE -> 2;
            case TAIL -> 5;
            case TENTACLE -> 4;
        };
        // The per-limb share is 31 divided by the limb count, capped by the role's wish and never
        // below 1.
        return Math.max(1, Math.min(wanted, 31 / Math.max(1, limbs)));
    }

    /** A limb as a chain of rigid pieces joined at their pivots. */
    private static List<SeverPieces.Part> limbChain(Entity entity, GeoBone limb,
                                                    MacabreLimbs.Role role, float partial,
                                                    Rig rig, int budget) {
        List<GeoBone> cuts = segmentRoots(limb, budget);
        Matrix4d rootCap = capture(entity, limb, partial);
        List<SeverPieces.Part> parts = new ArrayList<>();
        if (degenerate(rootCap)) return parts;
        for (int i = 0; i < cuts.size(); i++) {
            GeoBone s = cuts.get(i);
            // Leave out the subtree that the next piece owns.
            Set<GeoBone> skip = i + 1 < cuts.size() ? ids(cuts.get(i + 1)) : ids();
            double[] box = subtreeBox(s, skip);
            // An empty or degenerate piece ends the chain; later cuts are dropped with it.
            if (box == null) break;
            Matrix4d cap = i == 0 ? rootCap
                    : new Matrix4d(rootCap).mul(relative(limb, s));
            if (degenerate(cap)) break;
            RigidBody body = body(cap, box);
            if (!parts.isEmpty()) {
                RigidBody prev = parts.get(parts.size() - 1).body();
                // Consecutive pieces are joined at the pivot of the later piece with the role's
                // bend limit.
                Vector3d joint = cap.transformPosition(new Vector3d(
                        s.pivotX() / 16.0, s.pivotY() / 16.0, s.pivotZ() / 16.0));
                rig.joints.add(joint(prev, body, joint, bendLimit(role)));
            }
            parts.add(new SeverPieces.Part(body, List.of(
                    new SeverPieces.DrawnBone(s, cap, pose(s), skip))));
            rig.bodies.add(body);
        }
        return parts;
    }

    /** Where a limb's chain is cut: follows the heaviest child, keeps pivots at least
     *  MIN_SEGMENT apart, drops cuts with no geometry of their own and thins the rest
     *  down to the budget. */
    private static List<GeoBone> segmentRoots(GeoBone limb, int budget) {
        List<GeoBone> keep = new ArrayList<>(List.of(limb));
        // With a budget of 1 the limb stays a single piece.
        if (budget <= 1) return keep;
        Vector3d last = new Vector3d(limb.pivotX() / 16.0, limb.pivotY() / 16.0, limb.pivotZ() / 16.0);
        // Descends along the heaviest child each step; a skipped bone still leads the walk further
        // down.
        for (GeoBone cur = heaviestChild(limb); cur != null; cur = heaviestChild(cur)) {
            // Pivots are compared in the limb's frame, excluding the limb's own pose matrix.
            Vector3d pv = relative(limb, cur).transformPosition(new Vector3d(
                    cur.pivotX() / 16.0, cur.pivotY() / 16.0, cur.pivotZ() / 16.0));
            if (pv.distance(last) < MIN_SEGMENT) continue;
            keep.add(cur);
            last = pv;
        }
        // A cut whose own piece would be empty is dropped.
        int i = 1;
        // Cut i is dropped when the previous piece minus cut i's subtree is empty; the new element
        // at i is then checked against the same predecessor.
        while (i < keep.size()) {
            if (subtreeBox(keep.get(i - 1), ids(keep.get(i))) == null) keep.remove(i);
            else i++;
        }
        if (keep.size() <= budget) return keep;
        List<GeoBone> thin = new ArrayList<>();
        for (int k = 0; k < budget; k++) {
            // Picks evenly spaced cuts including first and last: 6 kept with a budget of 3 yields
            // indices 0, 3 (2.5 rounded up) and 5.
            GeoBone b = keep.get((int) Math.round((double) k * (keep.size() - 1) / (budget - 1)));
            if (thin.stream().noneMatch(x -> x == b)) thin.add(b);
        }
        return thin;
    }

    /** The visible child whose subtree box is largest, or null. */
    private static GeoBone heaviestChild(GeoBone bone) {
        GeoBone best = null;
        double most = 0;
        for (GeoBone child : Arrays.asList(bone.children())) {
            if (hidden(child) || collapsed(child)) continue;
            double[] box = subtreeBox(child, ids());
            if (box == null) continue;
            // Size is the sum of the three extents; ties keep the earlier child, and only a
            // positive size can win.
            double size = (box[3] - box[0]) + (box[4] - box[1]) + (box[5] - box[2]);
            if (size > most) {
                most = size;
                best = child;
            }
        }
        return best;
    }

    /** Product of the pose matrices from below the ancestor down to the descendant. */
    private static Matrix4d relative(GeoBone ancestor, GeoBone descendant) {
        List<GeoBone> path = new ArrayList<>();
        // The path stops before the ancestor, or at the top when the ancestor is null.
        for (GeoBone b = descendant; b != null && b != ancestor; b = b.parent()) path.add(b);
        Matrix4d m = new Matrix4d();
        // Multiplies from the topmost bone down so parent transforms apply outermost.
        for (int i = path.size() - 1; i >= 0; i--) m.mul(boneMatrix(path.get(i)));
        return m;
    }

    /** Joint at a world point, its axis pointing from the joint to the child's centre. */
    private static Rig.Joint joint(RigidBody parent, RigidBody child, Vector3d at, double limitDegrees) {
        Vector3d dir = new Vector3d(child.x).sub(at);
        // When the child's centre sits on the joint, the axis defaults to straight down.
        if (dir.lengthSquared() < 1e-06) {
            dir.set(0.0, -1.0, 0.0);
        }
        dir.normalize();
        // Anchors and axes are stored in each body's local frame by rotating with the conjugate
        // orientation, treating each quaternion as unit length.
        Quaterniond invP = new Quaterniond(parent.q).conjugate();
        Quaterniond invC = new Quaterniond(child.q).conjugate();
        return new Rig.Joint(parent, invP.transform(new Vector3d(at).sub(parent.x)), invP.transform(new Vector3d(dir)),
                child, invC.transform(new Vector3d(at).sub(child.x)), invC.transform(new Vector3d(dir)),
                Math.toRadians(limitDegrees));
    }

    /**
     * Angle in degrees allowed between consecutive pieces of one limb chain; wings and appendages
     * fall to the 70 default.
     */
    private static double bendLimit(MacabreLimbs.Role role) {
        double d;
        switch (role) {
            case HEAD:
                d = 45.0;
                break;
            case ARM:
            case LEG:
                d = 100.0;
                break;
            case TAIL:
            case TENTACLE:
                d = 55.0;
                break;
            default:
                d = 70.0;
                break;
        }
        return d;
    }

    /**
     * Angle in degrees allowed between the ragdoll torso and each limb; appendages fall to the 80
     * default.
     */
    private static double swingLimit(MacabreLimbs.Role role) {
        double d;
        switch (role) {
            case HEAD:
                d = 50.0;
                break;
            case ARM:
                d = 85.0;
                break;
            case LEG:
                d = 70.0;
                break;
            case WING:
                d = 75.0;
                break;
            case TAIL:
            case TENTACLE:
                d = 105.0;
                break;
            default:
                d = 80.0;
                break;
        }
        return d;
    }

    /** True when the bone is scaled almost to nothing on any axis. */
    private static boolean collapsed(GeoBone b) {
        float[] v = p(b);
        // Uses the captured pose scale only; the bone's baked geometry is not considered.
        return Math.abs(v[6]) < 0.02f || Math.abs(v[7]) < 0.02f || Math.abs(v[8]) < 0.02f;
    }

    /** Local pose matrix of a bone about its pivot; x translation is negated. */
    private static Matrix4d boneMatrix(GeoBone b) {
        double px = b.pivotX() / 16.0;
        double py = b.pivotY() / 16.0;
        double pz = b.pivotZ() / 16.0;
        float[] v = p(b);
        // Built as pose translation, then rotation Z, Y, X and scale applied about the pivot;
        // pivot and translation values are divided by 16.
        return new Matrix4d().translation(-v[3] / 16.0, v[4] / 16.0, v[5] / 16.0).translate(px, py, pz)
                .rotateZ(b.baseRotZ() + v[2]).rotateY(b.baseRotY() + v[1]).rotateX(b.baseRotX() + v[0])
                .scale(v[6], v[7], v[8]).translate(-px, -py, -pz);
    }

    /**
     * Builds one body from the whole subtree minus skip, or null when it has no vertices.
     */
    private static SeverPieces.Part part(Entity entity, GeoBone bone, Set<GeoBone> skip, float partial) {
        double[] box = subtreeBox(bone, skip);
        if (box == null) return null;
        Matrix4d cap = capture(entity, bone, partial);
        RigidBody body = body(cap, box);
        return new SeverPieces.Part(body,
                List.of(new SeverPieces.DrawnBone(bone, cap, pose(bone), skip)));
    }

    /** True for a non-finite translation or an axis scaled almost to nothing. */
    private static boolean degenerate(Matrix4d m) {
        // 4e-4 is 0.02 squared, so any basis column shorter than 0.02 counts as collapsed; a NaN
        // or infinite translation makes the sum non-finite.
        double min = 4.0e-4;
        return !Double.isFinite(m.m30() + m.m31() + m.m32())
                || m.m00() * m.m00() + m.m01() * m.m01() + m.m02() * m.m02() < min
                || m.m10() * m.m10() + m.m11() * m.m11() + m.m12() * m.m12() < min
                || m.m20() * m.m20() + m.m21() * m.m21() + m.m22() * m.m22() < min;
    }

    /** Rigid body for a local box under the given world matrix. */
    private static RigidBody body(Matrix4d cap, double[] box) {
        Vector3d centre = cap.transformPosition(new Vector3d(
                (box[0] + box[3]) / 2, (box[1] + box[4]) / 2, (box[2] + box[5]) / 2));
        Matrix3d basis = new Matrix3d();
        cap.get3x3(basis);
        // setFromUnnormalized strips the scale from the basis so the quaternion is pure rotation.
        Quaterniond q = new Quaterniond().setFromUnnormalized(basis);
        // Half extents are local half sizes times each basis column's length; a box 0.5 wide along
        // a column of length 2 gets a half extent of 0.5.
        Vector3d half = new Vector3d(
                (box[3] - box[0]) / 2 * new Vector3d(basis.m00(), basis.m01(), basis.m02()).length(),
                (box[4] - box[1]) / 2 * new Vector3d(basis.m10(), basis.m11(), basis.m12()).length(),
                (box[5] - box[2]) / 2 * new Vector3d(basis.m20(), basis.m21(), basis.m22()).length());
        return new RigidBody(centre, q, half);
    }

    private static double[] subtreeBox(GeoBone bone, Set<GeoBone> skip) {
        // An identity frame leaves the box in the bone's own capture space.
        return subtreeBox(bone, skip, new Matrix4d());
    }

    /** Bounding box of the vertices of bone and its visible descendants, or null if none. */
    private static double[] subtreeBox(GeoBone bone, Set<GeoBone> skip, Matrix4d frame) {
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        return collect(bone, skip, box, frame, new Vector3d()) ? box : null;
    }

    private static boolean collect(GeoBone bone, Set<GeoBone> skip, double[] box,
                                   Matrix4d m, Vector3d tmp) {
        boolean any = false;
        for (GeoCube cube : cubes(bone)) {
            Matrix4d cm = cubeMatrix(m, cube);
            for (GeoQuad quad : cube.quads()) {
                // Null quads are skipped rather than failing.
                for (GeoVertex vertex : quad == null ? new GeoVertex[0] : quad.vertices()) {
                    cm.transformPosition(tmp.set(vertex.posX(), vertex.posY(), vertex.posZ()));
                    box[0] = Math.min(box[0], tmp.x);
                    box[1] = Math.min(box[1], tmp.y);
                    box[2] = Math.min(box[2], tmp.z);
                    box[3] = Math.max(box[3], tmp.x);
                    box[4] = Math.max(box[4], tmp.y);
                    box[5] = Math.max(box[5], tmp.z);
                    any = true;
                }
            }
        }
        for (GeoBone child : Arrays.asList(bone.children())) {
            // Skipped, hidden and collapsed children are cut off with their whole subtree.
            if (skip.contains(child) || hidden(child) || collapsed(child)) continue;
            // Each child gets its own matrix copy, so siblings do not share transforms.
            any |= collect(child, skip, box, new Matrix4d(m).mul(boneMatrix(child)), tmp);
        }
        return any;
    }

    /** The matrix with the cube's own rotation about its pivot applied. */
    private static Matrix4d cubeMatrix(Matrix4d m, GeoCube cube) {
        Vec3 r = cube.rotation();
        // An unrotated cube returns m itself, so callers must not modify the result.
        if (r.x == 0 && r.y == 0 && r.z == 0) return m;
        Vec3 p = cube.pivot();
        return new Matrix4d(m).translate(p.x / 16.0, p.y / 16.0, p.z / 16.0)
                .rotateZ(r.z).rotateY(r.y).rotateX(r.x)
                .translate(-p.x / 16.0, -p.y / 16.0, -p.z / 16.0);
    }

    private static double[] union(double[] a, double[] b) {
        return new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]),
                Math.max(a[3], b[3]), Math.max(a[4], b[4]), Math.max(a[5], b[5])};
    }

    /** An identity-based set of bones. */
    private static Set<GeoBone> ids(GeoBone... bones) {
        // Identity semantics match the IdentityHashMap pose maps.
        Set<GeoBone> s = Collections.newSetFromMap(new IdentityHashMap<>());
        Collections.addAll(s, bones);
        return s;
    }

    /** Snapshot the effective pose of a whole subtree. */
    private static Map<GeoBone, float[]> pose(GeoBone root) {
        // Values are cloned, so the snapshot stays fixed after this pass's pose is restored.
        Map<GeoBone, float[]> out = new IdentityHashMap<>();
        collectPose(root, out);
        return out;
    }

    private static void collectPose(GeoBone bone, Map<GeoBone, float[]> out) {
        out.put(bone, p(bone).clone());
        for (GeoBone child : Arrays.asList(bone.children())) collectPose(child, out);
    }

    private static Vector3d randomSpin(Entity entity, double max) {
        RandomSource r = entity.getRandom();
        // Each axis is uniform in [-max, max).
        return new Vector3d(
                (r.nextDouble() - 0.5) * 2 * max,
                (r.nextDouble() - 0.5) * 2 * max,
                (r.nextDouble() - 0.5) * 2 * max);
    }

    /* ----------------------------------------------------------- lifecycle */

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientLevel level = Minecraft.getInstance().level;
        // A level change, including leaving to null, wipes every map and all pieces so ids from
        // the old world cannot match new entities.
        if (level != lastLevel) {
            MASKS.clear();
            CRAWL.clear();
            WOUNDS.clear();
            LIVE.clear();
            PENDING_LIMBS.clear();
            PENDING_RAGDOLL.clear();
            RAGDOLLED.clear();
            SeverPieces.clear();
            lastLevel = level;
        }
        // Nothing advances while paused, so pending captures do not age then.
        if (level == null || Minecraft.getInstance().isPaused()) return;
        MacabreSever.devStats = () -> SeverPieces.stats(level)
                + " | plants: " + PlantSway.stats();
        // The dev blast is consumed once, then cleared.
        Vec3 blast = MacabreSever.devBlast;
        if (blast != null) {
            MacabreSever.devBlast = null;
            PlantSway.blast(level, blast, 5.5, 6.0);
        }
        devScreenshot();
        SeverPieces.tick(level);
        long now = level.getGameTime();
        bleedStumps(level, now);
        // Drop captures whose entity never rendered in time.
        PENDING_LIMBS.values().removeIf(list -> {
            list.removeIf(p -> now - p.since() > PENDING_TIMEOUT);
            return list.isEmpty();
        });
        PENDING_RAGDOLL.values().removeIf(p -> now - p.since() > PENDING_TIMEOUT);
        // Every 40 ticks entries for vanished entities are pruned; wounds follow the mask map
        // rather than the level.
        if (now % 40 == 0) {
            MASKS.keySet().removeIf(id -> level.getEntity(id) == null);
            WOUNDS.keySet().removeIf(id -> !MASKS.containsKey(id));
            CRAWL.keySet().removeIf(id -> level.getEntity(id) == null);
            LIVE.keySet().removeIf(id -> level.getEntity(id) == null);
            RAGDOLLED.removeIf(id -> level.getEntity(id) == null);
        }
    }

    /** Dev helpers: open a screen, respawn, clear, fixed camera and delayed screenshot. */
    private static void devScreenshot() {
        Minecraft mc = Minecraft.getInstance();
        String screen = MacabreSever.devScreen;
        if (screen != null && mc.player != null) {
            MacabreSever.devScreen = null;
            // Any other screen name closes the current screen.
            if (screen.equals("inventory")) {
                mc.gui.setScreen(new InventoryScreen(mc.player));
            } else if (screen.equals("gorenomicon")) {
                mc.gui.setScreen(new GorenomiconScreen());
            } else {
                mc.gui.setScreen(null);
            }
        }
        // One-shot respawn, only while the player is dead or dying.
        if (MacabreSever.devRespawn && mc.player != null && mc.player.isDeadOrDying()) {
            MacabreSever.devRespawn = false;
            mc.player.respawn();
            mc.gui.setScreen(null);
        }
        // Resets pieces, sets FOV to 45 and enlarges windows narrower than 1200 to 1280 x 720.
        if (MacabreSever.devClear) {
            MacabreSever.devClear = false;
            devLog = true;
            SeverPieces.clear();
            mc.options.fov().set(45);
            if (mc.getWindow().getWidth() < 1200) mc.getWindow().setWindowed(1280, 720);
        }
        // Fixed camera: an invisible armor stand used as the camera entity.
        double[] cam = MacabreSever.devCam;
        if (cam != null && mc.level != null) {
            // The stand is recreated when missing or left behind in another level.
            if (devCamStand == null || devCamStand.level() != mc.level) {
                devCamStand = new ArmorStand(EntityTypes.ARMOR_STAND, mc.level);
                devCamStand.setInvisible(true);
            }
            devCamStand.snapTo(cam[0], cam[1], cam[2], (float) cam[3], (float) cam[4]);
            // Set the previous position too, so nothing is interpolated.
            devCamStand.xo = devCamStand.xOld = cam[0];
            devCamStand.yo = devCamStand.yOld = cam[1];
            devCamStand.zo = devCamStand.zOld = cam[2];
            devCamStand.yRotO = (float) cam[3];
            devCamStand.xRotO = (float) cam[4];
            if (mc.getCameraEntity() != devCamStand) mc.setCameraEntity(devCamStand);
        } else if (devCamStand != null) {
            if (mc.getCameraEntity() == devCamStand && mc.player != null) {
                mc.setCameraEntity(mc.player);
            }
            devCamStand = null;
        }
        if (MacabreSever.devShot != null) {
            shotName = MacabreSever.devShot;
            MacabreSever.devShot = null;
            shotDelay = 2;
            // Toggles the HUD so it is hidden exactly when the GUI is not wanted in the shot.
            if (mc.gui.hud.isHidden() != !MacabreSever.devShotGui) mc.gui.hud.toggle();
            MacabreSever.devShotGui = false;
        }
        // With a delay of 2, the request tick counts to 1, the next to 0 and the third grabs the
        // frame.
        if (shotName != null && --shotDelay < 0) {
            Screenshot.grab(mc.gameDirectory, shotName + ".png", mc.gameRenderer.mainRenderTarget(),
                    1, msg -> {
                    });
            shotName = null;
            // The HUD is always shown again after a shot.
            if (mc.gui.hud.isHidden()) mc.gui.hud.toggle();
        }
    }

    /** Draws the severed pieces, deferred to the opaque feature stage. */
    @SubscribeEvent
    public static void onRenderStage(PrepareRenderBuffersEvent event) {
        // The target stage is set only for this render call and reset in finally even if it
        // throws.
        MacabreWorldDraw.deferTo(MacabreWorldDraw.Stage.OPAQUE_FEATURES);
        try {
            SeverPieces.render(
                    new Matrix4f(event.getLevelRenderState().cameraRenderState.viewRotationMatrix),
                    event.getLevelRenderState().cameraRenderState.pos,
                    Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false));
        } finally {
            MacabreWorldDraw.deferTo(null);
        }
    }

    /** Index of the intact limb whose capsule the ray passes closest to, or -1. */
    public static int limbUnderRay(Entity target, Vec3 eye, Vec3 dir, int mask) {
        double[][] live = LIVE.get(target.getId());
        if (live == null) return -1;
        int best = -1;
        // Only capsules whose surface lies within 0.08 of the ray can win; a ray through a capsule
        // scores negative.
        double bestScore = 0.08;
        for (int i = 0; i < live.length; i++) {
            // Severed limbs are excluded by the caller's mask.
            if (live[i] == null || (mask & (1 << i)) != 0) continue;
            double d = segmentRayDistance(new Vec3(live[i][0], live[i][1], live[i][2]),
                    new Vec3(live[i][3], live[i][4], live[i][5]), eye, dir) - live[i][6];
            if (d < bestScore) {
                bestScore = d;
                best = i;
            }
        }
        return best;
    }

    /** Closest distance between the ray (origin o, direction d) and segment a->b. */
    private static double segmentRayDistance(Vec3 a, Vec3 b, Vec3 o, Vec3 d) {
        // Closest points between segment a + s*u (s in [0, 1]) and ray o + t*d (t >= 0); for a =
        // (0,0,0), b = (0,2,0), o = (1,1,-5), d = (0,0,1) it yields s = 0.5, t = 5 and distance 1.
        Vec3 u = b.subtract(a);
        Vec3 w = a.subtract(o);
        double aa = u.dot(u);
        double bb = u.dot(d);
        double cc = d.dot(d);
        double dd = u.dot(w);
        double ee = d.dot(w);
        double den = aa * cc - bb * bb;
        // A near-zero denominator means the lines are parallel, so the segment start is used.
        double s = den < 1.0e-9 ? 0 : Mth.clamp((bb * ee - cc * dd) / den, 0, 1);
        // The ray parameter for that segment point, clamped so the point stays in front of the
        // origin.
        double t = Math.max(0, (bb * s + ee) / cc);
        // s is recomputed for the clamped t, again limited to the segment.
        s = aa < 1.0e-9 ? 0 : Mth.clamp((t * bb - dd) / aa, 0, 1);
        Vec3 p = a.add(u.scale(s));
        Vec3 q = o.add(d.scale(t));
        return p.distanceTo(q);
    }
}
