/*
 * Each player tick, on both sides, checks the main-hand and off-hand stacks and stops unless one
 * holds a GeoItem. On the server it first makes sure such stacks have a GeckoLib id. On both sides
 * apply then reads the geckoAnim string from the stack's custom data and clears it. On the client
 * a non-empty request sets the item's animationprocedure field and stores a countdown in RESET.
 * Later ticks with no request count the entry down and set "empty" once it runs out.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.item.ChaniswordItem;
import com.gallatix.macabre.item.GrossbowItem;
import com.gallatix.macabre.item.MarrowWingsItem;
import com.gallatix.macabre.item.MawshieldItem;
import com.gallatix.macabre.item.PumpItem;
import com.gallatix.macabre.item.ShorganItem;
import com.gallatix.macabre.item.SpearplunderItem;
import com.gallatix.macabre.item.StagnantArmsItem;
import com.gallatix.macabre.item.TrueGorescytheItem;
import com.gallatix.macabre.item.TumorCrownItem;
import com.gallatix.macabre.item.ValamonAxeItem;
import com.gallatix.macabre.item.ValamonGutWhipItem;
import com.gallatix.macabre.item.ValamonSickleItem;
import com.geckolib.animatable.GeoItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Plays the animations Macabre's GeckoLib items request through the
 * "geckoAnim" custom data tag. Each tick the tag is consumed; on the client the
 * requested animation is set on the item and held for an item-specific number
 * of ticks before the item returns to its idle state ("empty").
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreItemAnimations {
	private MacabreItemAnimations() {}

	/**
	 * Ticks left are kept per Item, not per stack, so when both hands hold the same item, apply
	 * counts one shared entry down twice in each tick.
	 */
	private static final Map<Item, Integer> RESET = new ConcurrentHashMap<>();
	/**
	 * Default hold, in ticks, for items that have no rule of their own in resetTicks.
	 */
	private static final int RESET_TICKS = 40;

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		ItemStack main = player.getMainHandItem();
		ItemStack off = player.getOffhandItem();
		if (!(main.getItem() instanceof GeoItem) && !(off.getItem() instanceof GeoItem)) return;
		boolean client = player.level().isClientSide();
		// On the server, make sure each held GeoItem stack has a GeckoLib id.
		if (!client && player.level() instanceof ServerLevel sl) {
			if (main.getItem() instanceof GeoItem) GeoItem.getOrAssignId(main, sl);
			if (off.getItem() instanceof GeoItem) GeoItem.getOrAssignId(off, sl);
		}
		apply(main, client);
		apply(off, client);
	}

	private static void apply(ItemStack stack, boolean client) {
		Item item = stack.getItem();
		if (!(item instanceof GeoItem)) return;
		CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		String anim = tag.getStringOr("geckoAnim", "");
		if (!anim.isEmpty()) {
			// Clearing the tag consumes the request, so the animation is not restarted on the next
			// tick. This runs on both sides, so the server's stack is cleared as well.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putString("geckoAnim", ""));
			if (client) {
				setAnimation(item, anim);
				int delay = resetTicks(item, anim);
				// A delay of zero or less drops any pending countdown, so the animation stays set
				// with no automatic return to empty.
				if (delay > 0) RESET.put(item, delay);
				else RESET.remove(item);
			}
		} else if (client) {
			Integer left = RESET.get(item);
			if (left != null) {
				// With a stored 40, each later tick without a request lowers it. When the value
				// read is 1, the entry is removed and empty is set, 40 ticks after the request.
				if (left <= 1) { RESET.remove(item); setAnimation(item, "empty"); }
				else RESET.put(item, left - 1);
			}
		}
	}

	private static int resetTicks(Item item, String anim) {
		// Grossbow request "1" holds for 16 ticks; any other grossbow request returns -1, so that
		// animation stays until a new request arrives.
		if (item instanceof GrossbowItem) return anim.equals("1") ? 16 : -1;
		if (item instanceof ValamonGutWhipItem) return 30;
		return RESET_TICKS;
	}

	private static void setAnimation(Item item, String anim) {
		// Each listed class has its own animationprocedure field, so each class needs its own
		// branch. A GeoItem not listed here gets no animation change, though its countdown in
		// RESET still runs.
		if (item instanceof ChaniswordItem i) i.animationprocedure = anim;
		else if (item instanceof GrossbowItem i) i.animationprocedure = anim;
		else if (item instanceof MarrowWingsItem i) i.animationprocedure = anim;
		else if (item instanceof MawshieldItem i) i.animationprocedure = anim;
		else if (item instanceof PumpItem i) i.animationprocedure = anim;
		else if (item instanceof ShorganItem i) i.animationprocedure = anim;
		else if (item instanceof SpearplunderItem i) i.animationprocedure = anim;
		else if (item instanceof StagnantArmsItem i) i.animationprocedure = anim;
		else if (item instanceof TrueGorescytheItem i) i.animationprocedure = anim;
		else if (item instanceof TumorCrownItem i) i.animationprocedure = anim;
		else if (item instanceof ValamonAxeItem i) i.animationprocedure = anim;
		else if (item instanceof ValamonGutWhipItem i) i.animationprocedure = anim;
		else if (item instanceof ValamonSickleItem i) i.animationprocedure = anim;
	}
}
