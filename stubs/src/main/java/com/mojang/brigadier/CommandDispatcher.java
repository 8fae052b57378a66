// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	public static final String ARGUMENT_SEPARATOR = " ";
	public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

	private final RootCommandNode<S> root;

	public CommandDispatcher() {
		this(new RootCommandNode<>());
	}

	public CommandDispatcher(RootCommandNode<S> root) {
		this.root = root;
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> build = command.build();
		root.addChild(build);
		return build;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(new StringReader(input), source);
	}

	public int execute(StringReader input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		if (parse.getReader().canRead()) {
			if (parse.getExceptions().size() == 1)
				throw parse.getExceptions().values().iterator().next();
			if (parse.getContext().getRange().isEmpty())
				throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(parse.getReader());
		}
		String command = parse.getReader().getString();
		CommandContext<S> context = parse.getContext().build(command);
		if (context.getCommand() == null)
			throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(parse.getReader());
		// The found command runs once, straight on the built context; brigadier's own execute also
		// follows redirects and forks and reports each result to a result consumer, none of which
		// this stub has.
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String command, S source) {
		return parse(new StringReader(command), source);
	}

	public ParseResults<S> parse(StringReader command, S source) {
		CommandContextBuilder<S> context = new CommandContextBuilder<>(this, source, root, command.getCursor());
		return parseNodes(root, command, context);
	}

	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
		S source = contextSoFar.getSource();
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		List<ParseResults<S>> potentials = new ArrayList<>();
		int cursor = originalReader.getCursor();
		for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
			if (!child.canUse(source))
				continue;
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(originalReader);
			// Only syntax errors are caught here; brigadier also turns a RuntimeException thrown
			// while a node parses into a syntax error, whereas in this stub it escapes the
			// dispatcher.
			try {
				child.parse(reader, context);
				if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR)
					throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
			} catch (CommandSyntaxException ex) {
				errors.put(child, ex);
				reader.setCursor(cursor);
				continue;
			}
			context.withCommand(child.getCommand());
			if (reader.canRead(2)) {
				reader.skip();
				potentials.add(parseNodes(child, reader, context));
			} else {
				potentials.add(new ParseResults<>(context, reader, Collections.emptyMap()));
			}
		}
		if (!potentials.isEmpty()) {
			ParseResults<S> best = null;
			for (ParseResults<S> p : potentials) {
				if (best == null || better(p, best))
					best = p;
			}
			return best;
		}
		return new ParseResults<>(contextSoFar, originalReader, errors);
	}

	private static boolean better(ParseResults<?> a, ParseResults<?> b) {
		if (!a.getReader().canRead() && b.getReader().canRead())
			return true;
		if (a.getReader().canRead() && !b.getReader().canRead())
			return false;
		return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
	}
}
