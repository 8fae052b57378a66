// Stand-in for the game's SoundInstance: one sound to be played.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
	Identifier getIdentifier();

	SoundSource getSource();

	float getVolume();

	float getPitch();

	double getX();

	double getY();

	double getZ();

	boolean isLooping();

	int getDelay();

	Attenuation getAttenuation();

	boolean isRelative();

	enum Attenuation {
		NONE,
		LINEAR
	}
}
