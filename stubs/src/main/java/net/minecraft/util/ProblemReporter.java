// Stand-in for the game's ProblemReporter (collects problems met while reading or writing data).
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public interface ProblemReporter {
	ProblemReporter DISCARDING = new ProblemReporter() {
		@Override
		public void report(String problem) {
		}
	};

	void report(String problem);

	/** Keeps every problem reported, for reading back. */
	class Collector implements ProblemReporter {
		private final List<String> problems = new ArrayList<>();

		@Override
		public void report(String problem) {
			problems.add(problem);
		}

		public List<String> problems() {
			return problems;
		}

		public boolean isEmpty() {
			return problems.isEmpty();
		}
	}
}
