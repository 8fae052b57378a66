/*
 * Client-side registration of the layer definitions for eleven hand-built models. During
 * EntityRenderersEvent.RegisterLayerDefinitions each model class's LAYER_LOCATION key is paired
 * with its createBodyLayer factory, so renderers that later bake a part from that key find its
 * mesh.
 */
package com.gallatix.macabre.init;

import com.gallatix.macabre.client.model.Modelacidpartbig;
import com.gallatix.macabre.client.model.Modelbloodpartbig;
import com.gallatix.macabre.client.model.Modelbloodslash;
import com.gallatix.macabre.client.model.Modelgomoriablock;
import com.gallatix.macabre.client.model.Modelmorpproj;
import com.gallatix.macabre.client.model.Modelmortemlarge;
import com.gallatix.macabre.client.model.Modelspearproj;
import com.gallatix.macabre.client.model.Modelvikingboots;
import com.gallatix.macabre.client.model.Modelvikingchestplate;
import com.gallatix.macabre.client.model.Modelvikinghelmet;
import com.gallatix.macabre.client.model.Modelvikingtrousers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, where this client event and these model
 * classes are not available.
 */
@EventBusSubscriber(Dist.CLIENT)
public class MacabreModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Only the factory reference is handed over here and createBodyLayer is called later when
		// layers are built; a model whose key is absent from this list has no definition to bake,
		// so each new model needs its own line and a key distinct from the others.
		event.registerLayerDefinition(Modelvikingboots.LAYER_LOCATION, Modelvikingboots::createBodyLayer);
		event.registerLayerDefinition(Modelmortemlarge.LAYER_LOCATION, Modelmortemlarge::createBodyLayer);
		event.registerLayerDefinition(Modelspearproj.LAYER_LOCATION, Modelspearproj::createBodyLayer);
		event.registerLayerDefinition(Modelgomoriablock.LAYER_LOCATION, Modelgomoriablock::createBodyLayer);
		event.registerLayerDefinition(Modelmorpproj.LAYER_LOCATION, Modelmorpproj::createBodyLayer);
		event.registerLayerDefinition(Modelacidpartbig.LAYER_LOCATION, Modelacidpartbig::createBodyLayer);
		event.registerLayerDefinition(Modelvikingtrousers.LAYER_LOCATION, Modelvikingtrousers::createBodyLayer);
		event.registerLayerDefinition(Modelbloodpartbig.LAYER_LOCATION, Modelbloodpartbig::createBodyLayer);
		event.registerLayerDefinition(Modelbloodslash.LAYER_LOCATION, Modelbloodslash::createBodyLayer);
		event.registerLayerDefinition(Modelvikinghelmet.LAYER_LOCATION, Modelvikinghelmet::createBodyLayer);
		event.registerLayerDefinition(Modelvikingchestplate.LAYER_LOCATION, Modelvikingchestplate::createBodyLayer);
	}
}
