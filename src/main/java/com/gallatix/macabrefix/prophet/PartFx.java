/*
 * Sends server-side particle effects for boss parts: trails that stream from fixed seam points on
 * a part's model, and a smoke cloud when a part goes. seam looks up a part's seams by id, moves
 * each seam's model-space offset and direction into world space with turn, sizes the trail with
 * width and hands it to tail, which sends one LimbTail particle batch. A tick listener also trails
 * the gomoria_hand seam high above every Gomoriahand entity. puff mixes vanilla smoke, the boss
 * particle that particle picks, and coloured squares from the part's first seam.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.entity.GomoriahandEntity;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.deadgod.DgSquare;

import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Seam particle effects for landmark parts: trails streaming out of fixed points on
 * each part’s model, rotated and scaled with the part, and the cloud a part leaves
 * when it goes.
 */
@EventBusSubscriber(modid = "macabre")
public final class PartFx {
    private PartFx() {
    }

    /**
     * One seam: a point on the model in model units, its radius, its outward direction,
     * and the colours it sheds.
     */
    record Seam(float x, float y, float z, float radius, float dx, float dy, float dz, int... palette) {
    }

    /** Seams keyed by part id. */
    private static final Map<String, Seam[]> SEAMS = Map.ofEntries(
        Map.entry("baal_hand", new Seam[]{new Seam(-3.5f, 21.3f, 2.8f, 12f, -0.16f, 0.98f, 0.13f, 12426363, 11373675, 10255194, 9724746, 13018500, 10847331)}),
        Map.entry("baal_mass", new Seam[]{new Seam(0f, -13.8f, -1f, 11f, 0f, -1f, -0.07f, 6505009, 14597532, 15718069, 10847331, 11900019, 15191717)}),
        Map.entry("baal_pillar", new Seam[]{new Seam(-3.5f, 21.3f, 2.8f, 12f, -0.16f, 0.98f, 0.13f, 12426363, 11373675, 10255194, 9724746, 13018500, 10847331)}),
        Map.entry("gomoria_hand", new Seam[]{new Seam(-2.2f, -8.4f, 0.1f, 5.4f, 0f, 1f, 0f, 5403507, 8688788, 11384245, 2173233, 3754578)}),
        Map.entry("gomoria_head", new Seam[]{new Seam(0f, -4f, 0f, 4f, 0f, -1f, 0f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459)}),
        Map.entry("gomoria_arm", new Seam[]{new Seam(0f, 3.6f, -2f, 10f, 0f, 0.88f, -0.48f, 11384245, 3754578, 1054744, 5401459, 7046284, 3228234)}),
        Map.entry("gomoria_heads", new Seam[]{new Seam(0f, -6.5f, 4.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(9f, -9.5f, 8.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(-9f, -8.5f, 1.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(4f, -15.5f, -1.9f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(-5f, -16.5f, 10.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(11f, -19.5f, 5.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(-11f, -18.5f, 6.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(0f, -23.5f, 4.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(6f, -27.5f, 1.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(-6f, -28.5f, 8.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(0f, -33.5f, 5.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(3f, -1.5f, -0.9f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459), new Seam(-4f, -2.5f, 10.1f, 8f, 0f, -0.97f, 0.23f, 1054744, 11384245, 4875115, 3754578, 3228234, 5401459)}),
        Map.entry("garg_hand_l", new Seam[]{new Seam(-0.5f, 20f, 5.3f, 6f, -0.02f, 0.97f, 0.25f, 14597557, 13542812, 9724771, 8669770, 11369339, 7549241)}),
        Map.entry("garg_maw", new Seam[]{new Seam(0f, -9.9f, 10.8f, 12f, 0f, -0.68f, 0.74f, 5906729, 7549241, 9724771, 9196122, 8669770, 10842995)}),
        Map.entry("garg_hand_r", new Seam[]{new Seam(-0.5f, 20f, 5.3f, 6f, -0.02f, 0.97f, 0.25f, 14597557, 13542812, 9724771, 8669770, 11369339, 7549241)}),
        Map.entry("valamon_hand", new Seam[]{new Seam(-6.4f, 18f, 3.8f, 3f, -0.33f, 0.92f, 0.19f, 13018500, 14071180, 8678226, 10849387, 11900019, 15191717)}),
        Map.entry("valamon_sickle", new Seam[]{new Seam(6.8f, 29.4f, -1.6f, 5.7f, 0.22f, 0.97f, -0.05f, 13018500, 14071180, 8678226, 10849387, 11900019, 15191717)}),
        Map.entry("valamon_gut", new Seam[]{new Seam(2.3f, 27.5f, 0f, 17.5f, 0.08f, 1f, 0f, 13020556, 13018500, 14071180, 11900019, 11375723, 13546892)}),
        Map.entry("valamon_skull", new Seam[]{new Seam(0f, -12.5f, -0.2f, 7.5f, 0f, -1f, -0.01f, 13018500, 10257507, 11375723, 6509113, 14071180, 11900019)}),
        Map.entry("valamon_rib", new Seam[]{new Seam(0f, 12.5f, 0f, 3f, 0f, 1f, 0f, 15191717, 14071180, 11900019, 13018500, 14597524, 13546892)}),
        Map.entry("dg_claw", new Seam[]{new Seam(9.8f, 27.3f, 9.7f, 25.1f, 0.32f, 0.89f, 0.32f, 1579024, 1581336, 8090458, 1054736, 7037770, 8682339)}),
        Map.entry("dg_sword", new Seam[]{new Seam(-1.5f, 45.1f, 9.5f, 19.5f, -0.03f, 0.98f, 0.21f, 1054736, 3223849, 2173217, 1581336, 5397058, 3752497)}),
        Map.entry("dg_wing", new Seam[]{new Seam(-61.2f, -92.3f, -0.2f, 68.7f, -0.55f, -0.83f, -0.0f, 8090458, 10261619, 8682339, 7037770, 4866609, 5395001)}),
        Map.entry("gomoria_mass", new Seam[]{new Seam(0f, -13.8f, -1f, 11f, 0f, -1f, -0.07f, 4862307, 13546974, 9728949, 12428758, 14073319, 8676261)}),
        Map.entry("garg_mass", new Seam[]{new Seam(0f, -13.8f, -1f, 11f, 0f, -1f, -0.07f, 4870680, 9739338, 12437107, 14079636, 8686649, 11384163)})
    );
    private static final double WRIST = 46.875;

    /**
     * Chosen by id prefix in this order; any id matching none of the four, such as the dg_ parts,
     * gets the Morphegor particle.
     */
    static ParticleOptions particle(String id) {
        return id.startsWith("baal") ? MacabreModParticleTypes.BAAL_PART.get()
            : id.startsWith("gomoria") ? MacabreModParticleTypes.GOMORIA_PART.get()
            : id.startsWith("garg") ? MacabreModParticleTypes.GARGAMAW_PART.get()
            : id.startsWith("valamon") ? MacabreModParticleTypes.VALAMON_PART.get()
            : MacabreModParticleTypes.MORPHEGOR_PART.get();
    }

    /**
     * Rotates v in place by roll about Z, then pitch about X, then yaw about Y; yaw enters as 180
     * minus yaw, so a yaw of 180 leaves x and z alone and a yaw of 0 flips both.
     */
    private static Vector3f turn(Vector3f v, float yaw, float pitch, float roll) {
        return new Quaternionf().rotateY((float) Math.toRadians(180.0F - yaw))
            .rotateX((float) Math.toRadians(pitch)).rotateZ((float) Math.toRadians(roll)).transform(v);
    }

    /**
     * Trails from the seams of part {@code id} centred at {@code centre}; parts with many
     * seams spread them over several ticks. Parts below a third of full scale show none.
     */
    static void seam(ServerLevel level, String id, int age, Vec3 centre, float scale, float yaw, float pitch,
                     float roll) {
        Seam[] all = SEAMS.get(id);
        if (all == null || scale < 0.3F) return;
        // Spreads a part's seams over several ticks: gomoria_heads has 13 seams, so every is 15 /
        // 3 = 5 and each seam fires one tick in five; a part with one seam gets every = 3 / 3 = 1
        // and fires each tick.
        int every = Math.max(1, (all.length + 2) / 3);
        for (int k = 0; k < all.length; k++) {
            // Adding k staggers the seams, so different ones fire on different ticks instead of
            // all on the same tick.
            if ((age + k) % every != 0) continue;
            Seam s = all[k];
            // Model units are divided by 16 to give blocks, then scaled with the part, then turned
            // with it.
            Vector3f j = turn(new Vector3f(s.x() / 16.0F, s.y() / 16.0F, s.z() / 16.0F).mul(scale), yaw, pitch,
                roll);
            // The direction is turned but not scaled, so its length stays that of the seam's
            // direction.
            Vector3f d = turn(new Vector3f(s.dx(), s.dy(), s.dz()), yaw, pitch, roll);
            // For baal_hand at scale 1 the radius is 12 / 16 = 0.75 blocks, which width turns into
            // 1.05.
            tail(level, s, centre.add(j.x, j.y, j.z), new Vec3(d.x, d.y, d.z),
                width(s.radius() / 16.0 * scale, scale));
        }
    }

    /** Trail width for a seam of model radius {@code radius}, growing with the part’s scale; at most 6. */
    static double width(double radius, float scale) {
        // Scales above 1 widen the trail by 15% per unit of scale: radius 2.25 at scale 3 gives
        // max(3.15, 0.6) × 1.3 ≈ 4.1; the result is capped at 6.
        return Math.min(6.0, Math.max(radius * 1.4, 0.2 * scale) * (1 + 0.15 * Math.max(0.0f, scale - 1f)));
    }

    /** One trail of width {@code r} from {@code at} along {@code out}, in the seam’s colours. */
    static void tail(ServerLevel level, Seam s, Vec3 at, Vec3 out, double r) {
        // Colours are taken modulo the palette length, so a shorter palette repeats; the palette
        // must hold at least one colour.
        int[] p = s.palette();
        int n = p.length;
        int life = 40;
        // The velocity spreads the trail's length over its 40-tick life, so a unit direction
        // carries a particle about length blocks. For r = 1.05: length ≈ 3.02, size ≈ 0.47 and
        // count = round(12.45) = 12.
        double length = 0.5 + r * 2.4;
        Vec3 v = out.scale(length / life);
        float size = (float) Math.max(0.1, Math.min(0.9, r * 0.45));
        int count = (int) Math.max(3L, Math.min(36L, Math.round(3.0 + r * 9.0)));
        LimbTail o = new LimbTail(p[0], p[1 % n], p[2 % n], p[3 % n], size, life, (float) v.x, (float) v.y,
            (float) v.z, (float) at.x, (float) at.y, (float) at.z, (float) (r * 0.85));
        // Spread and speed are zero because start point, motion, colours and size all travel
        // inside the LimbTail options.
        level.sendParticles(o, at.x, at.y, at.z, count, 0.0, 0.0, 0.0, 0.0);
    }

    /** Every Gomoria hand trails its seam upward from high above it each tick. */
    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Acts only on server-side Gomoriahand entities, and only while a gomoria_hand seam is
        // defined.
        if (!(event.getEntity() instanceof GomoriahandEntity hand)
            || !(hand.level() instanceof ServerLevel level) || !SEAMS.containsKey("gomoria_hand")) {
            return;
        }
        // Uses fixed numbers instead of seam: the trail starts 45.375 blocks above the hand,
        // points straight up and has width 0.96875.
        tail(level, SEAMS.get("gomoria_hand")[0], hand.position().add(0, 45.375, 0), new Vec3(0, 1, 0), 0.96875);
    }

    /**
     * The smoke a part leaves when it goes, sized by its scale, with squares in the
     * colours of its first seam.
     */
    static void puff(ServerLevel level, String id, Vec3 at, float scale) {
        // Parts below a fifth of full scale leave no cloud.
        if (scale < 0.2f) return;
        // At scale 4 the cloud reaches 1.4 blocks and smoke is 26, giving 8 cosy smoke, 13 large
        // smoke and 26 boss particles; the cap of 60 is hit from scale 12.5.
        double reach = Math.min(3.5, 0.35 * scale);
        int smoke = (int) Math.min(60, 10 + scale * 4);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y, at.z,
            smoke / 3, reach, reach, reach, 0.02);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, at.x, at.y, at.z,
            smoke / 2, reach, reach, reach, 0.03);
        level.sendParticles(particle(id), at.x, at.y, at.z, smoke, reach, reach, reach, 0.06);
        Seam[] seams = SEAMS.get(id);
        if (seams != null) {
            // One batch of smoke / 6 + 1 squares per colour of the first seam only; ids without
            // seams get just the smoke.
            for (int c : seams[0].palette()) {
                level.sendParticles(DgSquare.of(c, 0.9f, (float) Math.min(0.5, 0.06 * scale), 24),
                    at.x, at.y, at.z, smoke / 6 + 1, reach * 0.7, reach * 0.7, reach * 0.7, 0.05);
            }
        }
    }
}
