// Stand-in for the loader's ModLifecycleEvent: a mod-bus loading stage whose queued work runs right after its listeners.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModLifecycleEvent extends Event implements IModBusEvent {
	private final List<Runnable> queued = new ArrayList<>();

	protected ModLifecycleEvent() {
	}

	public CompletableFuture<Void> enqueueWork(Runnable work) {
		CompletableFuture<Void> f = new CompletableFuture<>();
		queued.add(() -> {
			try {
				work.run();
				f.complete(null);
			} catch (RuntimeException e) {
				f.completeExceptionally(e);
			}
		});
		return f;
	}

	public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
		CompletableFuture<T> f = new CompletableFuture<>();
		queued.add(() -> {
			try {
				f.complete(work.get());
			} catch (RuntimeException e) {
				f.completeExceptionally(e);
			}
		});
		return f;
	}

	/** Runs the work the listeners queued, in order (the loader calls this after posting). */
	public void runQueuedWork() {
		List<Runnable> work = new ArrayList<>(queued);
		queued.clear();
		for (Runnable r : work) r.run();
	}

	public String description() {
		return getClass().getSimpleName();
	}
}
