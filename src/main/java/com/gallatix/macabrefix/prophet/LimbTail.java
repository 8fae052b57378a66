/*
 * Particle options record that carries four colours, a size, a lifetime, a velocity, a centre and
 * a radius. CODEC serialises it by named fields and STREAM writes it to network buffers. TYPE
 * returns both codecs and getType() returns TYPE, which links every instance to that one particle
 * type. colour(int) picks one of the four colours from an integer's low two bits.
 */
package com.gallatix.macabrefix.prophet;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Limb trail particle: four colours, size, life, velocity, centre and radius. */
public record LimbTail(int c0, int c1, int c2, int c3, float size, int life, float dx, float dy, float dz, float cx, float cy, float cz, float radius) implements ParticleOptions {

    /**
     * Each of the thirteen fields uses fieldOf with no default, so decoding fails if any of them
     * is missing.
     */
    public static final MapCodec<LimbTail> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("c0").forGetter(LimbTail::c0),
            Codec.INT.fieldOf("c1").forGetter(LimbTail::c1),
            Codec.INT.fieldOf("c2").forGetter(LimbTail::c2),
            Codec.INT.fieldOf("c3").forGetter(LimbTail::c3),
            Codec.FLOAT.fieldOf("size").forGetter(LimbTail::size),
            Codec.INT.fieldOf("life").forGetter(LimbTail::life),
            Codec.FLOAT.fieldOf("dx").forGetter(LimbTail::dx),
            Codec.FLOAT.fieldOf("dy").forGetter(LimbTail::dy),
            Codec.FLOAT.fieldOf("dz").forGetter(LimbTail::dz),
            Codec.FLOAT.fieldOf("cx").forGetter(LimbTail::cx),
            Codec.FLOAT.fieldOf("cy").forGetter(LimbTail::cy),
            Codec.FLOAT.fieldOf("cz").forGetter(LimbTail::cz),
            Codec.FLOAT.fieldOf("radius").forGetter(LimbTail::radius)
    ).apply(i, LimbTail::new));

    /**
     * The writer and reader must keep the same field order. life is written as a VarInt and every
     * other field as a fixed 4-byte int or float.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LimbTail> STREAM = StreamCodec.of(
            (buf, o) -> { buf.writeInt(o.c0); buf.writeInt(o.c1); buf.writeInt(o.c2); buf.writeInt(o.c3); buf.writeFloat(o.size); buf.writeVarInt(o.life); buf.writeFloat(o.dx); buf.writeFloat(o.dy); buf.writeFloat(o.dz); buf.writeFloat(o.cx); buf.writeFloat(o.cy); buf.writeFloat(o.cz); buf.writeFloat(o.radius); },
            buf -> new LimbTail(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat())
    );

    /**
     * Anonymous subclass whose codec() and streamCodec() return the two codecs above.
     */
    public static final ParticleType<LimbTail> TYPE = new ParticleType<>(true) {

        @Override
        public MapCodec<LimbTail> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<? super RegistryFriendlyByteBuf, LimbTail> streamCodec() {
            return STREAM;
        }
    };

    /**
     * Every instance reports the single shared TYPE.
     */
    @Override
    public ParticleType<LimbTail> getType() {
        return TYPE;
    }

    /** Colour chosen by the low two bits of x. */
    public int colour(int x) {
        // x & 3 yields 0 to 3 for any int: x = 6 gives 2 (c2), and x = -1 gives 3 (c3).
        return switch (x & 3) {
            case 0 -> c0;
            case 1 -> c1;
            case 2 -> c2;
            default -> c3;
        };
    }
}
