// Stand-in for the game's Attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final double defaultValue;
	private boolean syncable;
	private final String descriptionId;

	protected Attribute(String descriptionId, double defaultValue) {
		this.defaultValue = defaultValue;
		this.descriptionId = descriptionId;
	}

	public double getDefaultValue() { return defaultValue; }
	public boolean isClientSyncable() { return syncable; }
	public Attribute setSyncable(boolean syncable) { this.syncable = syncable; return this; }
	public double sanitizeValue(double value) { return value; }
	public String getDescriptionId() { return descriptionId; }
}
