// Stand-in for the game's EntitySelector (with its parser folded in).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
	public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown selector type '" + t + "'"));
	public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown option '" + t + "'"));
	public static final SimpleCommandExceptionType ERROR_EXPECTED_END = new SimpleCommandExceptionType(new LiteralMessage("Expected end of options"));

	private char kind;
	private String playerName;
	private UUID uuid;
	private Identifier type;
	private boolean typeInverse;
	private int limit = Integer.MAX_VALUE;
	private double maxDistance = -1;
	private final List<String> tags = new ArrayList<>();
	private final List<String> notTags = new ArrayList<>();
	private String name;
	private String sort = "arbitrary";

	public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		EntitySelector s = new EntitySelector();
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			if (!reader.canRead())
				throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "");
			s.kind = reader.read();
			switch (s.kind) {
				case 'p' -> { s.limit = 1; s.sort = "nearest"; }
				case 'r' -> { s.limit = 1; s.sort = "random"; }
				case 's' -> s.limit = 1;
				case 'a', 'e' -> { }
				case 'n' -> { s.limit = 1; s.sort = "nearest"; }
				default -> {
					reader.setCursor(start);
					throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + s.kind);
				}
			}
			if (reader.canRead() && reader.peek() == '[') {
				reader.skip();
				s.parseOptions(reader);
			}
		} else {
			String text = reader.readUnquotedString();
			if (text.isEmpty()) {
				reader.setCursor(start);
				throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
			}
			s.limit = 1;
			try {
				s.uuid = UUID.fromString(text);
			} catch (IllegalArgumentException e) {
				s.playerName = text;
			}
		}
		return s;
	}

	private void parseOptions(StringReader reader) throws CommandSyntaxException {
		reader.skipWhitespace();
		while (reader.canRead() && reader.peek() != ']') {
			reader.skipWhitespace();
			int at = reader.getCursor();
			String key = reader.readUnquotedString();
			reader.skipWhitespace();
			reader.expect('=');
			reader.skipWhitespace();
			boolean not = reader.canRead() && reader.peek() == '!';
			if (not)
				reader.skip();
			switch (key) {
				case "type" -> {
					type = IdentifierArgument.read(reader);
					typeInverse = not;
				}
				// Any integer is taken here, including 0 or negatives, whereas the game rejects
				// limits below 1.
				case "limit" -> limit = reader.readInt();
				case "distance" -> {
					if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.')
						reader.setCursor(reader.getCursor() + 2);
					String num = readRange(reader);
					// Only the upper bound of a range is kept, so 5..10 means within 10 and 5..
					// means no limit, whereas the game also enforces the lower bound.
					maxDistance = Double.parseDouble(num);
				}
				case "tag" -> (not ? notTags : tags).add(reader.readUnquotedString());
				// The ! prefix is read but ignored for names here, whereas the game treats name=!
				// as a negated match.
				case "name" -> name = reader.readString();
				case "sort" -> sort = reader.readUnquotedString();
				// Only these six options exist here, so the game's other options, such as x, dx or
				// gamemode, fail as unknown.
				default -> {
					reader.setCursor(at);
					throw ERROR_UNKNOWN_OPTION.createWithContext(reader, key);
				}
			}
			reader.skipWhitespace();
			if (reader.canRead() && reader.peek() == ',') {
				reader.skip();
				continue;
			}
			if (!reader.canRead() || reader.peek() != ']')
				throw ERROR_EXPECTED_END.createWithContext(reader);
		}
		reader.expect(']');
	}

	private static String readRange(StringReader reader) {
		int start = reader.getCursor();
		while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '.' && !(reader.canRead(2) && reader.peek(1) == '.')))
			reader.skip();
		String n = reader.getString().substring(start, reader.getCursor());
		if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.') {
			reader.setCursor(reader.getCursor() + 2);
			int s2 = reader.getCursor();
			while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '.'))
				reader.skip();
			n = reader.getString().substring(s2, reader.getCursor());
		}
		return n.isEmpty() ? "-1" : n;
	}

	public boolean includesEntities() {
		return kind == 'e' || kind == 's' || kind == 'n' || uuid != null;
	}

	public boolean isSelfSelector() {
		return kind == 's';
	}

	public int getMaxResults() {
		return limit;
	}

	/**
	 * No permission check is made for @ selectors here, unlike the game, which throws when the
	 * source may not use them.
	 */
	public List<? extends Entity> findEntities(CommandSourceStack source) {
		List<Entity> found = new ArrayList<>();
		Vec3 origin = source.getPosition();
		if (kind == 's') {
			if (source.getEntity() != null)
				found.add(source.getEntity());
		} else if (kind == 'e' || kind == 'n' || uuid != null) {
			for (ServerLevel level : source.getServer().getAllLevels()) {
				if (maxDistance >= 0 && level != source.getLevel())
					continue;
				for (Entity e : level.getAllEntities())
					found.add(e);
			}
		} else {
			found.addAll(source.getServer().getPlayerList().getPlayers());
		}
		found.removeIf(e -> !matches(e, source, origin));
		switch (sort) {
			case "nearest" -> found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(origin)));
			case "furthest" -> found.sort(Comparator.comparingDouble(e -> -e.distanceToSqr(origin)));
			case "random" -> java.util.Collections.shuffle(found, new Random(source.getLevel().getGameTime()));
			default -> { }
		}
		return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
	}

	private boolean matches(Entity e, CommandSourceStack source, Vec3 origin) {
		if (e.isRemoved())
			return false;
		if (uuid != null && !uuid.equals(e.getUUID()))
			return false;
		if (playerName != null && !playerName.equals(e.getName().getString()))
			return false;
		if (type != null && type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())) == typeInverse)
			return false;
		if (maxDistance >= 0 && e.distanceToSqr(origin) > maxDistance * maxDistance)
			return false;
		for (String t : tags)
			if (!e.getTags().contains(t))
				return false;
		for (String t : notTags)
			if (e.getTags().contains(t))
				return false;
		return name == null || name.equals(e.getName().getString());
	}

	public List<ServerPlayer> findPlayers(CommandSourceStack source) {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity e : findEntities(source))
			if (e instanceof ServerPlayer p)
				players.add(p);
		return players;
	}
}
