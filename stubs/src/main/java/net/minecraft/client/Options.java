// Stand-in for the game's Options: the client settings, with their defaults.
package net.minecraft.client;

import net.minecraft.server.level.ParticleStatus;

public class Options {
	public boolean smoothCamera;
	public final KeyMapping keyUp = new KeyMapping("key.forward", 87, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyLeft = new KeyMapping("key.left", 65, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyDown = new KeyMapping("key.back", 83, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyRight = new KeyMapping("key.right", 68, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyJump = new KeyMapping("key.jump", 32, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, KeyMapping.Category.MOVEMENT);
	public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyMapping.MOUSE_LEFT, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping keyUse = new KeyMapping("key.use", KeyMapping.MOUSE_RIGHT, KeyMapping.Category.GAMEPLAY);
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, KeyMapping.Category.INVENTORY);
	public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 70, KeyMapping.Category.INVENTORY);
	public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, KeyMapping.Category.INVENTORY);
	/**
	 * Lists only these twelve bindings, unlike the game, whose array also holds chat, the hotbar
	 * slots and many more.
	 */
	public final KeyMapping[] keyMappings = {keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyDrop, keyInventory, keySwapOffhand};
	private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
	private final OptionInstance<Integer> weatherRadius = new OptionInstance<>("options.weatherRadius", 10);
	private final OptionInstance<ParticleStatus> particles = new OptionInstance<>("options.particles", ParticleStatus.ALL);
	private final OptionInstance<Integer> renderDistance = new OptionInstance<>("options.renderDistance", 12);

	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return this.cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public OptionInstance<Integer> fov() {
		return this.fov;
	}

	public OptionInstance<Integer> weatherRadius() {
		return this.weatherRadius;
	}

	public OptionInstance<ParticleStatus> particles() {
		return this.particles;
	}

	public OptionInstance<Integer> renderDistance() {
		return this.renderDistance;
	}

	public int getEffectiveRenderDistance() {
		// Returns the setting as it is; the game caps it by the server's view distance when the
		// server has sent one.
		return this.renderDistance.get();
	}
}
