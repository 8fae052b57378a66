package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreGorenomicon;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client-side mirror of the Gorenomicon's discovery set, plus tracking of which entries are new
 * (discovered but not yet seen). Both sets clear on logout.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class GorenomiconClient {
    /**
     * LinkedHashSet keeps the order the server sent, so iteration follows the server's list.
     */
    public static final Set<String> DISCOVERED = new LinkedHashSet<>();
    private static final Set<String> SEEN = new HashSet<>();
    private static boolean synced;

    private GorenomiconClient() {
    }

    /** Replaces the local discovery set from the server's list. */
    public static void setDiscovered(final List<String> ids) {
        // Each sync replaces the set rather than merging into it. Ids the server drops vanish here
        // but stay in SEEN until logout.
        DISCOVERED.clear();
        DISCOVERED.addAll(ids);
        if (!synced) {
            // the first sync marks the existing entries as already seen, so only later
            // discoveries are flagged as new
            SEEN.addAll(ids);
            synced = true;
        }
    }

    public static boolean isNew(final String id) {
        // An entry counts as new only while it is discovered and not yet seen.
        return DISCOVERED.contains(id) && !SEEN.contains(id);
    }

    public static void markSeen(final String id) {
        SEEN.add(id);
    }

    public static void markAllSeen() {
        SEEN.addAll(DISCOVERED);
    }

    @SubscribeEvent
    public static void onLogout(final ClientPlayerNetworkEvent.LoggingOut event) {
        DISCOVERED.clear();
        SEEN.clear();
        // Resetting synced means the next world's first sync again marks everything already known
        // as seen.
        GorenomiconClient.synced = false;
    }

    /** Right-clicking while holding the Gorenomicon opens the book screen on the client. */
    @SubscribeEvent
    public static void onRightClick(final PlayerInteractEvent.RightClickItem event) {
        // The event fires on both sides; only the client opens the screen.
        if (event.getSide().isServer()) {
            return;
        }
        if (event.getItemStack().getItem() != MacabreGorenomicon.GORENOMICON) {
            return;
        }
        Minecraft.getInstance().gui.setScreen(new GorenomiconScreen());
        // Cancelling with SUCCESS skips the item's normal use and counts the click as handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
