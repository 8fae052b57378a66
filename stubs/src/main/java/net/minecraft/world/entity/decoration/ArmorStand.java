// Stand-in for the game's ArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
	/**
	 * A plain field here; the game keeps this flag in synced entity data.
	 */
	private boolean marker;

	public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
		super(type, level);
	}

	public ArmorStand(Level level, double x, double y, double z) {
		this(EntityType.ARMOR_STAND, level);
		setPos(x, y, z);
	}

	public boolean isMarker() { return marker; }
	public void setMarker(boolean marker) { this.marker = marker; }

	@Override
	public boolean isPickable() { return super.isPickable() && !marker; }
}
