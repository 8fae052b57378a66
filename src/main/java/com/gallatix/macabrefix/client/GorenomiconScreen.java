/*
 * Shows a book-style bestiary screen for mobs in the "macabre" entity namespace, with names and
 * details revealed only for ids in GorenomiconClient.DISCOVERED. relist builds the ordered id list
 * that the left page draws and that clicks and scrolling index into; it runs from init and again
 * whenever the discovered set changes size during rendering. Each frame draws the book and list
 * under a scaled pose, then the right page: the selected mob's live model in screen space, its
 * stats and wrapped lore text. pageText records the measured text height, which mouseScrolled
 * later reads to clamp the text scroll. init must run before rendering, because it sets the scale
 * and book origin that every coordinate mapping uses.
 */
package com.gallatix.macabrefix.client;

import com.gallatix.macabrefix.MacabreTurboMobs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;

/**
 * The Gorenomicon, laid out as an opened book.
 *
 * The left page lists Macabre mobs, discovered ones first; the right page shows
 * the selected entry's model, stats, lore and ability.
 *
 * The book is drawn at a fixed 384x240 size in its own coordinates and then
 * scaled down to fit the window, keeping a 4-pixel margin.
 */
public final class GorenomiconScreen extends Screen {

    /** Lore line, ability name and ability description, keyed by entity path. */
    private static final Map<String, String[]> INFO = new HashMap<>();

