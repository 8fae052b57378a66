// Stand-in host program: starts the game with its client, ticks it 20 times a second and reads commands and verbs from stdin.
package host;

import host.loading.ModLoader;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class Main {
	private static final String HELP = "verbs: give <id> [count] | use | useon <x> <y> <z> | attack | interact | sneak <on|off> | place <id> <x> <y> <z> | break <x> <y> <z>"
			+ " | summon <id> [x y z] | tp <x> <y> <z> [dimension] | wait <ticks> | time <value> | weather <clear|rain|thunder> | screenshot <file.png>"
			+ " | click <x> <y> [button] | hover <x> <y> | scroll <x> <y> <amount> | key <code> | hold <code> [code...] <ticks> | respawn | relog | reload | status; or /<command>";

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		boolean withClient = !java.util.Arrays.asList(args).contains("--noclient");
		Game game = Game.start(withClient, !java.util.Arrays.asList(args).contains("--flat"));
		System.out.println("handlers registered by the loader:");
		for (String h : ModLoader.handlers())
			System.out.println("  " + h);
		for (String e : ModLoader.errors())
			System.out.println("loading problem: " + e);
		System.out.println("game started; " + HELP);

		ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "Server thread");
			t.setDaemon(true);
			return t;
		});
		// Ticks here come from this scheduled executor every 50 ms, whereas the game's server runs
		// its own tick loop on its own thread; a tick that overruns only delays the next one, and
		// ticks never overlap.
		ticker.scheduleAtFixedRate(() -> {
			try {
				if (game.server().isRunning()) {
					game.tick(1);
					game.shown().forEach(System.out::println);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}, 50, 50, TimeUnit.MILLISECONDS);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (game.server().isRunning() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String reply;
			try {
				reply = handle(game, line);
			} catch (Exception e) {
				reply = "error: " + (e.getCause() != null ? e.getCause() : e);
			}
			if (reply != null && !reply.isEmpty())
				System.out.println(reply);
		}
		ticker.shutdown();
		ticker.awaitTermination(5, TimeUnit.SECONDS);
		game.server().runAllTasks();
		game.shown().forEach(System.out::println);
		game.stop();
		System.out.println("server stopped");
		System.exit(0);
	}

	/** Runs the action on the server thread between two ticks and waits for its result. */
	private static <T> T onServerThread(Game game, Supplier<T> action) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		game.server().execute(() -> {
			try {
				result.complete(action.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		if (!game.server().isRunning())
			game.server().runAllTasks();
		return result.get(60, TimeUnit.SECONDS);
	}

	static String handle(Game game, String line) throws Exception {
		if (line.startsWith("/"))
			return onServerThread(game, () -> game.command(line));
		String[] w = line.split("\\s+");
		switch (w[0]) {
			case "give":
				return onServerThread(game, () -> "holding " + Game.describe(game.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1)));
			case "use":
				return onServerThread(game, game::use);
			case "useon":
				return onServerThread(game, () -> game.useOn(pos(w, 1)));
			case "attack":
				return onServerThread(game, game::attack);
			case "interact":
				return onServerThread(game, game::interact);
			case "sneak":
				return onServerThread(game, () -> {
					game.setSneaking(w.length < 2 || w[1].equals("on"));
					return "sneaking " + game.player().isShiftKeyDown();
				});
			case "place":
				return onServerThread(game, () -> game.place(w[1], pos(w, 2)) ? "placed" : "not placed");
			case "break":
				return onServerThread(game, () -> game.breakBlock(pos(w, 1)) ? "broken" : "not broken");
			case "summon":
				return onServerThread(game, () -> {
					Vec3 at = w.length >= 5 ? new Vec3(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])) : game.player().position();
					Entity e = game.summon(w[1], at);
					return "summoned " + Game.describe(e);
				});
			case "tp":
				return onServerThread(game, () -> {
					if (w.length > 4)
						game.teleport(w[4], Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
					else
						game.teleport(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
					return "teleported";
				});
			case "wait": {
				int ticks = Integer.parseInt(w[1]);
				int until = game.server().getTickCount() + ticks;
				while (game.server().isRunning() && game.server().getTickCount() < until)
					Thread.sleep(10);
				return "waited " + ticks + " ticks";
			}
			case "time":
				return onServerThread(game, () -> {
					game.setTime(Integer.parseInt(w[1]));
					return "time set to " + w[1];
				});
			case "weather":
				return onServerThread(game, () -> {
					game.setWeather(w[1]);
					return "weather " + w[1];
				});
			case "screenshot":
				return onServerThread(game, () -> {
					Path png = Path.of(System.getProperty("host.runDir", "run")).resolve(w[1]);
					game.screenshot(png);
					return "saved " + png;
				});
			case "click":
				return onServerThread(game, () -> "click " + game.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0));
			case "scroll":
				return onServerThread(game, () -> "scroll " + game.scroll(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
			case "key":
				return onServerThread(game, () -> "key " + game.pressKey(Integer.parseInt(w[1])));
			case "relog":
				return onServerThread(game, () -> "logged in again " + Game.describe(game.relog()));
			case "reload":
				return onServerThread(game, () -> "world saved and opened again; logged in " + Game.describe(game.reload()));
			case "hold": {
				int ticks = Integer.parseInt(w[w.length - 1]);
				onServerThread(game, () -> {
					for (int i = 1; i < w.length - 1; i++)
						if (!game.holdKey(Integer.parseInt(w[i]), true))
							throw new IllegalArgumentException("no key mapping is bound to " + w[i]);
					return null;
				});
				handle(game, "wait " + ticks);
				return onServerThread(game, () -> {
					for (int i = 1; i < w.length - 1; i++)
						game.holdKey(Integer.parseInt(w[i]), false);
					return "held " + String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length - 1)) + " for " + ticks + " ticks";
				});
			}
			case "hover":
				return onServerThread(game, () -> {
					List<String> lines = new java.util.ArrayList<>();
					game.hover(Double.parseDouble(w[1]), Double.parseDouble(w[2])).forEach(c -> lines.add("  " + net.minecraft.ChatFormatting.stripFormatting(c.getString())));
					return lines.isEmpty() ? "no tooltip" : "tooltip:\n" + String.join("\n", lines);
				});
			case "respawn":
				return onServerThread(game, () -> "respawned " + Game.describe(game.respawn()));
			case "status":
				return onServerThread(game, game::status);
			case "help":
				return HELP;
			default:
				return "unknown verb '" + w[0] + "'; " + HELP;
		}
	}

	private static BlockPos pos(String[] w, int at) {
		return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}
}
