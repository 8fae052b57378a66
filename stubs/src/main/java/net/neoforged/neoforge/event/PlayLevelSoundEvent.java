// Stand-in for the loader's PlayLevelSoundEvent: posted on the game bus when a level plays a sound; listeners may swap or clear it.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayLevelSoundEvent extends Event implements ICancellableEvent {
	private final Level level;
	private Holder<SoundEvent> sound;
	private SoundSource source;
	/**
	 * Volume and pitch keep the values passed in because this stub has no setters for them; the
	 * loader's event lets listeners change both.
	 */
	private float newVolume;
	private float newPitch;

	protected PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		this.level = level;
		this.sound = sound;
		this.source = source;
		this.newVolume = volume;
		this.newPitch = pitch;
	}

	public Level getLevel() {
		return level;
	}

	/** The sound to play; null means nothing is played. */
	public Holder<SoundEvent> getSound() {
		return sound;
	}

	public void setSound(Holder<SoundEvent> sound) {
		this.sound = sound;
	}

	public SoundSource getSource() {
		return source;
	}

	public void setSource(SoundSource source) {
		this.source = source;
	}

	public float getNewVolume() {
		return newVolume;
	}

	public float getNewPitch() {
		return newPitch;
	}

	public static class AtEntity extends PlayLevelSoundEvent {
		private final Entity entity;

		public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
			super(entity.level(), sound, source, volume, pitch);
			this.entity = entity;
		}

		public Entity getEntity() {
			return entity;
		}
	}

	public static class AtPosition extends PlayLevelSoundEvent {
		private final Vec3 position;

		public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
			super(level, sound, source, volume, pitch);
			this.position = position;
		}

		public Vec3 getPosition() {
			return position;
		}
	}
}