    static {
        // Every value must have exactly three elements, because rightPage reads indices 0, 1 and 2
        // without checking. Keys are bare entity paths, so the namespace is ignored when looking
        // an entry up.
        INFO.put("pepsin", new String[] { "Two stomachs that learned to crawl, sharing one mouth.",
            "Enzyme Spit", "Spits a corrosive puddle from afar, and splits in two when slain." });
        INFO.put("bloat", new String[] { "A swollen sac of rot, one prod from bursting.",
            "Miasma Trail", "Leaks a poison fog as it moves and detonates it on death." });
        INFO.put("leukocyte", new String[] { "The flesh's immune answer, a jaw on four legs.",
            "Antigen Flare", "Marks you so nearby macabre mobs swarm, roots on contact, and mends itself." });
        INFO.put("parasite", new String[] { "A burrowing thing that wants inside you.",
            "Latch", "Pounces and implants its brood, draining you while it clings." });
        INFO.put("burst_worm", new String[] { "Born screaming from an infected host.",
            "Newborn Frenzy", "Erupts in a decaying burst of speed and burrows to reposition." });
        INFO.put("fingercrawler", new String[] { "A centipede the length of a corridor.",
            "Coil", "Pulls and roots prey when it wraps close; its bite festers." });
        INFO.put("mauler", new String[] { "A wall-crawler of sinew and silk.",
            "Web Snare", "Flings snaring web to root you and climbs any surface." });
        INFO.put("vestige", new String[] { "Its body is one mouth; the face on its tail still talks.",
            "Envenom Sting", "Armor-piercing venom that worsens into infection; ambushes with a lunge." });
        INFO.put("slumber", new String[] { "It waited in the stone, eyes aglow.",
            "Rude Awakening", "Erupts from stone and blinds all who witness its emergence." });
        INFO.put("limbsplitter", new String[] { "A butcher that charges without care for walls.",
            "Block-Smash Charge", "Rushes you straight THROUGH terrain, smashing every block in its path." });
        INFO.put("handtree", new String[] { "A trunk of grasping hands.",
            "Grab & Slam", "Seizes you, hoists you high, then hurls you to the ground." });
        INFO.put("trunk", new String[] { "A shambling stump of dead wood.",
            "Boulder Volley", "Digs real ground blocks and hurls a barrage of rocks." });
        INFO.put("scalper", new String[] { "It wants what's under your scalp.",
            "Tail Spin", "A spinning tail-swipe that knocks you up and back and stuns." });
        INFO.put("marrow", new String[] { "A winged horror that circles the sky.",
            "Dive Bomb", "Circles wide, then dives head-first; hunts brainjelly, fears brainhemoth." });
        INFO.put("brainhemoth", new String[] { "A vast shark of grey matter.",
            "Shark Glide", "Always glides forward, running marrow down with a swipe." });
        INFO.put("giant", new String[] { "Too big for any doorway.",
            "Wallbreaker", "Smashes through blocks when its bulk gets wedged." });
        INFO.put("gorehound", new String[] { "A pack predator of the pit.",
            "Pack Tactics", "Hunts in packs; can be tamed with an eye to fight at your side." });
        INFO.put("brainmite", new String[] { "A tick for your skull.",
            "Head Latch", "Springs onto your head and clings, gnawing while it rides." });
        INFO.put("brainmite_night", new String[] { "The nocturnal skull-tick.",
            "Head Latch", "Springs onto your head and clings, gnawing while it rides." });
        INFO.put("gruehl", new String[] { "A blind warden of the deep dark.",
            "Echo Sense", "Blind, but hears your steps and block-breaks; go still to hide." });
        INFO.put("gorebat", new String[] { "It senses the living through stone.",
            "Vibration Sense", "Blind; tracks moving players through walls. Sneak-still to vanish." });
        INFO.put("skinmaw", new String[] { "A maw stitched from flayed skin.",
            "Vibration Sense", "Blind; tracks moving players through walls. Sneak-still to vanish." });
        INFO.put("shrieking_maw", new String[] { "A stationary horror that never blinks.",
            "Alarm Shriek", "Senses you and alerts every hostile within 64 to your position." });
        INFO.put("mortemgerm", new String[] { "A drifting jelly of contagion.",
            "Merge", "Floats toward you, bursts on contact, and merges with its kin to grow." });
        INFO.put("goreworm_head", new String[] { "A sandworm as long as a street.",
            "Burrow", "A segmented worm that burrows and surges through the ground." });
        INFO.put("spitter", new String[] { "It fights from a distance.",
            "Guts Spit", "Lobs a projectile of viscera from range." });
        INFO.put("baal", new String[] { "The first False Prophet, four-armed and floating.",
            "Prophet's Barrage", "Telegraphs a wide ring, then unleashes clawing flurries and homing volleys." });
        INFO.put("gomoria", new String[] { "A monk of impossible reach.",
            "Long Arms", "Strikes from far outside its body with arms that unfold." });
        INFO.put("valamon", new String[] { "It watches, then it is behind you.",
            "Blink Dive", "Fires a homing eye; where the eye lands, Valamon appears." });
        INFO.put("gargamaw", new String[] { "A bulwark of teeth and bone.",
            "Siege Volley", "Shields itself, then lobs slow, heavily telegraphed explosives." });
        INFO.put("morphegor", new String[] { "It does not die. It splits.",
            "Shockwave", "Knocks back and stuns everything around it, then splits into its second form when felled." });
        INFO.put("morphegor_split", new String[] { "The half that got up again.",
            "Grasping Dead", "Erupts hands from the ground to pin you in place, leaps and slams, and goes berserk below a fifth of its health." });
        INFO.put("the_hollow_man", new String[] { "A silhouette wearing a person.",
            "Hollow Wave", "Summons witnesses, slams the ground, and looses waves of ruin." });
        INFO.put("dead_god", new String[] { "The corpse the whole Pit grew from.",
            "Every Prophet's Gift", "Wields the abilities of all five False Prophets in turn." });
        INFO.put("meshuggeneh", new String[] { "Annihilation, given a shape.",
            "The Concept", "Cannot be killed. Everything in the dimension takes its due." });
        INFO.put("shadow", new String[] { "A person-shaped absence.",
            "Swarm", "Drifts through Limbo in numbers; drops the chalk that draws you home." });
        INFO.put("goresayer", new String[] { "A maw that flies.",
            "Dive", "Hunts on the wing across the red biomes." });
        INFO.put("bellows_grazer", new String[] { "A lung that walks on its knuckles and grazes the meadow.",
            "Inhale", "Leaves you be unless you crowd it or hurt the herd. It swells its chest open and pulls you in, then clamps - step aside while it swells." });
        INFO.put("mouthbreather", new String[] { "A skull of a body on nine tentacles, breathing through its teeth.",
            "Spit", "Coughs a glob of blood that keeps you bleeding." });
        INFO.put("desertmouthbreather", new String[] { "The mouth breather the desert dried out.",
            "Spit", "Coughs a glob of sand straight into your eyes." });
        INFO.put("teethcrawler", new String[] { "A pile of teeth lying where something died.",
            "Trap", "Does nothing until stepped on. Knocked down it plays dead again - kill the pile itself, or it gets back up." });
        INFO.put("braincrab", new String[] { "A brain that grew legs and wandered off.",
            "Jolt", "Its brain clenches and lets off a pulse that scrambles anyone close." });
        INFO.put("massiveeye", new String[] { "An eye the size of a house, and it has seen you.",
            "Stare", "Draws in, then holds its gaze on you - a beam that burns for as long as you stand in it." });
        INFO.put("smalleye", new String[] { "A tiny eye that drifts alone through the valley.",
            "Nip", "Weak, but it never leaves you alone." });
        INFO.put("flayer", new String[] { "A lung that learned to fly.",
            "Exhale", "Fills its lungs and empties them at you, throwing you back and stealing your breath." });
        INFO.put("jelly", new String[] { "A drifting bell of the bloody sea, never alone.",
            "Sting", "Never hunts - but everything that touches the bloom is stung." });
        INFO.put("shallowlurker", new String[] { "The lurker grown fat in the shallows.",
            "Undertow", "Never moves. Swim onto it and it blinds you, holds you and pulls you to the floor." });
        INFO.put("gorewake", new String[] { "The serpent of the bloody sea.",
            "The Wake", "Hunts anything swimming. Every coil of its length takes a blow for the head." });
        INFO.put("skeletalllump", new String[] { "Three ribcages fused onto one pelvis.",
            "Splinter", "Twists its ribs and sheds a fan of bone splinters." });
        INFO.put("meatworm", new String[] { "A worm of raw meat that swims through sand.",
            "Burrow", "Slips under the sand and comes up beneath you." });
        INFO.put("meetle", new String[] { "The acid beetle, horned and plated.",
            "Ram", "Lowers its horned head plate and charges, leaving the acid on you." });
        INFO.put("wanderer", new String[] { "Six arms and nowhere to be.",
            "Flurry", "Every arm in turn, one after another." });
        INFO.put("watcher", new String[] { "It only moves when you look at it.",
            "Stare Back", "Once it has you it stops and stares. Meet its eyes and it charges." });
        INFO.put("numblip", new String[] { "A mortis thing nodding on a stalk.",
            "Numbing", "Its bite stiffens you." });
        INFO.put("scraplump", new String[] { "A heap of mortis flesh that walks.",
            "Rigor", "Hits hard enough to throw you, and the blow stiffens." });
        INFO.put("tantrum", new String[] { "A ribcage that walks on its arms and screams.",
            "Tantrum", "Flails at you, pounds the ground, grabs and hurls you, and tears a cage of ribs out of the floor around you." });
        INFO.put("mosquito", new String[] { "It drinks from anything warm in the meadow.",
            "Blood Meal", "Every bite heals it by a tenth of its health - finish it quickly." });
        INFO.put("bloody_eagle", new String[] { "It hunts from the air and flees along it.",
            "Stoop and Break", "Attacks only on the wing - it strikes, breaks off, and comes back around." });
        INFO.put("witness", new String[] { "It only ever watches.",
            "Swarm", "Schools tightly around its kin and any balloon eye it finds." });
        INFO.put("crawler", new String[] { "It came out of the wall.",
            "Ambush", "Waits in the dark and rushes the moment you look away." });
        INFO.put("marauder", new String[] { "A walking detonation.",
            "Puff Up", "Swells and bursts, taking the ground with it." });
        INFO.put("player_corpse", new String[] { "What is left of someone who came before.",
            "Grave Robber's Toll", "Carries their gear and keeps swinging; open it to steal, or put it down for the rest." });
    }

