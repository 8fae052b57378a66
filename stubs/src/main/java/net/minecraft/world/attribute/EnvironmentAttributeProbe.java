// Stand-in for the game's EnvironmentAttributeProbe: reads environment attributes at the camera's place and time.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

public class EnvironmentAttributeProbe {
	private Level level;

	public void tick(Level level) {
		this.level = level;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(EnvironmentAttribute<T> attribute, float partialTick) {
		if (level == null) return attribute.defaultValue();
		float celestial = celestialAngle(level.getDayTime(), partialTick);
		if (attribute == EnvironmentAttributes.SUN_ANGLE) {
			return (T) Float.valueOf(celestial * 360.0F);
		}
		if (attribute == EnvironmentAttributes.SKY_LIGHT_FACTOR) {
			double b = Math.cos(celestial * Math.PI * 2.0) * 2.0 + 0.5;
			b = Math.max(0.0, Math.min(1.0, b));
			b *= 1.0 - level.getRainLevel(partialTick) * 5.0F / 16.0;
			b *= 1.0 - level.getThunderLevel(partialTick) * 5.0F / 16.0;
			return (T) Float.valueOf((float) b);
		}
		return attribute.defaultValue();
	}

	/** Fraction of the day the sun has turned through, 0 at noon (the game's celestial angle). */
	static float celestialAngle(long dayTime, float partialTick) {
		double d = ((Math.floorMod(dayTime, 24000L) + partialTick) / 24000.0) - 0.25;
		d = d - Math.floor(d);
		double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
		return (float) ((d * 2.0 + e) / 3.0);
	}
}
