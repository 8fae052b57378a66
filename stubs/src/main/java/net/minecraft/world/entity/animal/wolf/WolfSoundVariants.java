// Stand-in for the game's WolfSoundVariants: the named sets of wolf sounds.
package net.minecraft.world.entity.animal.wolf;

public final class WolfSoundVariants {
	private WolfSoundVariants() {
	}

	/** Each set names its sounds with a suffix after "entity.wolf" (the classic set has none). */
	public enum SoundSet {
		CLASSIC(""), PUGLIN("_puglin"), SAD("_sad"), ANGRY("_angry"), GRUMPY("_grumpy"), BIG("_big"), CUTE("_cute");

		private final String identifier;

		SoundSet(String identifier) {
			this.identifier = identifier;
		}

		public String getIdentifier() {
			return identifier;
		}
	}
}