    /**
     * The blit passes BOOK_W and BOOK_H as the texture size, so this image is sampled as a 384x240
     * sheet drawn one-to-one in book space.
     */
    private static final Identifier BOOK =
                    Identifier.fromNamespaceAndPath("fixmacabre", "textures/gui/gorenomicon_book.png");

    /**
     * Book-space size, used both to compute scaleFactor and as the blit's region and texture
     * dimensions.
     */
    private static final int BOOK_W = 384, BOOK_H = 240;

    // Layout, in the book texture's own pixels.
    // Left page: the mob list.
    private static final int LIST_X = 26, LIST_R = 172, LIST_Y = 38, ROW_H = 11, ROWS = 15;
    // Right page: text column.
    private static final int PAGE_X = 209;
    /**
     * The text column is 150 units wide (359 - 209). That width is the wrap width, the truncation
     * width for the title, and the span that the stats row is spread across. Its centre, 284, also
     * appears as a literal in pageText.
     */
    private static final int PAGE_R = 359;
    // Right page: frame around the mob model.
    private static final int FRAME_X0 = 207, FRAME_Y0 = 26, FRAME_X1 = 361, FRAME_Y1 = 100;
    // Right page: scrolling text area.
    private static final int TEXT_Y = 116, TEXT_B = 224;

