// Stand-in for the loader's ResourceHandler: indexed storage of resources with amounts, changed inside transactions.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T extends Resource> {
	int size();

	T getResource(int index);

	long getAmountAsLong(int index);

	default int getAmountAsInt(int index) {
		return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index));
	}

	long getCapacityAsLong(int index, T resource);

	boolean isValid(int index, T resource);

	/** Inserts up to amount into the index; returns how much went in. */
	int insert(int index, T resource, int amount, TransactionContext transaction);

	/** Extracts up to amount of the resource from the index; returns how much came out. */
	int extract(int index, T resource, int amount, TransactionContext transaction);

	/** Inserts across all indices, filling matching ones first. */
	default int insert(T resource, int amount, TransactionContext transaction) {
		int done = 0;
		for (int pass = 0; pass < 2 && done < amount; pass++) {
			for (int i = 0; i < size() && done < amount; i++) {
				boolean matching = getResource(i).equals(resource);
				if ((pass == 0) == matching) done += insert(i, resource, amount - done, transaction);
			}
		}
		return done;
	}

	default int extract(T resource, int amount, TransactionContext transaction) {
		int done = 0;
		for (int i = 0; i < size() && done < amount; i++) done += extract(i, resource, amount - done, transaction);
		return done;
	}
}
