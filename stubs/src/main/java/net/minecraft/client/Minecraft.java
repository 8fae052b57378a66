// Stand-in for the game's Minecraft: the one headless client, viewing the host's world.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
	private static Minecraft instance;

	public LocalPlayer player;
	public ClientLevel level;
	public HitResult hitResult;
	public MultiPlayerGameMode gameMode;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Gui gui;
	public final ParticleEngine particleEngine = new ParticleEngine();
	public final DebugScreenOverlay debugOverlay;
	public final File gameDirectory;
	private final SoundManager soundManager = new SoundManager();
	private final TextureManager textureManager = new TextureManager();
	private final SkinManager skinManager = new SkinManager();
	private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
	public final GameRenderer gameRenderer;
	public final HeadlessLevelRenderer levelRenderer = new HeadlessLevelRenderer(this);
	private final Camera camera;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private ClientPacketListener connection;
	private Entity cameraEntity;
	private final Window window = new Window(480, 270);
	private long clientTicks;
	private AbstractContainerMenu shownMenu;
	private double mouseX = -1;
	private double mouseY = -1;
	private float fov = 70.0f;
	private float cameraRoll;
	private float[] fogColor = {0.7529412f, 0.84705883f, 1.0f};
	private GuiGraphicsExtractor lastFrame;

	public Minecraft(File gameDirectory) {
		this.gameDirectory = gameDirectory;
		this.gui = new Gui(this);
		this.gameRenderer = new GameRenderer(this);
		this.camera = this.gameRenderer.mainCamera();
		this.debugOverlay = new DebugScreenOverlay(this);
	}

	/** Makes the client and sets it as the instance getInstance() returns. */
	public static Minecraft create(Path gameDirectory) {
		Minecraft mc = new Minecraft(gameDirectory.toFile());
		setInstance(mc);
		return mc;
	}

	public static void setInstance(Minecraft mc) {
		instance = mc;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/** Shows the given server level and player: a ClientLevel mirroring the level and a LocalPlayer mirroring the player. */
	public void joinWorld(Level serverLevel, Player serverPlayer) {
		if (this.level != null) this.level.disconnect();
		this.level = new ClientLevel(serverLevel, this);
		this.player = new LocalPlayer(this, this.level, serverPlayer);
		this.player.syncFromServer();
		this.cameraEntity = this.player;
		this.gameMode = new MultiPlayerGameMode(this, serverPlayer);
		this.connection = new ClientPacketListener(this);
		this.connection.addPlayer(serverPlayer.getGameProfile());
		this.particleEngine.setLevel(this.level);
		this.gui.setScreen(null);
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(this.player));
	}

	public void leaveWorld() {
		if (this.player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(this.player));
		if (this.level != null) this.level.disconnect();
		this.level = null;
		this.player = null;
		this.cameraEntity = null;
		this.gameMode = null;
		this.connection = null;
		this.hitResult = null;
		this.particleEngine.setLevel(null);
		this.soundManager.stop();
	}

	/** One client tick: player mirror, ClientTickEvent.Pre, queued tasks, screen, sounds, the level's entities, particles, ClientTickEvent.Post. */
	public void tick() {
		this.clientTicks++;
		if (this.player != null) {
			this.player.syncFromServer();
			followServerMenu();
		}
		pick(1.0f);
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		runTasks();
		this.gui.tick();
		if (this.player != null && this.gui.screen() == null) handleKeybinds();
		boolean paused = isPaused();
		this.deltaTracker.setPaused(paused);
		this.soundManager.tick(paused);
		if (!paused && this.level != null) {
			if (this.player != null) {
				// the client's own player ticks on the client (its tick events; its state is the server's copy)
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this.player));
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this.player));
			}
			this.level.tickEntities();
			this.particleEngine.tick();
			this.levelRenderer.tickRain(this.level, this.camera, this.clientTicks);
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		if (this.player != null) this.player.sendPosition();
	}

	/** The in-game keys, as the game handles them each tick: inventory, swap hands, drop. */
	private void handleKeybinds() {
		while (this.options.keyInventory.consumeClick())
			this.gui.setScreen(this.player.hasInfiniteMaterials()
					? new net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen(this.player, this.level.enabledFeatures(), false)
					: new net.minecraft.client.gui.screens.inventory.InventoryScreen(this.player));
		while (this.options.keySwapOffhand.consumeClick())
			if (!this.player.isSpectator() && this.player.serverPlayer() instanceof ServerPlayer sp) sp.connection.handleSwapHands();
		while (this.options.keyDrop.consumeClick())
			if (!this.player.isSpectator() && this.player.serverPlayer() instanceof ServerPlayer sp && sp.connection.handleDrop(false))
				this.player.swing(InteractionHand.MAIN_HAND);
	}

	public long getClientTicks() {
		return this.clientTicks;
	}

	private void runTasks() {
		Runnable task;
		while ((task = this.tasks.poll()) != null) task.run();
	}

	/** Runs the task at the start of the next client tick, as on the game's render thread. */
	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	/** Draws one frame of the GUI (HUD events, then the screen) onto a new image of the window size. */
	public BufferedImage renderFrame(float partialTick) {
		BufferedImage image = new BufferedImage(this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
		// the 3D world is not drawn (no GPU): the frame starts black under the GUI
		java.awt.Graphics2D g2 = image.createGraphics();
		g2.setColor(java.awt.Color.BLACK);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2.dispose();
		renderFrame(graphics, partialTick);
		this.lastFrame = graphics;
		return image;
	}

	/** Draws one frame into the given graphics: camera angles and FOV events, the HUD unless hidden, the debug overlay, then the current screen. */
	public void renderFrame(GuiGraphicsExtractor graphics, float partialTick) {
		this.deltaTracker.setPartialTick(partialTick);
		NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(this.deltaTracker));
		if (this.cameraEntity != null) {
			this.camera.setup(this.cameraEntity, partialTick);
			ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
					new ViewportEvent.ComputeCameraAngles(this.camera, partialTick, this.camera.getYRot(), this.camera.getXRot(), 0.0f));
			this.camera.setRotation(angles.getYaw(), angles.getPitch());
			this.cameraRoll = angles.getRoll();
			this.fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(this.camera, partialTick, this.options.fov().get(), true)).getFOV();
			if (this.level != null) computeFogColor(partialTick);
			if (this.level != null) this.levelRenderer.render(this.level, this.camera, this.fov, partialTick, graphics.guiWidth(), graphics.guiHeight());
		}
		if (this.level != null) this.gui.extractRenderState(graphics, this.deltaTracker);
		if (this.debugOverlay.showDebugScreen()) this.debugOverlay.extractRenderState(graphics);
		Screen screen = this.gui.screen();
		if (screen != null) {
			int mx = (int) this.mouseX, my = (int) this.mouseY;
			if (!NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ScreenEvent.Render.Pre(screen, graphics, mx, my, partialTick)).isCanceled()) {
				screen.extractRenderState(graphics, mx, my, partialTick);
				NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ScreenEvent.Render.Post(screen, graphics, mx, my, partialTick));
			}
		}
		graphics.extractDeferredElements();
		NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(this.deltaTracker));
	}

	/** Fog colour: the overworld's, changed by the dimension's special effects, then by ViewportEvent.ComputeFogColor. */
	private void computeFogColor(float partialTick) {
		Vec3 color = new Vec3(0.7529412, 0.84705883, 1.0);
		DimensionSpecialEffects effects = this.level.effects();
		if (effects != null) {
			float sunHeight = (float) Math.cos(this.level.getDayTime() % 24000L / 24000.0 * Math.PI * 2.0);
			color = effects.getBrightnessDependentFogColor(color, sunHeight);
		}
		ViewportEvent.ComputeFogColor event = NeoForge.EVENT_BUS.post(
				new ViewportEvent.ComputeFogColor(this.camera, partialTick, (float) color.x, (float) color.y, (float) color.z));
		this.fogColor = new float[] {event.getRed(), event.getGreen(), event.getBlue()};
	}

	/** The fog colour (r, g, b) of the last frame. */
	public float[] getFogColor() {
		return this.fogColor;
	}

	/** The field of view of the last frame, after ViewportEvent.ComputeFov. */
	public float getFov() {
		return this.fov;
	}

	/** The camera roll of the last frame, after ViewportEvent.ComputeCameraAngles. */
	public float getCameraRoll() {
		return this.cameraRoll;
	}

	/** Renders a frame and writes it as a PNG. */
	public Path saveScreenshot(Path png) throws IOException {
		BufferedImage image = renderFrame(this.deltaTracker.getGameTimeDeltaPartialTick(true));
		if (png.getParent() != null) Files.createDirectories(png.getParent());
		ImageIO.write(image, "png", png.toFile());
		return png;
	}

	/** The graphics of the last frame drawn by renderFrame(float): texts, blits and items drawn. */
	public GuiGraphicsExtractor lastFrame() {
		return this.lastFrame;
	}

	/** Opens the screen of a menu the server opened for the player, and closes it when the server closed the menu. */
	private void followServerMenu() {
		Player server = this.player.serverPlayer();
		AbstractContainerMenu menu = server.containerMenu;
		if (menu == this.shownMenu) return;
		this.shownMenu = menu;
		Screen current = this.gui.screen();
		if (menu == null || menu == server.inventoryMenu) {
			if (current instanceof AbstractContainerScreen<?>) this.gui.setScreen(null);
			return;
		}
		Component title = server instanceof ServerPlayer sp && sp.lastMenuTitle != null ? sp.lastMenuTitle : Component.empty();
		MenuScreens.open(menu, this.player.getInventory(), title);
	}

	/** Moves the mouse over the GUI (GUI coordinates); frames draw hover state from it. */
	public void moveMouse(double x, double y) {
		this.mouseX = x;
		this.mouseY = y;
	}

	/** Clicks (press and release) at the GUI position on the current screen; true when the screen took it. */
	public boolean clickScreen(double x, double y, int button) {
		moveMouse(x, y);
		Screen screen = this.gui.screen();
		if (screen == null) return false;
		MouseButtonEvent event = new MouseButtonEvent(x, y, button);
		boolean taken = screen.mouseClicked(event, false);
		screen.mouseReleased(event);
		return taken;
	}

	/** Turns the mouse wheel over the GUI position on the current screen. */
	public boolean scrollScreen(double x, double y, double amount) {
		moveMouse(x, y);
		Screen screen = this.gui.screen();
		return screen != null && screen.mouseScrolled(x, y, 0.0, amount);
	}

	/** Presses a key on the current screen (256 Escape, 257 Enter), or in game when no screen is open. */
	public boolean pressKey(int key) {
		Screen screen = this.gui.screen();
		if (screen == null) {
			// in game, as the game's keyboard handler does: each key mapping bound to the key is clicked
			boolean clicked = false;
			for (KeyMapping mapping : keyMappings(key)) {
				mapping.click();
				clicked = true;
			}
			return clicked;
		}
		return screen.keyPressed(new KeyEvent(key, 0, 0));
	}

	/** Holds the key down or lets it go: every key mapping bound to it (a press also counts as a click). */
	public boolean setKeyDown(int key, boolean down) {
		java.util.List<KeyMapping> bound = keyMappings(key);
		for (KeyMapping mapping : bound) mapping.setDown(down);
		return !bound.isEmpty();
	}

	/** The game's own key mappings and the registered ones bound to the key. */
	private java.util.List<KeyMapping> keyMappings(int key) {
		java.util.List<KeyMapping> bound = new java.util.ArrayList<>();
		for (KeyMapping mapping : this.options.keyMappings)
			if (mapping.getKey() == key) bound.add(mapping);
		for (KeyMapping mapping : net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent.mappings())
			if (mapping.getKey() == key) bound.add(mapping);
		return bound;
	}

	/** Works out hitResult: the block or entity the camera entity looks at. */
	public void pick(float partialTick) {
		Entity viewer = this.cameraEntity;
		if (viewer == null || this.level == null) {
			this.hitResult = null;
			return;
		}
		Entity except = this.player != null && viewer == this.player ? this.player.serverPlayer() : viewer;
		this.hitResult = ClientPick.pick(this.level, viewer, except, partialTick);
	}

	/** The attack key was pressed: posts InputEvent.InteractionKeyMappingTriggered; true when the attack should go ahead. */
	public boolean startAttack() {
		return !NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, this.options.keyAttack, InteractionHand.MAIN_HAND)).isCanceled();
	}

	/** The use key was pressed with the given hand: posts InputEvent.InteractionKeyMappingTriggered; true when the use should go ahead. */
	public boolean startUseItem(InteractionHand hand) {
		return !NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, this.options.keyUse, hand)).isCanceled();
	}

	public boolean isPaused() {
		Screen screen = this.gui.screen();
		return screen != null && screen.isPauseScreen();
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	private final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();

	private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();

	public net.minecraft.client.resources.model.ModelManager getModelManager() {
		return modelManager;
	}

	public net.minecraft.client.color.block.BlockColors getBlockColors() {
		return blockColors;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public SkinManager getSkinManager() {
		return this.skinManager;
	}

	public DeltaTracker getDeltaTracker() {
		return this.deltaTracker;
	}

	public Camera getCamera() {
		return this.camera;
	}

	public Entity getCameraEntity() {
		return this.cameraEntity;
	}

	public void setCameraEntity(Entity entity) {
		this.cameraEntity = entity;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return this.levelRenderer.dispatcher();
	}

	public ClientPacketListener getConnection() {
		return this.connection;
	}

	public WorldOpenFlows createWorldOpenFlows() {
		return new WorldOpenFlows(this);
	}

	public Window getWindow() {
		return this.window;
	}

	/** The GUI size: the window's size divided by its GUI scale. */
	public int getWindowWidth() {
		return this.window.getGuiScaledWidth();
	}

	public int getWindowHeight() {
		return this.window.getGuiScaledHeight();
	}

	public void setWindowSize(int width, int height) {
		this.window.setWindowed(width, height);
		Screen screen = this.gui.screen();
		if (screen != null) screen.resize(getWindowWidth(), getWindowHeight());
	}

	public boolean hasSingleplayerServer() {
		return true;
	}
}
