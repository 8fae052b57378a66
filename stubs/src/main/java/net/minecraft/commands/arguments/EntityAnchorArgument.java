// Stand-in for the game's EntityAnchorArgument: which point of an entity (feet or eyes) a look or position refers to.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
	public enum Anchor {
		FEET, EYES;

		public Vec3 apply(Entity entity) {
			Vec3 pos = entity.position();
			return this == EYES ? new Vec3(pos.x, pos.y + entity.getEyeHeight(), pos.z) : pos;
		}
	}
}
