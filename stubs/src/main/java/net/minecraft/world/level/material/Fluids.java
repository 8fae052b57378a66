// Stand-in for the game's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Fluids {
	public static final Fluid EMPTY = register("empty", new EmptyFluid());
	public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid(false, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, "water", "water_bucket", 5, 1));
	public static final FlowingFluid WATER = register("water", new WaterFluid(true, () -> Fluids.WATER, () -> Fluids.FLOWING_WATER, "water", "water_bucket", 5, 1));
	/**
	 * Lava is a WaterFluid here; the game has a separate lava class whose delay and drop-off
	 * depend on the dimension.
	 */
	public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new WaterFluid(false, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, "lava", "lava_bucket", 30, 2));
	public static final FlowingFluid LAVA = register("lava", new WaterFluid(true, () -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, "lava", "lava_bucket", 30, 2));

	static {
		// the vanilla fluid tags (the game's built-in data pack holds them)
		BuiltInRegistries.FLUID.bindTag(net.minecraft.tags.FluidTags.WATER, java.util.List.of(BuiltInRegistries.FLUID.wrapAsHolder(WATER), BuiltInRegistries.FLUID.wrapAsHolder(FLOWING_WATER)));
		BuiltInRegistries.FLUID.bindTag(net.minecraft.tags.FluidTags.LAVA, java.util.List.of(BuiltInRegistries.FLUID.wrapAsHolder(LAVA), BuiltInRegistries.FLUID.wrapAsHolder(FLOWING_LAVA)));
	}

	private static <T extends Fluid> T register(String id, T fluid) {
		return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(id), fluid);
	}
}
