// Stand-in for the game's SimpleSoundInstance: a sound with fixed place, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
	private final Identifier id;
	private final SoundSource source;
	private final float volume;
	private final float pitch;
	private final boolean looping;
	private final int delay;
	private final Attenuation attenuation;
	private final double x;
	private final double y;
	private final double z;
	private final boolean relative;

	/**
	 * The random source is ignored here; the game keeps it to pick one of the event's sound
	 * variants when the sound is resolved.
	 */
	public SimpleSoundInstance(Identifier id, SoundSource source, float volume, float pitch, RandomSource random, boolean looping,
			int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
		this.id = id;
		this.source = source;
		this.volume = volume;
		this.pitch = pitch;
		this.looping = looping;
		this.delay = delay;
		this.attenuation = attenuation;
		this.x = x;
		this.y = y;
		this.z = z;
		this.relative = relative;
	}

	public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
		this(sound.location(), source, volume, pitch, random, false, 0, Attenuation.LINEAR, x, y, z, false);
	}

	public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, BlockPos pos) {
		this(sound, source, volume, pitch, random, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
	}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
		return forUI(sound, pitch, 0.25f);
	}

	public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
		return forUI(sound.value(), pitch);
	}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound.location(), SoundSource.MASTER, volume, pitch, RandomSource.create(), false, 0,
				Attenuation.NONE, 0.0, 0.0, 0.0, true);
	}

	public static SimpleSoundInstance forMusic(SoundEvent sound) {
		return new SimpleSoundInstance(sound.location(), SoundSource.MUSIC, 1.0f, 1.0f, RandomSource.create(), false, 0,
				Attenuation.NONE, 0.0, 0.0, 0.0, true);
	}

	@Override
	public Identifier getIdentifier() {
		return this.id;
	}

	@Override
	public SoundSource getSource() {
		return this.source;
	}

	@Override
	public float getVolume() {
		// Returns the raw volume; the game multiplies it by the resolved sound's sampled volume.
		return this.volume;
	}

	@Override
	public float getPitch() {
		// Raw pitch too; the game scales it by the resolved sound's sampled pitch.
		return this.pitch;
	}

	@Override
	public double getX() {
		return this.x;
	}

	@Override
	public double getY() {
		return this.y;
	}

	@Override
	public double getZ() {
		return this.z;
	}

	@Override
	public boolean isLooping() {
		return this.looping;
	}

	@Override
	public int getDelay() {
		return this.delay;
	}

	@Override
	public Attenuation getAttenuation() {
		return this.attenuation;
	}

	@Override
	public boolean isRelative() {
		return this.relative;
	}

	@Override
	public String toString() {
		return "SimpleSoundInstance[" + this.id + ", " + this.source + ", vol " + this.volume + ", pitch " + this.pitch + "]";
	}
}
