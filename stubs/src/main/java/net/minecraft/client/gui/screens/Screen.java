// Stand-in for the game's Screen: a GUI page with widgets, opened through Minecraft.gui.setScreen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Screen implements Renderable, GuiEventListener {
	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private GuiEventListener focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return this.title;
	}

	/** Lays the screen out for the window size: posts ScreenEvent.Init.Pre, runs init(), posts ScreenEvent.Init.Post. */
	public final void init(int width, int height) {
		this.minecraft = Minecraft.getInstance();
		this.font = this.minecraft == null ? new Font() : this.minecraft.font;
		this.width = width;
		this.height = height;
		clearWidgets();
		if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, this.children, this::addEventWidget, this::removeWidget)).isCanceled()) {
			init();
			NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this.children, this::addEventWidget, this::removeWidget));
		}
	}

	public void resize(int width, int height) {
		init(width, height);
	}

	protected void init() {
	}

	public void tick() {
	}

	public void removed() {
	}

	public void added() {
	}

	public void onClose() {
		if (this.minecraft != null) this.minecraft.gui.setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	private void addEventWidget(GuiEventListener listener) {
		if (listener instanceof Renderable r) this.renderables.add(r);
		this.children.add(listener);
	}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		this.renderables.add(widget);
		this.children.add(widget);
		return widget;
	}

	protected <T extends Renderable> T addRenderableOnly(T renderable) {
		this.renderables.add(renderable);
		return renderable;
	}

	protected <T extends GuiEventListener> T addWidget(T listener) {
		this.children.add(listener);
		return listener;
	}

	protected void removeWidget(GuiEventListener listener) {
		this.children.remove(listener);
		if (listener instanceof Renderable r) this.renderables.remove(r);
	}

	protected void clearWidgets() {
		this.children.clear();
		this.renderables.clear();
		this.focused = null;
	}

	public List<? extends GuiEventListener> children() {
		return this.children;
	}

	public List<Renderable> renderables() {
		return this.renderables;
	}

	/** Draws the background, then every renderable widget. */
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractBackground(graphics, mouseX, mouseY, partialTick);
		for (Renderable r : new ArrayList<>(this.renderables)) r.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/** Dims the world behind the screen, then posts ScreenEvent.Render.Background. */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// A flat dark gradient is filled here, whereas the game blurs and darkens what lies behind
		// the screen.
		graphics.fillGradient(0, 0, this.width, this.height, 0xC0101010, 0xD0101010);
		NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Background(this, graphics, mouseX, mouseY, partialTick));
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (GuiEventListener child : new ArrayList<>(this.children)) {
			if (child.mouseClicked(event, doubleClick)) {
				setFocused(child);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		for (GuiEventListener child : new ArrayList<>(this.children)) if (child.mouseReleased(event)) return true;
		return false;
	}

	@Override
	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		for (GuiEventListener child : new ArrayList<>(this.children)) {
			if (child.isMouseOver(x, y) && child.mouseScrolled(x, y, scrollX, scrollY)) return true;
		}
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Only Escape and the focused child are handled. The game's Tab and arrow-key focus
		// navigation is absent.
		if (event.isEscape() && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		return this.focused != null && this.focused.keyPressed(event);
	}

	public void setFocused(GuiEventListener listener) {
		if (this.focused != null && this.focused != listener) this.focused.setFocused(false);
		this.focused = listener;
		if (listener != null) listener.setFocused(true);
	}

	public GuiEventListener getFocused() {
		return this.focused;
	}
}
