/*
 * Registers the grafted stick recipe serializer under macabre:grafted_stick when the recipe
 * serializer registry fires.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registers the grafted stick recipe serializer.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreRecipes {

    private MacabreRecipes() {}

    public static RecipeSerializer<GraftedStickRecipe> GRAFTED_STICK;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.RECIPE_SERIALIZER, helper -> {
            // GRAFTED_STICK is the same instance as GraftedStickRecipe.SERIALIZER and stays null
            // until this registration runs.
            GRAFTED_STICK = GraftedStickRecipe.SERIALIZER;
            helper.register(Identifier.fromNamespaceAndPath("macabre", "grafted_stick"), GRAFTED_STICK);
        });
    }

}
