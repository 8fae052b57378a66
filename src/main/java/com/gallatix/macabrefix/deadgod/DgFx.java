/*
 * Builds and sends effect packets for the dead god. Server code calls a send method with an effect
 * kind from the constants below, a lifetime, a position, and generic float and entity arguments.
 * Every overload ends in a Msg payload sent either to players within 192 blocks or to a single
 * player. On the receiving side, the registered handler passes the message to DgFxClient on the
 * main thread. swordArc is a pure position helper, so the same arguments always give the same
 * point along a blade's path.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabrefix.deadgod.client.DgFxClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Server-side sender for the dead god's client effects; the kind ids and palette live here.
public final class DgFx {
    public static final int PORTAL_SMALL = 1, PORTAL_BIG = 2, GHOST_BLADE = 3, SKY_MARKER = 4, SKY_SWORD = 5,
            SHOCKWAVE = 6, SKY_DARK = 7, SLASH = 8, ARC = 9, DARK_FIELD = 10, TETHER = 11, GROUND_WAVE = 12,
            HEAD_WAVE = 13, ROT_BOMB = 14, BLACK_HOLE = 15, BURST = 16, CUTSCENE = 17, SHAKE = 18, TETHER_SNAP = 19,
            WHEEL_PICK = 20;
    public static final int BEAM = 21, RING_CLOSE = 22, FIELD = 23, CHAIN = 24, HANDS = 25, SIGIL = 26,
            PILLAR = 27, SWARM = 28, PROJ = 29, SPIKES = 30, CUBE_WAVE = 31, SCREEN = 32;
    public static final int TRAIL = 33, ORBIT = 34, SWORD_ARC = 35;

    // FIELD / SCREEN variants
    public static final int F_DECAY = 0, F_POOL = 1, F_DIVIDE = 2, F_QUAKE = 3, F_PULSE = 4;
    public static final int S_DOUBLE = 0, S_WARP = 1, S_ENTROPY = 2, S_HOLY = 3, S_RAGE = 4;

    // palette
    public static final int SOUL = 0x9CFF7A, ROT = 0x4E8F2A, CORONA = 0x5DFF3A, BONE = 0xD9CBA3,
            SHADOW = 0x0D0F0B, MOSS = 0x2C3A22, PALE = 0xE8FFE0;

    private DgFx() {}

    // position along a horizontal sword arc at the given age: out and back along the yaw, bowed sideways
    public static Vec3 swordArc(Vec3 centre, float reach, float yawDeg, float curveDir, float age, int life) {
        // age is normalised to 0..1 of life. At a=0.5, sin(πa)=1 gives full reach and sin(2πa)=0
        // removes the sideways bow. At a=0.25 the point is 0.71×reach out and curveDir×0.5 to the
        // side, and at a=1 it is back at centre.
        float a = Math.min(1F, Math.max(0F, age / life));
        double yaw = Math.toRadians(yawDeg);
        // Yaw 0 points along +z, and side is dir turned a quarter turn in the horizontal plane;
        // for example, dir (0,0,1) gives side (-1,0,0).
        Vec3 dir = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)), side = new Vec3(-dir.z, 0, dir.x);
        return centre.add(dir.scale(reach * Math.sin(Math.PI * a)))
                .add(side.scale(curveDir * 0.5 * Math.sin(Math.PI * 2 * a)));
    }

    public record Msg(int kind, int life, double x, double y, double z, float a, float b, float c, float d,
                      int e1, int e2, long seed, int color) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Msg> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("macabre", "dead_god_fx"));
        // entity ids are sent shifted by one so that -1 ("none") fits a VarInt
        public static final StreamCodec<RegistryFriendlyByteBuf, Msg> CODEC = StreamCodec.of(
                (buf, m) -> {
                    // The writer and reader use the same field order, so adding a field means
                    // changing both lambdas in step.
                    buf.writeVarInt(m.kind); buf.writeVarInt(m.life);
                    buf.writeDouble(m.x); buf.writeDouble(m.y); buf.writeDouble(m.z);
                    buf.writeFloat(m.a); buf.writeFloat(m.b); buf.writeFloat(m.c); buf.writeFloat(m.d);
                    // An id of -1 is written as 0 and an id of 42 as 43; the reader subtracts one
                    // again.
                    buf.writeVarInt(m.e1 + 1); buf.writeVarInt(m.e2 + 1);
                    buf.writeLong(m.seed); buf.writeInt(m.color);
                },
                buf -> new Msg(buf.readVarInt(), buf.readVarInt(), buf.readDouble(), buf.readDouble(),
                        buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readVarInt() - 1, buf.readVarInt() - 1, buf.readLong(), buf.readInt()));

        @Override
        public CustomPacketPayload.Type<Msg> type() {
            return TYPE;
        }
    }

    public static void registerPayloads(PayloadRegistrar registrar) {
        registrar.playToClient(Msg.TYPE, Msg.CODEC, DgFx::handle);
    }

    private static void handle(Msg msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            // enqueueWork moves the handling onto the main thread, and the dist check means
            // DgFxClient is only called in a client environment.
            if (FMLEnvironment.getDist().isClient()) DgFxClient.receive(msg);
        });
    }

    public static void send(ServerLevel level, int kind, int life, Vec3 at,
                            float a, float b, float c, float d, int ent1, int ent2) {
        send(level, kind, life, at, a, b, c, d, ent1, ent2, 0);
    }

    public static void send(ServerLevel level, int kind, int life, Vec3 at,
                            float a, float b, float c, float d, int ent1, int ent2, int extra) {
        // Each call draws a new seed from the level's random source; use sendSeeded when several
        // packets must share one seed.
        sendSeeded(level, kind, life, at, a, b, c, d, ent1, ent2, extra, level.getRandom().nextLong());
    }

    /** Same, but with a seed chosen by the caller. */
    public static void sendSeeded(ServerLevel level, int kind, int life, Vec3 at,
                                  float a, float b, float c, float d, int ent1, int ent2, int extra, long seed) {
        // extra travels in the Msg color slot. The null excluded player means nobody inside the
        // 192-block radius around at is skipped.
        PacketDistributor.sendToPlayersNear(level, null, at.x, at.y, at.z, 192, new Msg(kind, life, at.x, at.y, at.z,
                a, b, c, d, ent1, ent2, seed, extra));
    }

    /** Sends the effect to a single player only. */
    public static void sendTo(net.minecraft.server.level.ServerPlayer player, int kind, int life, Vec3 at,
                              float a, float b, float c, float d, int ent1, int ent2, int extra) {
        PacketDistributor.sendToPlayer(player, new Msg(kind, life, at.x, at.y, at.z,
                a, b, c, d, ent1, ent2, player.getRandom().nextLong(), extra));
    }

    public static void send(ServerLevel level, int kind, int life, Vec3 at, float a, float b) {
        // Short form for effects that need only two floats: c and d are 0, both entity slots are
        // -1 (none), and extra is 0.
        send(level, kind, life, at, a, b, 0, 0, -1, -1);
    }
}
