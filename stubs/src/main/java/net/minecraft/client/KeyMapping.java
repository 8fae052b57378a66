// Stand-in for the game's KeyMapping: a named key with its pressed state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Keys are plain int codes, with mouse buttons as the negative constants, where the game keeps an
 * InputConstants.Key of the given type; the second constructor drops that type here.
 */
public class KeyMapping {
	public static final int UNBOUND = -1;
	public static final int MOUSE_LEFT = -100;
	public static final int MOUSE_RIGHT = -99;
	public static final int MOUSE_MIDDLE = -98;
	private final String name;
	private final Category category;
	private int key;
	private boolean down;
	private int clickCount;

	private final IKeyConflictContext conflictContext;

	public KeyMapping(String name, int key, Category category) {
		this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, key, category);
	}

	public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
		this.conflictContext = conflictContext;
	}

	public IKeyConflictContext getKeyConflictContext() {
		return this.conflictContext;
	}

	public String getName() {
		return this.name;
	}

	public Category getCategory() {
		return this.category;
	}

	public int getKey() {
		return this.key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public boolean isUnbound() {
		return this.key == UNBOUND;
	}

	public boolean isDown() {
		return this.down;
	}

	/** Presses or releases the key; a press queues one click. */
	public void setDown(boolean down) {
		// A press also queues a click here, while the game's setDown only sets the state and its
		// keyboard handler clicks separately.
		if (down && !this.down) this.clickCount++;
		this.down = down;
	}

	public void click() {
		this.clickCount++;
	}

	public boolean consumeClick() {
		if (this.clickCount == 0) return false;
		this.clickCount--;
		return true;
	}

	public Component getTranslatedKeyMessage() {
		return Component.literal(keyName(this.key));
	}

	private static String keyName(int key) {
		if (key == UNBOUND) return "None";
		if (key == MOUSE_LEFT) return "Left Button";
		if (key == MOUSE_RIGHT) return "Right Button";
		if (key == MOUSE_MIDDLE) return "Middle Button";
		if (key >= 32 && key < 127) return String.valueOf((char) key);
		return "Key " + key;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public record Category(Identifier id) {
		public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
		public static final Category GAMEPLAY = new Category(Identifier.withDefaultNamespace("gameplay"));
		public static final Category INVENTORY = new Category(Identifier.withDefaultNamespace("inventory"));
		public static final Category MISC = new Category(Identifier.withDefaultNamespace("misc"));
	}
}