    // Ink colours
    private static final int INK_TITLE = 0xFFB8202C;
    /**
     * All inks are opaque ARGB, with a high byte of FF; g.text is given them directly.
     */
    private static final int INK_NAME = 0xFFE8D4B4;
    private static final int INK_NAME_SEL = 0xFFFFE6C8;
    private static final int INK_HIDDEN = 0xFF7C6448;
    private static final int INK_BODY = 0xFFD8C6A6;
    private static final int INK_LORE = 0xFFA89478;
    private static final int INK_RED = 0xFFD8484C;
    private static final int INK_DIM = 0xFF8A7458;

    /**
     * Display order: listed discovered ids first, then undiscovered ones. A row's index is scroll
     * plus its position on the page.
     */
    private final List<String> ids = new ArrayList<>();
    /**
     * Maps an id to its model entity. A null result is stored as well, so an id that once failed
     * to produce a LivingEntity keeps returning null.
     */
    private final Map<String, LivingEntity> cache = new HashMap<>();
    /**
     * Only ever set to an id from DISCOVERED or to null, because both relist and mouseClicked pass
     * select only discovered ids.
     */
    private String selected;
    /**
     * scroll is the first visible list row, clamped to 0..ids.size()-ROWS. textScroll is a
     * book-unit pixel offset into the right-page text. textHeight is that text's full height, as
     * measured by the most recent pageText call.
     */
    private int scroll, textScroll, textHeight;
    /**
     * Screen position of the book's top-left corner, computed in init.
     */
    private int left, top;
    /**
     * Never above 1, so the book can shrink but is not enlarged past its texture size.
     */
    private float scaleFactor = 1.0F;

    /** Discovered count the list was last built against. */
    private int listedFor = -1;

    /**
     * Matched against the entity path only, so any namespace with one of these paths is excluded
     * by listed.
     */
    private static final Set<String> PARTS = Set.of("prophet_part", "prophet_object",
                    "prophet_echo", "prophet_head", "dead_god_projection", "dg_square",
                    "gomoria_ghost_head", "gorewake_segment");

    /**
     * The screen title comes from this translation key and is drawn bold at the top of the left
     * page.
     */
    public GorenomiconScreen() {
        super(Component.translatable("item.macabre.gorenomicon"));
    }

    /**
     * Runs again on every resize, so the scale, origin and list are rebuilt. Example: in a 300x200
     * window, 296/384 = 0.771 and 196/240 = 0.817, so scaleFactor is 0.771. The book is then
     * 296x185, giving left = 2 and top = (200 - 185) / 2 = 7.
     */
    @Override
    protected void init() {
        // Shrink the book to fit the window with a 4-pixel margin; never enlarge it.
        scaleFactor = Math.min(1.0F, Math.min((width - 4) / (float) BOOK_W, (height - 4) / (float) BOOK_H));
        // The int cast truncates the centring offset, so an odd leftover pixel goes to the right
        // or bottom.
        left = (int) ((width - BOOK_W * scaleFactor) / 2.0F);
        top = (int) ((height - BOOK_H * scaleFactor) / 2.0F);
        // Rebuilding here also resets listedFor, so the first frame does not trigger a second
        // rebuild.
        relist();
    }

    /**
     * Called when listedFor differs from the current discovered count. The list is cleared and
     * rebuilt in full each time rather than patched.
     */
    private void relist() {
        // Recorded first so the size comparison in extractRenderState matches the set this build
        // used.
        listedFor = GorenomiconClient.DISCOVERED.size();
        ids.clear();
        List<String> met = new ArrayList<>();
        for (String id : GorenomiconClient.DISCOVERED) {
            // Discovered ids skip the namespace check used for unmet ones. Any discovered id whose
            // type still exists and passes listed is shown, whatever its namespace.
            if (type(id) != null && listed(type(id), Identifier.parse(id))) {
                met.add(id);
            }
        }
        Collections.reverse(met); // most recently discovered first
        ids.addAll(met);
        List<String> unmet = new ArrayList<>();
        for (EntityType<?> t : BuiltInRegistries.ENTITY_TYPE) {
            Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(t);
            if (key == null || !key.getNamespace().equals("macabre")) {
                continue;
            }
            // An id goes into unmet only if it is not already in met, so no type is listed twice.
            if (listed(t, key) && !met.contains(key.toString())) {
                unmet.add(key.toString());
            }
        }
        // Undiscovered entries follow, sorted by display name.
        unmet.sort((a, b) -> displayName(a).getString().compareToIgnoreCase(displayName(b).getString()));
        ids.addAll(unmet);
        // Select the newest discovery when nothing valid is selected, or when the
        // newest discovery has not been seen yet.
        if (selected == null || !discovered(selected)
                        || listedFor > 0 && !met.isEmpty() && GorenomiconClient.isNew(met.get(0))) {
            // select marks the entry seen, so the third clause does not keep firing on later
            // rebuilds.
            select(met.isEmpty() ? null : met.get(0));
        }
    }

