package com.gallatix.macabre.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

public class Modelvikinghelmet extends EntityModel<HumanoidRenderState> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("macabre", "modelvikinghelmet"), "main");

	public Modelvikinghelmet(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The model's boxes are part of its art, which is not in the project: the layer is an empty root.
		MeshDefinition meshdefinition = new MeshDefinition();
		return LayerDefinition.create(meshdefinition, 64, 64);
	}
}
