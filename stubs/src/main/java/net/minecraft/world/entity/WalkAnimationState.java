// Stand-in for the game's WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;
	private float positionScale = 1.0F;

	public void setSpeed(float speed) { this.speed = speed; }

	public void update(float target, float factor, float positionScale) {
		this.speedOld = speed;
		this.speed += (target - speed) * factor;
		this.position += speed;
		this.positionScale = positionScale;
	}

	public void update(float target, float factor) { update(target, factor, 1.0F); }
	public void stop() { speedOld = 0; speed = 0; position = 0; }
	public float speed() { return speed; }
	public float speed(float partialTick) { return Math.min(speedOld + (speed - speedOld) * partialTick, 1.0F); }
	public float position() { return position * positionScale; }
	public float position(float partialTick) { return (position - speed * (1.0F - partialTick)) * positionScale; }
	public boolean isMoving() { return speed > 1.0E-5F; }
}
