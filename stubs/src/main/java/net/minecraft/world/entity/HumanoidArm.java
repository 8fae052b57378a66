// Stand-in for the game's HumanoidArm.
package net.minecraft.world.entity;

public enum HumanoidArm {
	LEFT("left"), RIGHT("right");

	private final String name;

	HumanoidArm(String name) {
		this.name = name;
	}

	public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
	public String getSerializedName() { return name; }
}
