// Stand-in for GeckoLib's GeoRenderState: render-state data held by DataTicket.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public interface GeoRenderState {
	Map<DataTicket<?>, Object> getDataMap();

	default <D> void addGeckolibData(DataTicket<D> ticket, D data) {
		getDataMap().put(ticket, data);
	}

	default boolean hasGeckolibData(DataTicket<?> ticket) {
		return getDataMap().containsKey(ticket);
	}

	@SuppressWarnings("unchecked")
	default <D> D getGeckolibData(DataTicket<D> ticket) {
		return (D) getDataMap().get(ticket);
	}

	default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		D data = getGeckolibData(ticket);
		return data != null ? data : defaultValue;
	}
}
