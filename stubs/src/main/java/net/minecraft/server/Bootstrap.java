// Stand-in for the game's Bootstrap: loads the vanilla constant classes so they register themselves.
package net.minecraft.server;

import net.minecraft.world.item.CreativeModeTabs;

public class Bootstrap {
	private static final String[] CONSTANT_CLASSES = {
			"net.minecraft.sounds.SoundEvents",
			"net.minecraft.world.level.block.Blocks",
			"net.minecraft.world.level.block.entity.BlockEntityType",
			"net.minecraft.world.effect.MobEffects",
			"net.minecraft.world.entity.EntityType",
			"net.minecraft.world.item.Items",
			"net.minecraft.world.item.crafting.RecipeSerializer",
			"net.minecraft.core.particles.ParticleTypes",
			"net.minecraft.world.entity.ai.attributes.Attributes" };
	private static boolean done;

	public static synchronized void bootStrap() {
		if (done)
			return;
		done = true;
		for (String name : CONSTANT_CLASSES) {
			try {
				// Only forces each class to initialize; the game's Bootstrap.bootStrap also fills
				// and freezes the built-in registries.
				Class.forName(name, true, Bootstrap.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Bootstrap: missing " + name, e);
			}
		}
		CreativeModeTabs.bootstrap();
	}

	public static boolean isBootstrapped() {
		return done;
	}
}
