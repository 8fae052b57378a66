// Stand-in for GeckoLib's DataTickets: the tickets GeckoLib itself fills in a render state.
package com.geckolib.constant;

import com.geckolib.constant.dataticket.DataTicket;

public final class DataTickets {
	public static final DataTicket<Double> TICK = DataTicket.create("tick", Double.class);
	public static final DataTicket<Float> PARTIAL_TICK = DataTicket.create("partial_tick", Float.class);
	public static final DataTicket<Boolean> IS_MOVING = DataTicket.create("is_moving", Boolean.class);
	public static final DataTicket<Integer> RENDER_COLOR = DataTicket.create("render_color", Integer.class);
	public static final DataTicket<Integer> PACKED_LIGHT = DataTicket.create("packed_light", Integer.class);

	private DataTickets() {
	}
}
