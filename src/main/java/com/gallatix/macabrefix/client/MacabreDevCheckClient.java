/*
 * Automates a client start while a devcheck_client file exists in the working directory. The first
 * title screen opens the world named in the file. After that, every confirm or backup-confirm
 * screen has its first button pressed. The opened flag limits the world open to once per session.
 * The file is checked on every screen init, so deleting it stops both steps.
 */
package com.gallatix.macabrefix.client;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.LoggerFactory;

/**
 * Dev-only smoke test, active while a file named {@code devcheck_client} exists in the working
 * directory: on the title screen, opens the world named in that file, then presses the first button
 * of any confirm or backup-confirm prompt that follows.
 */
@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class MacabreDevCheckClient {
    private static boolean opened;

    private MacabreDevCheckClient() {
    }

    @SubscribeEvent
    public static void onScreen(ScreenEvent.Init.Post event) {
        Path file = Path.of("devcheck_client");
        if (!Files.exists(file)) return;
        // Once the world open has started, every non-title screen goes to confirm(); later title
        // screens do nothing.
        if (opened && !(event.getScreen() instanceof TitleScreen)) {
            confirm(event);
            return;
        }
        if (!opened && event.getScreen() instanceof TitleScreen) {
            opened = true;
            try {
                // Trimming keeps a trailing newline in the file from becoming part of the world
                // name.
                String world = Files.readString(file).trim();
                Minecraft.getInstance().createWorldOpenFlows().openWorld(world, () -> {
                });
            } catch (Exception e) {
                LoggerFactory.getLogger("macabre")
                        .warn("[devcheck] could not open world: {}", e.toString());
            }
        }
    }

    private static void confirm(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof ConfirmScreen
                || screen instanceof BackupConfirmScreen)) return;
        for (GuiEventListener w : event.getListenersList()) {
            if (!(w instanceof Button b)) continue;
            LoggerFactory.getLogger("macabre")
                    .info("[devcheck] confirming {}: {}",
                            screen.getTitle().getString(),
                            b.getMessage().getString());
            // The press is queued on the client's executor rather than run at once during the init
            // event.
            final Button pressTarget = b;
            // 257 is the Enter key code
            Minecraft.getInstance()
                    .execute(() -> pressTarget.onPress(new KeyEvent(257, 0, 0)));
            // Only the first Button in listener order is pressed.
            return;
        }
    }
}
