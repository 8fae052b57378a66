// Stand-in for the game's EnvironmentAttributes: the environment attribute constants.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
	/** Angle of the sun in degrees (0 at sunrise-noon axis as the game's celestial angle times 360). */
	public static final EnvironmentAttribute<Float> SUN_ANGLE = new EnvironmentAttribute<>("sun_angle", 0.0F);
	/** How much sky light reaches the ground, 0 (night) .. 1 (day). */
	public static final EnvironmentAttribute<Float> SKY_LIGHT_FACTOR = new EnvironmentAttribute<>("sky_light_factor", 1.0F);

	/** The mobs that spawn naturally (a biome sets its own spawners). */
	public static final EnvironmentAttribute<net.minecraft.world.level.biome.MobSpawnSettings> NATURAL_MOB_SPAWNS = new EnvironmentAttribute<>("natural_mob_spawns",
			net.minecraft.world.level.biome.MobSpawnSettings.EMPTY);

	private EnvironmentAttributes() {
	}
}
