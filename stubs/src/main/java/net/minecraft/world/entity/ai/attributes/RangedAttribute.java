// Stand-in for the game's RangedAttribute.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
	private final double minValue;
	private final double maxValue;

	public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
		super(descriptionId, defaultValue);
		this.minValue = min;
		this.maxValue = max;
		if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
		// Here one message covers a default below the minimum or above the maximum; the game
		// throws a separate message for each case.
		if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value out of range");
	}

	public double getMinValue() { return minValue; }
	public double getMaxValue() { return maxValue; }

	@Override
	public double sanitizeValue(double value) {
		return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
	}
}
