/*
 * Carries the settings for a custom square particle and serialises them two ways: a MapCodec with
 * named fields, and a compact StreamCodec for the network. Both are exposed through the TYPE that
 * DgRegistry registers. of builds a plain particle from a packed RGB colour. flat, fall and
 * spinning each return a changed copy, so calls can be chained.
 */
package com.gallatix.macabrefix.deadgod;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Square particle options: colour, alpha, size, lifetime, mode, gravity and spin. */
public record DgSquare(float r, float g, float b, float a, float size, int life,
                       int mode, float gravity, float spin) implements ParticleOptions {
    // modes: 0 = default, 1 = flat (see flat())
    public static final MapCodec<DgSquare> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.fieldOf("r").forGetter(DgSquare::r),
            Codec.FLOAT.fieldOf("g").forGetter(DgSquare::g),
            Codec.FLOAT.fieldOf("b").forGetter(DgSquare::b),
            Codec.FLOAT.fieldOf("a").forGetter(DgSquare::a),
            Codec.FLOAT.fieldOf("size").forGetter(DgSquare::size),
            Codec.INT.fieldOf("life").forGetter(DgSquare::life),
            Codec.INT.fieldOf("mode").forGetter(DgSquare::mode),
            Codec.FLOAT.fieldOf("gravity").forGetter(DgSquare::gravity),
            Codec.FLOAT.fieldOf("spin").forGetter(DgSquare::spin)).apply(i, DgSquare::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, DgSquare> STREAM = StreamCodec.of(
            (buf, o) -> {
                buf.writeFloat(o.r); buf.writeFloat(o.g); buf.writeFloat(o.b);
                buf.writeFloat(o.a); buf.writeFloat(o.size); buf.writeVarInt(o.life);
                // mode goes over the wire as one byte and is read back signed, so only values in
                // -128..127 survive the trip. The other fields use floats or a VarInt.
                buf.writeByte(o.mode); buf.writeFloat(o.gravity); buf.writeFloat(o.spin);
            },
            buf -> new DgSquare(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readVarInt(), buf.readByte(), buf.readFloat(), buf.readFloat()));
    public static final ParticleType<DgSquare> TYPE = new ParticleType<>(true) {
        @Override public MapCodec<DgSquare> codec() { return CODEC; }
        @Override public StreamCodec<? super RegistryFriendlyByteBuf, DgSquare> streamCodec() { return STREAM; }
    };

    @Override
    public ParticleType<DgSquare> getType() {
        return TYPE;
    }

    public static DgSquare of(int rgb, float alpha, float size, int life) {
        // Each 8-bit channel of 0xRRGGBB is scaled to 0..1; for example, 0xFF8000 gives r 1.0, g
        // 0.502 and b 0.0. Mode, gravity and spin start at 0.
        return new DgSquare(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F,
                alpha, size, life, 0, 0, 0);
    }

    public DgSquare flat() {
        return new DgSquare(r, g, b, a, size, life, 1, gravity, spin);
    }

    public DgSquare fall(float g) {
        // The parameter g shadows the green channel, so this.g keeps the colour while g becomes
        // the gravity value.
        return new DgSquare(r, this.g, b, a, size, life, mode, g, spin);
    }

    public DgSquare spinning(float rate) {
        return new DgSquare(r, g, b, a, size, life, mode, gravity, rate);
    }
}
