// Stand-in for the game's PartDefinition: a model part definition, baked into a ModelPart (no boxes are defined through it yet).
package net.minecraft.client.model.geom.builders;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class PartDefinition {
	public ModelPart bake() {
		return new ModelPart(List.of(), Map.of());
	}
}
