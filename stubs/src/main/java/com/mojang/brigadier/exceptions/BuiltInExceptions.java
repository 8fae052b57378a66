// Stand-in for brigadier's BuiltInExceptions.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
	private static SimpleCommandExceptionType simple(String text) {
		return new SimpleCommandExceptionType(new LiteralMessage(text));
	}

	/**
	 * The value is appended bare, as in "Invalid integer 12x"; brigadier's own messages put single
	 * quotes around it, as in "Invalid integer '12x'", and word the escape and boolean messages
	 * differently.
	 */
	private static DynamicCommandExceptionType dynamic(String text) {
		return new DynamicCommandExceptionType(v -> new LiteralMessage(text + v));
	}

	private static Dynamic2CommandExceptionType dynamic2(String format) {
		return new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage(String.format(format, a, b)));
	}

	private final Dynamic2CommandExceptionType integerTooLow = dynamic2("Integer must not be less than %2$s, found %1$s");
	private final Dynamic2CommandExceptionType integerTooHigh = dynamic2("Integer must not be more than %2$s, found %1$s");
	private final Dynamic2CommandExceptionType floatTooLow = dynamic2("Float must not be less than %2$s, found %1$s");
	private final Dynamic2CommandExceptionType floatTooHigh = dynamic2("Float must not be more than %2$s, found %1$s");
	private final DynamicCommandExceptionType literalIncorrect = dynamic("Expected literal ");
	private final SimpleCommandExceptionType readerExpectedStartOfQuote = simple("Expected quote to start a string");
	private final SimpleCommandExceptionType readerExpectedEndOfQuote = simple("Unclosed quoted string");
	private final DynamicCommandExceptionType readerInvalidEscape = dynamic("Invalid escape sequence in quoted string: ");
	private final DynamicCommandExceptionType readerInvalidBool = dynamic("Invalid boolean, expected true or false but found ");
	private final SimpleCommandExceptionType readerExpectedBool = simple("Expected bool");
	private final DynamicCommandExceptionType readerInvalidInt = dynamic("Invalid integer ");
	private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
	private final DynamicCommandExceptionType readerInvalidDouble = dynamic("Invalid double ");
	private final SimpleCommandExceptionType readerExpectedDouble = simple("Expected double");
	private final DynamicCommandExceptionType readerInvalidFloat = dynamic("Invalid float ");
	private final SimpleCommandExceptionType readerExpectedFloat = simple("Expected float");
	private final DynamicCommandExceptionType readerExpectedSymbol = dynamic("Expected ");
	private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown command");
	private final SimpleCommandExceptionType dispatcherUnknownArgument = simple("Incorrect argument for command");
	private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator = simple("Expected whitespace to end one argument, but found trailing data");

	public Dynamic2CommandExceptionType integerTooLow() { return integerTooLow; }
	public Dynamic2CommandExceptionType integerTooHigh() { return integerTooHigh; }
	public Dynamic2CommandExceptionType floatTooLow() { return floatTooLow; }
	public Dynamic2CommandExceptionType floatTooHigh() { return floatTooHigh; }
	public DynamicCommandExceptionType literalIncorrect() { return literalIncorrect; }
	public SimpleCommandExceptionType readerExpectedStartOfQuote() { return readerExpectedStartOfQuote; }
	public SimpleCommandExceptionType readerExpectedEndOfQuote() { return readerExpectedEndOfQuote; }
	public DynamicCommandExceptionType readerInvalidEscape() { return readerInvalidEscape; }
	public DynamicCommandExceptionType readerInvalidBool() { return readerInvalidBool; }
	public SimpleCommandExceptionType readerExpectedBool() { return readerExpectedBool; }
	public DynamicCommandExceptionType readerInvalidInt() { return readerInvalidInt; }
	public SimpleCommandExceptionType readerExpectedInt() { return readerExpectedInt; }
	public DynamicCommandExceptionType readerInvalidDouble() { return readerInvalidDouble; }
	public SimpleCommandExceptionType readerExpectedDouble() { return readerExpectedDouble; }
	public DynamicCommandExceptionType readerInvalidFloat() { return readerInvalidFloat; }
	public SimpleCommandExceptionType readerExpectedFloat() { return readerExpectedFloat; }
	public DynamicCommandExceptionType readerExpectedSymbol() { return readerExpectedSymbol; }
	public SimpleCommandExceptionType dispatcherUnknownCommand() { return dispatcherUnknownCommand; }
	public SimpleCommandExceptionType dispatcherUnknownArgument() { return dispatcherUnknownArgument; }
	public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return dispatcherExpectedArgumentSeparator; }
}
