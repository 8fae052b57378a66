// Stand-in for the game's PlayerModelType.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
	WIDE("default"), SLIM("slim");

	private final String name;

	PlayerModelType(String name) {
		this.name = name;
	}

	public String getSerializedName() { return name; }
}