    /** Whether a type gets an entry: no misc types, internal parts or night
     * variants, and only types whose name has a translation. */
    private static boolean listed(EntityType<?> t, Identifier key) {
        return t.getCategory() != MobCategory.MISC
                        && !PARTS.contains(key.getPath())
                        && !MacabreTurboMobs.isNight(t)
                        && Language.getInstance().has(t.getDescriptionId());
    }

    /**
     * textScroll is reset so each newly chosen entry starts at the top of its text.
     */
    private void select(String id) {
        selected = id;
        textScroll = 0;
        if (id != null) {
            // Marking here clears the row's red marker for this id and stops relist from forcing
            // this id back into selection.
            GorenomiconClient.markSeen(id);
        }
    }

    private boolean discovered(String id) {
        return GorenomiconClient.DISCOVERED.contains(id);
    }

    /**
     * Falls back to the raw id string when the type is no longer registered.
     */
    private Component displayName(String id) {
        EntityType<?> t = type(id);
        return t != null ? t.getDescription() : Component.literal(id);
    }

    /**
     * Returns null for an unregistered id; relist, displayName and entity all check for that.
     */
    private EntityType<?> type(String id) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(id)).orElse(null);
    }

    /** An unspawned, cached instance used only to draw the model in the frame. */
    private LivingEntity entity(String id) {
        if (cache.containsKey(id)) {
            return cache.get(id);
        }
        LivingEntity le = null;
        EntityType<?> t = type(id);
        if (t != null && minecraft != null && minecraft.level != null) {
            Entity e = t.create(minecraft.level, EntitySpawnReason.LOAD);
            if (e instanceof LivingEntity l) {
                le = l;
            }
        }
        cache.put(id, le);
        return le;
    }

    /**
     * Maps a book x to screen pixels. Example: with left 2 and scale 0.771, sx(207) = 2 +
     * round(159.6) = 162.
     */
    private int sx(int bx) {
        return left + Math.round(bx * scaleFactor);
    }

    private int sy(int by) {
        return top + Math.round(by * scaleFactor);
    }

    /**
     * The left page is drawn inside the scaled pose, so the mouse position is converted into book
     * units for its hover test. The right page is called after popMatrix because the model is
     * positioned in screen coordinates.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        // Discoveries can arrive while this screen is open.
        if (GorenomiconClient.DISCOVERED.size() != listedFor) {
            relist();
        }
        // The book and left page are drawn in book coordinates, scaled to fit;
        // the mouse is mapped through the same transform.
        g.pose().pushMatrix();
        g.pose().translate(left, top);
        g.pose().scale(scaleFactor, scaleFactor);
        g.blit(RenderPipelines.GUI_TEXTURED, BOOK, 0, 0, 0.0F, 0.0F, BOOK_W, BOOK_H, BOOK_W, BOOK_H);
        leftPage(g, (int) ((mouseX - left) / scaleFactor), (int) ((mouseY - top) / scaleFactor));
        g.pose().popMatrix();
        rightPage(g, mouseX, mouseY);
    }

    // Left page (page-local coordinates)

    private void leftPage(GuiGraphicsExtractor g, int mx, int my) {
        // x 99 is the centre of the list column, (26 + 172) / 2.
        centred(g, title.copy().withStyle(ChatFormatting.BOLD), 99, 18, INK_TITLE);

        // Stops at ROWS rows or at the end of ids, whichever comes first, so a short list leaves
        // blank rows.
        for (int i = 0; i < ROWS && i + scroll < ids.size(); i++) {
            String id = ids.get(i + scroll);
            int y = LIST_Y + i * ROW_H;
            boolean met = discovered(id);
            boolean sel = id.equals(selected);
            // Undiscovered rows never highlight on hover, which matches mouseClicked ignoring
            // them.
            boolean hover = met && mx >= LIST_X - 2 && mx < LIST_R && my >= y - 1 && my < y + ROW_H - 1;
            // Highlight only the list row, not the whole page width.
            if (sel) {
                // Both fills use the same colour; the selected row's alpha is 0x70 and the hover
                // alpha is 0x30.
                g.fill(LIST_X - 3, y - 2, LIST_R + 1, y + ROW_H - 2, 0x70701018);
            } else if (hover) {
                g.fill(LIST_X - 3, y - 2, LIST_R + 1, y + ROW_H - 2, 0x30701018);
            }
            // Undiscovered entries show a fixed placeholder instead of their name. Discovered
            // names are cut to 136 units so they stay clear of the new-entry dot.
            String name = met ? font.plainSubstrByWidth(displayName(id).getString(), 136) : "? ? ?";
            g.text(font, name, LIST_X, y, !met ? INK_HIDDEN : sel ? INK_NAME_SEL : INK_NAME, false);
            if (met && GorenomiconClient.isNew(id)) {
                // A 3x3 red dot at the right edge of the row marks a discovered entry that
                // GorenomiconClient still reports as new.
                g.fill(LIST_R - 5, y + 2, LIST_R - 2, y + 5, 0xFFE02028);
            }
        }

        // Thin scrollbar beside the list, only while there is more list than fits.
        int max = Math.max(0, ids.size() - ROWS);
        if (max > 0) {
            int trackH = ROWS * ROW_H - 2;
            int thumbH = Math.max(10, trackH * ROWS / ids.size());
            int thumbY = LIST_Y - 1 + (trackH - thumbH) * scroll / max;
            g.fill(LIST_R + 3, LIST_Y - 1, LIST_R + 4, LIST_Y - 1 + trackH, 0x50301008);
            g.fill(LIST_R + 2, thumbY, LIST_R + 5, thumbY + thumbH, 0xFFA8906C);
        }

        // Counts discovered ids among the listed ones, so discovered but unlisted types do not
        // raise the tally.
        int met = 0;
        for (String id : ids) {
            if (discovered(id)) {
                met++;
            }
        }
        centred(g, Component.literal(met + " of " + ids.size() + " found"), 99, 215, INK_DIM);
    }

    // Right page (page-local coordinates)

    private void rightPage(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // With nothing selected, the frame shows a hidden-name placeholder and the text area shows
        // the translated intro. The method returns before any entity lookup.
        if (selected == null) {
            g.pose().pushMatrix();
            g.pose().translate(left, top);
            g.pose().scale(scaleFactor, scaleFactor);
            // The placeholder's centre x is 209 + 75 = 284, the middle of the text column.
            centred(g, Component.literal("? ? ?"), (int) (PAGE_X + 0.5 * (PAGE_R - PAGE_X)), 59, INK_HIDDEN);
            g.pose().popMatrix();
            pageText(g, List.of(new Line(Component.translatable("gorenomicon.intro"), INK_LORE, 0)));
            return;
        }
        LivingEntity le = entity(selected);
        if (le != null) {
            // The model is sized by its larger extent. Example: a 1.8-tall, 0.6-wide mob has a
            // span of 1.8, so 60 / 1.8 = 33.3 and the scale is 33 at scaleFactor 1. A mob shorter
            // than 0.5 is treated as 0.5, giving 120, which is capped at 62. The result never
            // drops below 5.
            float span = Math.max(0.5F, Math.max(le.getBbHeight(), le.getBbWidth() * 0.9F));
            int scale = (int) Math.max(5.0F, Math.min(62.0F, 60.0F / span) * scaleFactor);
            // The model is drawn inside the frame, in screen coordinates.
            InventoryScreen.extractEntityInInventoryFollowsMouse(g,
                            sx(FRAME_X0 + 3), sy(FRAME_Y0 + 3),
                            sx(FRAME_X1 - 3), sy(FRAME_Y1 - 3),
                            scale, 0.0625F, mouseX, mouseY, le);
        }

        g.pose().pushMatrix();
        g.pose().translate(left, top);
        g.pose().scale(scaleFactor, scaleFactor);
        // The name is cut to the 150-unit column width before bolding, so bold glyphs can run
        // slightly past that width.
        centred(g, Component.literal(font.plainSubstrByWidth(displayName(selected).getString(),
                        PAGE_R - PAGE_X)).withStyle(ChatFormatting.BOLD),
                        (int) (PAGE_X + 0.5 * (PAGE_R - PAGE_X)), 11, INK_RED);

        // Health, damage and armour in one centred row under the frame.
        double hp = le != null ? le.getMaxHealth() : 0;
        // A missing attribute counts as 0. A null entity gives 0 for all three stats, so the row
        // shows Health 0 and Damage "-".
        double dmg = le != null && le.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)
                        ? le.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0;
        double armor = le != null && le.getAttributes().hasAttribute(Attributes.ARMOR)
                        ? le.getAttributeValue(Attributes.ARMOR) : 0;
        List<Component> stats = new ArrayList<>();
        stats.add(stat("Health", fmt(hp)));
        stats.add(stat("Damage", dmg > 0 ? fmt(dmg) : "-"));
        // Armour appears only when it is positive, so the row has two or three items.
        if (armor > 0) {
            stats.add(stat("Armour", fmt(armor)));
        }
        int total = 0;
        for (Component c : stats) {
            total += font.width(c);
        }
        // Spreads the items evenly across the column, with the spacing capped at 18. Example:
        // three items with a total width of 120 give (150 - 120) / 2 = 15.
        int gap = stats.size() < 2 ? 0 : Math.min(18, (PAGE_R - PAGE_X - total) / (stats.size() - 1));
        // Centres the whole row. With the example above, x = (209 + 359 - 120 - 30) / 2 = 209.
        int x = (PAGE_X + PAGE_R - total - gap * (stats.size() - 1)) / 2;
        for (Component c : stats) {
            g.text(font, c, x,
                            FRAME_Y1 + 4, INK_BODY, false);
            x += font.width(c) + gap;
        }
        g.pose().popMatrix();

        // Lore and ability; entries without a note get traits read from attributes.
        String[] info = INFO.get(Identifier.parse(selected).getPath());
        String lore = info != null ? info[0] : "A creature born of the Dead God's flesh.";
        String abilityName = info != null ? info[1] : "Traits";
        String abilityDesc = info != null ? info[2] : traitsOf(le);
        pageText(g, List.of(
                        new Line(Component.literal(lore).withStyle(ChatFormatting.ITALIC),
                                        INK_LORE, 8),
                        new Line(Component.literal(abilityName).withStyle(ChatFormatting.BOLD),
                                        INK_RED, 2),
                        new Line(Component.literal(abilityDesc), INK_BODY, 0)));
    }

    /** {@code "Health 22"}: a dim label followed by a pale value. */
    private Component stat(String label, String value) {
        // These RGB values match INK_DIM and INK_NAME without the alpha byte, so the label and
        // value keep their own colours inside one component.
        return Component.literal(label + " ").withColor(0x8A7458)
                        .append(Component.literal(value).withColor(0xE8D4B4));
    }

    /** A body-copy block: text, colour, and blank space after it. */
    private record Line(Component text, int colour, int gapAfter) {}

    /**
     * The scissor rectangle is given in screen pixels via sx and sy, because it is set before the
     * scaled pose is pushed.
     */
    private void pageText(GuiGraphicsExtractor g, List<Line> lines) {
        // Wrapped text, clipped to the text area and offset by textScroll.
        int w = PAGE_R - PAGE_X;
        g.enableScissor(sx(FRAME_X0), sy(TEXT_Y - 2), sx(FRAME_X1), sy(TEXT_B));
        g.pose().pushMatrix();
        g.pose().translate(left, top);
        g.pose().scale(scaleFactor, scaleFactor);
        // Starting above TEXT_Y by textScroll scrolls the text up, and the scissor hides whatever
        // rises above the area.
        int y = TEXT_Y - textScroll;
        for (Line line : lines) {
            for (FormattedCharSequence part : font.split(line.text(), w)) {
                g.text(font, part, PAGE_X, y, line.colour(), false);
                // Each wrapped line advances 10 units, the same step mouseScrolled uses, so one
                // wheel notch moves exactly one line.
                y += 10;
            }
            y += line.gapAfter();
        }
        // Adding textScroll back gives the full content height. Example: 14 wrapped lines plus
        // gaps of 8 and 2 give 150. Against the 108-unit area, mouseScrolled then allows up to 42
        // units of scroll.
        textHeight = y + textScroll - TEXT_Y;
        g.pose().popMatrix();
        g.disableScissor();
        // Arrows show that there is more text above or below.
        g.pose().pushMatrix();
        g.pose().translate(left, top);
        g.pose().scale(scaleFactor, scaleFactor);
        if (textScroll > 0) {
            centred(g, Component.literal("^"), 284, TEXT_Y - 9, INK_DIM);
        }
        // The down arrow shows while the content below the current offset is taller than the
        // 108-unit text area.
        if (textHeight - textScroll > TEXT_B - TEXT_Y) {
            centred(g, Component.literal("v"), 284, TEXT_B - 1, INK_DIM);
        }
        g.pose().popMatrix();
    }

    /**
     * Integer halving of the width can place odd-width text one unit left of true centre.
     */
    private void centred(GuiGraphicsExtractor g, Component text, int cx, int y, int colour) {
        g.text(font, text, cx - font.width(text) / 2, y, colour, false);
    }

    /**
     * Describes a mob from its attributes (speed, armour, follow range, health,
     * knockback resistance, movement type), for entries with no hand-written note.
     */
    private static String traitsOf(LivingEntity le) {
        if (le == null) {
            return "Its nature is not yet understood.";
        }
        List<String> traits = new ArrayList<>();
        double speed = le.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (speed >= 0.32) {
            traits.add("very fast");
        }
        else if (speed >= 0.25) {
            traits.add("fast");
        }
        else if (speed > 0 && speed <= 0.18) {
            traits.add("slow");
        }
        if (le.getAttributes().hasAttribute(Attributes.ARMOR)
                        && le.getAttributeValue(Attributes.ARMOR) >= 6) {
            traits.add("heavily armoured");
        }
        if (le.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE)
                        && le.getAttributeValue(Attributes.FOLLOW_RANGE) >= 32) {
            traits.add("senses prey from far off");
        }
        if (le.getMaxHealth() >= 120) {
            traits.add("enormously tough");
        }
        if (le.getAttributes().hasAttribute(Attributes.KNOCKBACK_RESISTANCE)
                        && le.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) >= 0.5) {
            traits.add("immovable");
        }
        // Water creatures get "swims" and skip the flying check, so an entry never gets both.
        if (le.getType().getCategory() == MobCategory.WATER_CREATURE) {
            traits.add("swims");
        }
        // Flying mobs are recognised by their navigation.
        else if (le instanceof Mob m
                        && m.getNavigation()
                                        instanceof FlyingPathNavigation) {
            traits.add("flies");
        }
        if (traits.isEmpty()) {
            return "No special ability - it simply wants you dead.";
        }
        // Joins the traits as a sentence. Example: fast, heavily armoured and swims become "It is
        // fast, heavily armoured and swims."; a single trait gives "It is slow.".
        StringBuilder sb = new StringBuilder("It is ");
        for (int i = 0; i < traits.size(); i++) {
            sb.append(i == 0 ? "" : i == traits.size() - 1 ? " and " : ", ").append(traits.get(i));
        }
        return sb.append('.').toString();
    }

    /**
     * Whole numbers print without a decimal point, so 20.0 shows as "20". Fractional values use
     * one decimal formatted with the default locale, so 2.5 shows as "2.5".
     */
    private static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((int) d) : String.format("%.1f", d);
    }

    /**
     * Works in book coordinates, the inverse of sx and sy, so hit tests match what the scaled left
     * page drew.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        int button = event.buttonInfo().button();
        double bx = (mx - left) / scaleFactor, by = (my - top) / scaleFactor;
        // Rows are hit-tested across the full highlight width.
        if (bx >= LIST_X - 3 && bx < LIST_R + 1) {
            for (int i = 0; i < ROWS && i + scroll < ids.size(); i++) {
                int y = LIST_Y + i * ROW_H;
                if (by >= y - 2 && by < y + ROW_H - 2) {
                    String id = ids.get(i + scroll);
                    if (discovered(id)) {
                        select(id);
                        minecraft.getSoundManager()
                                        .play(SimpleSoundInstance.forUI(
                                                        SoundEvents.BOOK_PAGE_TURN, 1.0F));
                    }
                    // A click on an undiscovered row is still consumed, so it neither selects
                    // anything nor reaches the superclass.
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Only the sign of dy is used. One notch moves the text by 10 units or the list by one row,
     * however large the wheel delta. Every scroll is reported as handled.
     */
    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        double bx = (mx - left) / scaleFactor;
        // Right of the gutter scrolls the page text; left of it, the list.
        if (bx >= PAGE_X - 12) {
            // Uses textHeight from the last drawn frame. Before any text has been drawn it is 0,
            // so the text cannot scroll.
            int max = Math.max(0, textHeight - (TEXT_B - TEXT_Y));
            textScroll = Math.max(0, Math.min(max, textScroll - (int) Math.signum(dy) * 10));
        }
        else {
            int max = Math.max(0, ids.size() - ROWS);
            scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(dy)));
        }
        return true;
    }

    @Override
    public void removed() {
        // Runs before the superclass teardown whenever the screen is closed or replaced, not only
        // when the player selects entries.
        GorenomiconClient.markAllSeen();
        super.removed();
    }

    /**
     * Returning false keeps a single-player game running while the book is open. That is why
     * extractRenderState checks for discoveries arriving mid-view.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
