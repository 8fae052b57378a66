/*
 * An entry hook for the pit dimension that takes no arguments and does nothing.
 */
package com.gallatix.macabre.procedures;

public class ThePitPlayerEntersDimensionProcedure {
	public static void execute() {
	}
}
