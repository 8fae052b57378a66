// Stand-in for the game's EntityRenderState: what a renderer extracted from an entity for one frame (GeckoLib data included).
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements GeoRenderState {
	public static final int NO_OUTLINE = 0;

	public EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public float partialTick;
	public float boundingBoxWidth;
	public float boundingBoxHeight;
	public float eyeHeight;
	public double distanceToCameraSq;
	public boolean isInvisible;
	public boolean isDiscrete;
	public boolean displayFireAnimation;
	public int lightCoords = 15728880;
	public int outlineColor = NO_OUTLINE;
	public float shadowRadius;
	/** The shadow patches under the entity this frame (one under its feet while it casts a shadow); empty = no shadow. */
	public final java.util.List<ShadowPiece> shadowPieces = new java.util.ArrayList<>();

	/** A patch of shadow at an offset from the entity, with its radius and opacity. */
	public record ShadowPiece(float relativeX, float relativeY, float relativeZ, float radius, float alpha) {
	}
	private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

	private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

	/** NeoForge's extra per-state data, set by render state modifiers. */
	public <T> void setRenderData(ContextKey<T> key, T data) {
		if (data == null) renderData.remove(key);
		else renderData.put(key, data);
	}

	@SuppressWarnings("unchecked")
	public <T> T getRenderData(ContextKey<T> key) {
		return (T) renderData.get(key);
	}

	public <T> T getRenderDataOrDefault(ContextKey<T> key, T defaultValue) {
		T data = getRenderData(key);
		return data != null ? data : defaultValue;
	}

	@Override
	public Map<DataTicket<?>, Object> getDataMap() {
		return geckolibData;
	}

	public boolean appearsGlowing() {
		return outlineColor != NO_OUTLINE;
	}
}
