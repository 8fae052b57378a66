// Stand-in for the loader's FluidType: the shared physical properties of a fluid's source and flowing forms.
package net.neoforged.neoforge.fluids;

public class FluidType {
	private final int viscosity;
	private final int density;
	private final double motionScale;
	private final boolean canConvertToSource;
	private final boolean canDrown;
	private final boolean supportsBoating;

	/**
	 * This stub keeps only six properties, while the loader's FluidType also holds light level,
	 * temperature, rarity, sounds and others.
	 */
	public FluidType(Properties properties) {
		this.viscosity = properties.viscosity;
		this.density = properties.density;
		this.motionScale = properties.motionScale;
		this.canConvertToSource = properties.canConvertToSource;
		this.canDrown = properties.canDrown;
		this.supportsBoating = properties.supportsBoating;
	}

	/** How thick the fluid is (water 1000); slows entities moving through it. */
	public int getViscosity() {
		return viscosity;
	}

	public int getDensity() {
		return density;
	}

	public double motionScale() {
		return motionScale;
	}

	public boolean canConvertToSource() {
		return canConvertToSource;
	}

	public boolean canDrown() {
		return canDrown;
	}

	public boolean supportsBoating() {
		return supportsBoating;
	}

	public static final class Properties {
		private int viscosity = 1000;
		private int density = 1000;
		private double motionScale = 0.014D;
		private boolean canConvertToSource;
		private boolean canDrown;
		private boolean supportsBoating;

		private Properties() {
		}

		public static Properties create() {
			return new Properties();
		}

		public Properties viscosity(int viscosity) {
			this.viscosity = viscosity;
			return this;
		}

		public Properties density(int density) {
			this.density = density;
			return this;
		}

		public Properties motionScale(double motionScale) {
			this.motionScale = motionScale;
			return this;
		}

		public Properties canConvertToSource(boolean canConvertToSource) {
			this.canConvertToSource = canConvertToSource;
			return this;
		}

		public Properties canDrown(boolean canDrown) {
			this.canDrown = canDrown;
			return this;
		}

		public Properties supportsBoating(boolean supportsBoating) {
			this.supportsBoating = supportsBoating;
			return this;
		}
	}
}
