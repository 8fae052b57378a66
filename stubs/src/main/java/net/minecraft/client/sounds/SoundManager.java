// Stand-in for the game's SoundManager: no sound card, so it records what is played and what is still playing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
	private final List<SoundInstance> played = new ArrayList<>();
	private final Set<SoundInstance> active = new LinkedHashSet<>();

	/** Records the sound; sound files are blank here, so a non-looping sound ends at the next tick. */
	public void play(SoundInstance sound) {
		if (sound == null) return;
		this.played.add(sound);
		this.active.add(sound);
	}

	public void playDelayed(SoundInstance sound, int delay) {
		play(sound);
	}

	public void stop(SoundInstance sound) {
		this.active.remove(sound);
	}

	public void stop() {
		this.active.clear();
	}

	public void stop(net.minecraft.resources.Identifier id, SoundSource source) {
		this.active.removeIf(s -> (id == null || id.equals(s.getIdentifier())) && (source == null || source == s.getSource()));
	}

	public boolean isActive(SoundInstance sound) {
		return this.active.contains(sound);
	}

	/** One client tick: finished (non-looping) sounds leave the active set. */
	public void tick(boolean paused) {
		if (!paused) this.active.removeIf(s -> !s.isLooping());
	}

	/** Every sound played since the start, in order. */
	public List<SoundInstance> played() {
		return this.played;
	}

	public Set<SoundInstance> active() {
		return this.active;
	}
}
