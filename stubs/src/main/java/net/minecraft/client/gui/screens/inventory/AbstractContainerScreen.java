// Stand-in for the game's AbstractContainerScreen: a screen showing a container menu in a centred image.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected final Inventory playerInventory;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;
	protected final Component playerInventoryTitle;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		this(menu, playerInventory, title, 176, 166);
	}

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
		super(title);
		this.menu = menu;
		this.playerInventory = playerInventory;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.inventoryLabelY = imageHeight - 94;
		this.playerInventoryTitle = Component.literal("Inventory");
	}

	@Override
	protected void init() {
		this.leftPos = (this.width - this.imageWidth) / 2;
		this.topPos = (this.height - this.imageHeight) / 2;
	}

	/** Background, widgets, then the labels in image coordinates, then ScreenEvent.Render.Foreground. */
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// No container background image is drawn, whereas in the game each subclass draws it
		// through an abstract background method.
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.pose().pushMatrix();
		graphics.pose().translate(this.leftPos, this.topPos);
		if (this.menu != null) {
			for (Slot slot : this.menu.slots) {
				if (slot.hasItem()) {
					graphics.item(slot.getItem(), slot.x, slot.y);
					graphics.itemDecorations(this.font, slot.getItem(), slot.x, slot.y);
				}
			}
		}
		extractLabels(graphics, mouseX, mouseY);
		graphics.pose().popMatrix();
		// the item under the mouse, with nothing carried, shows its tooltip
		Slot hovered = getSlotAt(mouseX, mouseY);
		if (hovered != null && hovered.hasItem() && this.menu.getCarried().isEmpty() && this.minecraft != null && this.minecraft.level != null)
			graphics.setComponentTooltipForNextFrame(this.font, hovered.getItem().getTooltipLines(
					net.minecraft.world.item.Item.TooltipContext.of(this.minecraft.level.registryAccess()), this.minecraft.player,
					net.minecraft.world.item.TooltipFlag.NORMAL), mouseX, mouseY);
		NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY, partialTick));
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
		graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
	}

	/** The slot under the GUI position, or null. */
	public Slot getSlotAt(double x, double y) {
		if (this.menu == null) return null;
		for (Slot slot : this.menu.slots) {
			double sx = x - this.leftPos - slot.x, sy = y - this.topPos - slot.y;
			if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
		}
		return null;
	}

	/** Widgets first; otherwise a click on a slot is a pickup click on the (server's) menu. */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (super.mouseClicked(event, doubleClick)) return true;
		Slot slot = getSlotAt(event.x(), event.y());
		if (slot == null || this.minecraft == null || this.minecraft.player == null) return false;
		// Every slot click is a plain pickup applied directly to the server player's menu. The
		// game's shift quick-move, drag splitting, number-key swaps and item throwing are not
		// handled.
		this.menu.clicked(this.menu.slots.indexOf(slot), event.button(), ClickType.PICKUP, this.minecraft.player.serverPlayer());
		return true;
	}

	/** The inventory key closes the screen, as Escape does. */
	@Override
	public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
		if (this.minecraft != null && event.key() == this.minecraft.options.keyInventory.getKey()) {
			onClose();
			return true;
		}
		return super.keyPressed(event);
	}

	/** Closing the screen closes the menu on the server too, as the game's close packet does. */
	@Override
	public void onClose() {
		if (this.minecraft != null && this.minecraft.player != null) this.minecraft.player.serverPlayer().closeContainer();
		super.onClose();
	}

	public T getMenu() {
		return this.menu;
	}

	public int getLeftPos() {
		return this.leftPos;
	}

	public int getTopPos() {
		return this.topPos;
	}

	public int getImageWidth() {
		return this.imageWidth;
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
