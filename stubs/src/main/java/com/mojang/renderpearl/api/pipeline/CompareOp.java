// Stand-in for the game's CompareOp (depth test comparison).
package com.mojang.renderpearl.api.pipeline;

public enum CompareOp {
	ALWAYS_PASS, LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL, NOT_EQUAL, GREATER_THAN_OR_EQUAL, GREATER_THAN, NEVER_PASS
}
