// Stand-in for the game's Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean invulnerable;
	public boolean flying;
	public boolean mayfly;
	public boolean instabuild;
	public boolean mayBuild = true;
	private float flyingSpeed = 0.05F;
	private float walkingSpeed = 0.1F;

	public float getFlyingSpeed() { return flyingSpeed; }
	public void setFlyingSpeed(float speed) { this.flyingSpeed = speed; }
	public float getWalkingSpeed() { return walkingSpeed; }
	public void setWalkingSpeed(float speed) { this.walkingSpeed = speed; }

	public void copyFrom(Abilities other) {
		invulnerable = other.invulnerable;
		flying = other.flying;
		mayfly = other.mayfly;
		instabuild = other.instabuild;
		mayBuild = other.mayBuild;
		flyingSpeed = other.flyingSpeed;
		walkingSpeed = other.walkingSpeed;
	}
}
