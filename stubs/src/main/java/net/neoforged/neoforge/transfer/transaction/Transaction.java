// Stand-in for the loader's Transaction: groups storage changes so they commit together or roll back on close.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable, TransactionContext {
	private static final ThreadLocal<Transaction> OPEN = new ThreadLocal<>();
	private final Transaction parent;
	private final List<Runnable> undo = new ArrayList<>();
	private final List<Runnable> rootCommit = new ArrayList<>();
	private boolean closed;
	private boolean committed;

	private Transaction(Transaction parent) {
		this.parent = parent;
	}

	public static Transaction openRoot() {
		if (OPEN.get() != null) throw new IllegalStateException("A transaction is already open on this thread");
		return open(null);
	}

	/** Opens a transaction nested in the given one (null: a root). */
	public static Transaction open(TransactionContext parent) {
		Transaction current = OPEN.get();
		if (parent != current) throw new IllegalStateException("Transactions must be opened on the innermost open transaction");
		Transaction t = new Transaction((Transaction) parent);
		OPEN.set(t);
		return t;
	}

	@Override
	public void onRollback(Runnable action) {
		check();
		undo.add(action);
	}

	@Override
	public void onRootCommit(Runnable action) {
		check();
		rootCommit.add(action);
	}

	@Override
	public int depth() {
		return parent == null ? 0 : parent.depth() + 1;
	}

	public void commit() {
		check();
		committed = true;
		finish();
		if (parent != null) {
			parent.undo.addAll(undo);
			parent.rootCommit.addAll(rootCommit);
		} else {
			for (Runnable r : rootCommit) r.run();
		}
	}

	@Override
	public void close() {
		if (closed) return;
		finish();
		for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
	}

	private void finish() {
		closed = true;
		OPEN.set(parent);
	}

	private void check() {
		if (closed) throw new IllegalStateException("Transaction is already " + (committed ? "committed" : "closed"));
		if (OPEN.get() != this) throw new IllegalStateException("Transaction is not the innermost open one");
	}
}
