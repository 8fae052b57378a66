// Stand-in for the game's GuiGraphicsExtractor: GUI drawing painted onto a java.awt BufferedImage (headless).
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
	private static final Map<Identifier, Optional<BufferedImage>> TEXTURES = new HashMap<>();
	private final BufferedImage image;
	private final int guiWidth;
	private final int guiHeight;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
	private final Deque<Rectangle> scissor = new ArrayDeque<>();
	private final List<String> texts = new ArrayList<>();
	private final List<Identifier> blits = new ArrayList<>();
	private final List<ItemStack> items = new ArrayList<>();
	private final List<Object> entities = new ArrayList<>();
	private Component tooltip;
	private Font tooltipFont;
	private int tooltipX;
	private int tooltipY;
	private List<Component> tooltipLines;
	private int fills;

	public GuiGraphicsExtractor(BufferedImage image) {
		this.image = image;
		this.guiWidth = image.getWidth();
		this.guiHeight = image.getHeight();
	}

	public BufferedImage image() {
		return this.image;
	}

	public int guiWidth() {
		return this.guiWidth;
	}

	public int guiHeight() {
		return this.guiHeight;
	}

	public Matrix3x2fStack pose() {
		return this.pose;
	}

	private Graphics2D graphics() {
		Graphics2D g = this.image.createGraphics();
		Matrix3x2f m = this.pose;
		g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
		Rectangle clip = this.scissor.peek();
		if (clip != null) {
			try {
				Shape local = g.getTransform().createInverse().createTransformedShape(clip);
				g.setClip(local);
			} catch (java.awt.geom.NoninvertibleTransformException e) {
				g.setClip(0, 0, 0, 0);
			}
		}
		g.setComposite(AlphaComposite.SrcOver);
		return g;
	}

	private static Color color(int argb) {
		return new Color(argb, true);
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		this.fills++;
		int minX = Math.min(x0, x1), maxX = Math.max(x0, x1), minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
		if (minX == maxX || minY == maxY || (color >>> 24) == 0) return;
		Graphics2D g = graphics();
		g.setColor(color(color));
		g.fillRect(minX, minY, maxX - minX, maxY - minY);
		g.dispose();
	}

	/**
	 * The pipeline is ignored, so every fill blends source-over, whereas the game draws with the
	 * given pipeline's blend state.
	 */
	public void fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color) {
		fill(x0, y0, x1, y1, color);
	}

	/** Fills the box with a vertical gradient from the top colour to the bottom colour. */
	public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
		this.fills++;
		int minX = Math.min(x0, x1), maxX = Math.max(x0, x1), minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
		if (minX == maxX || minY == maxY) return;
		Graphics2D g = graphics();
		g.setPaint(new GradientPaint(0, minY, color(top), 0, maxY, color(bottom)));
		g.fillRect(minX, minY, maxX - minX, maxY - minY);
		g.dispose();
	}

	/** A one-pixel frame inside the box. */
	public void outline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	public void hLine(int x0, int x1, int y, int color) {
		fill(Math.min(x0, x1), y, Math.max(x0, x1) + 1, y + 1, color);
	}

	public void vLine(int x, int y0, int y1, int color) {
		fill(x, Math.min(y0, y1) + 1, x + 1, Math.max(y0, y1), color);
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		Vector2f a = this.pose.transformPosition(new Vector2f(x0, y0));
		Vector2f b = this.pose.transformPosition(new Vector2f(x1, y1));
		Rectangle r = new Rectangle((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.abs(b.x - a.x), (int) Math.abs(b.y - a.y));
		Rectangle outer = this.scissor.peek();
		this.scissor.push(outer == null ? r : outer.intersection(r));
	}

	public void disableScissor() {
		// Popping an empty stack does nothing here, unlike the game, which throws an
		// IllegalStateException on scissor underflow.
		this.scissor.poll();
	}

	/** The texture's image from assets/ns/path on the classpath; empty when missing (drawn blank). */
	public static Optional<BufferedImage> texture(Identifier id) {
		// A missing texture is cached as empty and drawn blank here, where the game shows its
		// magenta-and-black missing texture.
		return TEXTURES.computeIfAbsent(id, k -> {
			String path = "assets/" + k.getNamespace() + "/" + k.getPath();
			try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
				return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
			} catch (Exception e) {
				return Optional.empty();
			}
		});
	}

	/** Draws a region (u, v, srcW, srcH) of a texSize image into (x, y, w, h). */
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int srcWidth, int srcHeight, int texWidth, int texHeight, int color) {
		this.blits.add(texture);
		Optional<BufferedImage> img = texture(texture);
		if (img.isEmpty() || width <= 0 || height <= 0) return;
		BufferedImage src = img.get();
		float sx = src.getWidth() / (float) texWidth, sy = src.getHeight() / (float) texHeight;
		int u0 = Math.round(u * sx), v0 = Math.round(v * sy);
		int u1 = Math.round((u + srcWidth) * sx), v1 = Math.round((v + srcHeight) * sy);
		Graphics2D g = graphics();
		// Only the colour's alpha is applied; the game also multiplies the texture by the colour's
		// RGB as a tint.
		if ((color & 0xFFFFFFFF) != -1) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((color >>> 24) & 0xFF) / 255.0f));
		}
		g.drawImage(src, x, y, x + width, y + height, u0, v0, u1, v1, null);
		g.dispose();
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int srcWidth, int srcHeight, int texWidth, int texHeight) {
		blit(pipeline, texture, x, y, u, v, width, height, srcWidth, srcHeight, texWidth, texHeight, -1);
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int texWidth, int texHeight, int color) {
		blit(pipeline, texture, x, y, u, v, width, height, width, height, texWidth, texHeight, color);
	}

	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int texWidth, int texHeight) {
		blit(pipeline, texture, x, y, u, v, width, height, width, height, texWidth, texHeight, -1);
	}

	/** A GUI sprite: textures/gui/sprites/path.png of its namespace, stretched to the box. */
	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		blitSprite(pipeline, sprite, x, y, width, height, -1);
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
		// Nine-slice and tiled scaling from the sprite's metadata is ignored here, unlike the
		// game, and no sprite atlas is used.
		Identifier tex = Identifier.fromNamespaceAndPath(sprite.getNamespace(), "textures/gui/sprites/" + sprite.getPath() + ".png");
		blit(pipeline, tex, x, y, 0.0f, 0.0f, width, height, width, height, width, height, color);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		if (text == null) return;
		this.texts.add(Font.strip(text));
		Graphics2D g = graphics();
		font.drawInto(g, text, x, y, color, shadow);
		g.dispose();
	}

	public void text(Font font, String text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text == null ? null : text.getString(), x, y, color, shadow);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, text == null ? null : text.plainText(), x, y, color, shadow);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	/** Word-wrapped text, one line per font line height. */
	public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
		int line = y;
		for (FormattedCharSequence seq : font.split(text, width)) {
			text(font, seq, x, line, color, false);
			line += font.lineHeight;
		}
	}

	public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		centeredText(font, text == null ? "" : text.getString(), x, y, color);
	}

	/** Items have no models here: the stack is recorded and drawn blank. */
	public void item(ItemStack stack, int x, int y) {
		this.items.add(stack);
	}

	public void item(ItemStack stack, int x, int y, int seed) {
		item(stack, x, y);
	}

	/** What the game draws over an item in a slot: its count when not 1, and its bar (durability or the item's own), when it shows one. */
	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		if (!stack.isEmpty() && stack.getCount() != 1) text(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF, true);
		// The item cooldown overlay that the game draws over a slot is left out here.
		if (stack.isEmpty() || !stack.isBarVisible()) return;
		fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
		fill(x + 2, y + 13, x + 2 + stack.getBarWidth(), y + 14, 0xFF000000 | stack.getBarColor());
	}

	/** An entity (its render state) drawn into the box; models are blank here, so it is only recorded. */
	public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraOrientation,
			int x0, int y0, int x1, int y1) {
		this.entities.add(state);
	}

	/** Records an entity drawn into a GUI box (InventoryScreen's follow-the-mouse view). */
	public void entityDrawn(Object entity, int x0, int y0, int x1, int y1) {
		this.entities.add(entity);
	}

	public List<Object> entities() {
		return this.entities;
	}

	public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
		this.tooltip = text;
		this.tooltipLines = null;
		this.tooltipFont = font;
		this.tooltipX = x;
		this.tooltipY = y;
	}

	public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
		this.tooltipLines = lines;
		this.tooltip = null;
		this.tooltipFont = font;
		this.tooltipX = x;
		this.tooltipY = y;
	}

	/** Draws the tooltip set during the frame, last, beside the mouse. */
	public void extractDeferredElements() {
		List<Component> lines = this.tooltipLines != null ? this.tooltipLines : this.tooltip != null ? List.of(this.tooltip) : List.of();
		if (lines.isEmpty() || this.tooltipFont == null) return;
		int w = 0;
		for (Component line : lines) w = Math.max(w, this.tooltipFont.width(line));
		int h = lines.size() * 10 - 2;
		int x = Math.min(this.tooltipX + 12, this.guiWidth - w - 4), y = Math.max(4, Math.min(this.tooltipY - 12, this.guiHeight - h - 4));
		this.pose.pushMatrix();
		this.pose.identity();
		fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
		outline(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
		for (int i = 0; i < lines.size(); i++) text(this.tooltipFont, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
		this.pose.popMatrix();
	}

	/** Every text string drawn so far (formatting codes removed). */
	public List<String> texts() {
		return this.texts;
	}

	public List<Identifier> blits() {
		return this.blits;
	}

	public List<ItemStack> items() {
		return this.items;
	}

	public int fillCount() {
		return this.fills;
	}

	public Component tooltip() {
		return this.tooltip;
	}

	public List<Component> tooltipLines() {
		return this.tooltipLines;
	}
}
