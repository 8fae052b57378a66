// Stand-in for the loader's TransactionContext: an open transaction that storage changes register their undo with.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
	/** Undo work run (newest first) if this transaction, or an outer one, is closed without commit. */
	void onRollback(Runnable undo);

	/** Work run once the outermost transaction commits (change notifications). */
	void onRootCommit(Runnable action);

	int depth();
}
