// Stand-in for the game's Criterion: the trigger a criterion listens to and the conditions of its trigger instance (as in the advancement's JSON).
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.Identifier;

public record Criterion(Identifier trigger, JsonObject conditions) {
}
