// Stand-in for the game's PHP server (SERVER_URL + *.php): users and tables kept in memory.
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers every endpoint the game posts to, computed from what was posted and stored. Start:
 * {@code java ... app.core.GameServerStub <port>}; the game reaches it through {@code -Dserver.url}.
 */
public class GameServerStub {
	private static final String[] RANKS = { "A", "K", "Q", "J", "T", "9", "8", "7", "6", "5", "4", "3", "2" };
	private static final String[] SUITS = { "S", "H", "D", "C" };
	private static final int SEATS = 5;

	private final HttpServer http;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 1001;
	private int nextTable = 1;

	/** One table: seats hold user ids; cards, seen and packed per seat. */
	static class Table {
		String id, city, state = "waiting", dealerId = "", currTurn = "", lastMove = "";
		boolean isPrivate;
		long pot, finishedAt;
		final String[] seats = new String[SEATS];
		final String[] cards = new String[SEATS];
		final boolean[] seen = new boolean[SEATS];
		final boolean[] packed = new boolean[SEATS];
		final List<String> moves = new ArrayList<String>();
	}

	private GameServerStub(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		for (String name : new String[] { "Aarav", "Diya", "Kabir", "Meera" }) {
			JSONObject user = newUser("house-" + name, "Anime_Boy/1.png", "");
			user.put("name", name);
		}
		http.start();
	}

	/** Starts the stand-in on 127.0.0.1; port 0 picks a free one. */
	public static GameServerStub start(int port) throws IOException {
		return new GameServerStub(port);
	}

	public static void main(String[] args) throws IOException {
		GameServerStub server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Game server stand-in at " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The stored record of a user, or null. */
	public synchronized JSONObject user(String id) {
		return users.get(id);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		int code = 200;
		String reply;
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String text = body.toString("UTF-8").trim();
			JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			synchronized (this) {
				reply = answer(endpoint, request);
			}
		} catch (Exception e) {
			code = 400;
			reply = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		if (reply == null) {
			code = 404;
			reply = "{\"error\":\"unknown request\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String endpoint, JSONObject r) {
		String method = r.optString("method");
		switch (endpoint) {
		case "createuser.php":
			for (JSONObject user : users.values()) { // a device's guest gets its own record back
				if (!r.optString("device_id").isEmpty() && r.optString("device_id").equals(user.optString("device_id"))) {
					return user.toString();
				}
			}
			return newUser(r.optString("device_id"), r.optString("img_url", "Anime_Boy/1.png"), r.optString("email"))
					.toString();
		case "login.php":
			return existing(r.optString("id")).put("active", true).toString();
		case "logout.php":
			return existing(r.optString("id")).put("active", false).toString();
		case "update.php":
			return update(method, r).toString();
		case "userdetails.php":
			return "getPlayers".equals(method) ? players(r) : existing(r.optString("id")).toString();
		case "jointable.php":
			return joinTable(r);
		case "tabledetails.php":
			return tableDetails(method, r);
		case "startgame.php":
			return details(deal(table(r.optString("tableId")))).toString();
		case "distributecard.php": {
			Table table = table(r.optString("tableId"));
			return details(table.cards[0] == null && "waiting".equals(table.state) ? deal(table) : table).toString();
		}
		case "makemove.php":
			return makeMove(r);
		case "leaveTable.php":
			return leaveTable(r.optString("user_id"), r.optString("tableId"));
		case "unlckachv.php":
			return unlockAchievements(r);
		case "getFriends.php":
			return friends(r.optString("socialIds"));
		default:
			return null;
		}
	}

	private JSONObject newUser(String deviceId, String imgUrl, String email) {
		String id = String.valueOf(nextUser++);
		JSONObject user = new JSONObject();
		user.put("id", id).put("name", "Guest" + id).put("device_id", deviceId).put("email", email)
				.put("img_url", imgUrl).put("avtar_id", imgUrl).put("level", 1).put("xp", 0).put("balance", 50000L)
				.put("cash", 10).put("won_amount", 0).put("win_count", 0).put("game_played_count", 0)
				.put("achievements", "achlvg01").put("friends", "").put("purchased_item", "")
				.put("selected_deck", "Classic").put("imgPrefrencesSocial", 0).put("social_id", "");
		users.put(id, user);
		return user;
	}

	private JSONObject existing(String id) {
		JSONObject user = users.get(id);
		if (user == null) {
			throw new IllegalArgumentException("no user " + id);
		}
		return user;
	}

	private JSONObject update(String method, JSONObject r) {
		JSONObject user = existing(r.optString("id"));
		switch (method) {
		case "getuser":
			break;
		case "updatename":
			user.put("name", r.optString("name"));
			break;
		case "updateuser":
			for (String key : new String[] { "social_id", "name", "country", "email", "gender", "img_url", "device_id" }) {
				if (r.has(key)) {
					user.put(key, r.get(key));
				}
			}
			break;
		case "updateWonAmount":
			user.put("won_amount", user.optLong("won_amount") + r.optLong("amount"));
			break;
		case "updateBalance":
			user.put("balance", r.optLong("balance"));
			break;
		case "updateCash":
			user.put("cash", r.optInt("cash"));
			break;
		case "updatePurchasedItem":
			user.put("purchased_item", append(user.optString("purchased_item"), r.optString("item")));
			break;
		case "updateSelectedDeck":
			user.put("selected_deck", r.optString("selected_deck"));
			break;
		case "updateAvtar":
			user.put("avtar_id", r.optString("avtar"));
			break;
		case "changeImagePrefreces":
			user.put("imgPrefrencesSocial", 1 - user.optInt("imgPrefrencesSocial"));
			break;
		case "addFriend":
			user.put("friends", append(user.optString("friends"), r.optString("friendId")));
			break;
		case "updateGameCount":
			user.put("game_played_count", user.optInt("game_played_count") + 1);
			break;
		default:
			throw new IllegalArgumentException("unknown method " + method);
		}
		return user;
	}

	private static String append(String list, String item) {
		return list == null || list.isEmpty() ? item : list + "," + item;
	}

	/** Other users for a public table: those seated in the city first, then the rest, at most four. */
	private String players(JSONObject r) {
		String id = r.optString("id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Table table : tables.values()) {
			for (String seat : table.seats) {
				if (seat != null && !seat.equals(id) && table.city.equals(r.optString("city"))
						&& !found.contains(users.get(seat))) {
					found.add(users.get(seat));
				}
			}
		}
		for (JSONObject user : users.values()) {
			if (!user.optString("id").equals(id) && !found.contains(user)) {
				found.add(user);
			}
		}
		JSONObject reply = new JSONObject();
		int count = Math.min(SEATS - 1, found.size());
		reply.put("count", count);
		for (int i = 0; i < count; i++) {
			JSONObject user = found.get(i);
			JSONObject p = new JSONObject();
			for (String key : new String[] { "id", "name", "img_url", "won_amount", "game_played_count", "win_count", "xp",
					"achievements", "selected_deck" }) {
				p.put(key, user.get(key));
			}
			reply.put("player" + (i + 1) + "details", p);
		}
		return reply.toString();
	}

	private String joinTable(JSONObject r) {
		String userId = r.optString("userId");
		existing(userId);
		String city = r.optString("city");
		boolean isPrivate = r.optInt("isprivate") == 1;
		Table joined = null;
		for (Table table : tables.values()) {
			if (seatOf(table, userId) >= 0) {
				joined = table;
			}
		}
		for (Table table : tables.values()) {
			if (joined == null && table.city.equals(city) && table.isPrivate == isPrivate && "waiting".equals(table.state)
					&& seatOf(table, null) >= 0) {
				joined = table;
			}
		}
		if (joined == null) {
			joined = new Table();
			joined.id = String.valueOf(nextTable++);
			joined.city = city;
			joined.isPrivate = isPrivate;
			tables.put(joined.id, joined);
		}
		if (seatOf(joined, userId) < 0) {
			joined.seats[seatOf(joined, null)] = userId;
		}
		return details(joined).put("id", joined.id).toString();
	}

	private Table table(String id) {
		Table table = tables.get(id);
		if (table == null) {
			throw new IllegalArgumentException("no table " + id);
		}
		return table;
	}

	private static int seatOf(Table table, String userId) {
		for (int i = 0; i < SEATS; i++) {
			if (userId == null ? table.seats[i] == null : userId.equals(table.seats[i])) {
				return i;
			}
		}
		return -1;
	}

	private String tableDetails(String method, JSONObject r) {
		Table table = null;
		if (r.has("tableId")) {
			table = table(r.optString("tableId"));
		} else {
			for (Table t : tables.values()) {
				if (seatOf(t, r.optString("userId")) >= 0) {
					table = t;
				}
			}
		}
		if (table == null) {
			throw new IllegalArgumentException("no table for " + r.optString("userId"));
		}
		if ("changeState".equals(method) && ("waiting".equals(table.state) || "finish".equals(table.state))) {
			deal(table);
		} else if ("finish".equals(table.state) && System.currentTimeMillis() - table.finishedAt >= 3000) {
			// A finished round shows for a few seconds, then the table waits for the next start.
			table.state = "waiting";
			table.pot = 0;
			Arrays.fill(table.cards, null);
			Arrays.fill(table.seen, false);
			Arrays.fill(table.packed, false);
		}
		return details(table).toString();
	}

	/** A new round: a shuffled 52-card deck, three cards to each seated player, the turn after the dealer. */
	private Table deal(Table table) {
		List<String> deck = new ArrayList<String>();
		for (String suit : SUITS) {
			for (String rank : RANKS) {
				deck.add(rank + suit);
			}
		}
		Collections.shuffle(deck, random);
		int dealer = -1;
		for (int i = 0; i < SEATS; i++) {
			table.cards[i] = null;
			table.seen[i] = false;
			table.packed[i] = false;
			if (table.seats[i] != null) {
				table.cards[i] = deck.remove(0) + " " + deck.remove(0) + " " + deck.remove(0);
				if (dealer < 0) {
					dealer = i;
				}
			}
		}
		table.moves.clear();
		table.pot = 0;
		table.state = "running";
		table.dealerId = dealer < 0 ? "" : table.seats[dealer];
		table.currTurn = dealer < 0 ? "" : table.seats[nextInPlay(table, dealer)];
		return table;
	}

	private static int nextInPlay(Table table, int from) {
		for (int k = 1; k <= SEATS; k++) {
			int i = (from + k) % SEATS;
			if (table.seats[i] != null && !table.packed[i]) {
				return i;
			}
		}
		return from;
	}

	private String makeMove(JSONObject r) {
		Table table = table(r.optString("tableId"));
		String userId = r.optString("userId");
		int seat = seatOf(table, userId);
		if (seat < 0) {
			throw new IllegalArgumentException("user " + userId + " is not seated");
		}
		String move = r.optString("moveType");
		table.lastMove = userId + ":" + move;
		table.moves.add(table.lastMove + (r.has("requester") ? ":" + r.optString("requester") + ">" + r.optString("requestedTo") : ""));
		if ("see".equals(move) || "sideshow".equals(move)) {
			table.seen[seat] = table.seen[seat] || "see".equals(move);
			return details(table).toString();
		}
		if (move.startsWith("sideshow") && seatOf(table, r.optString("requester")) >= 0) {
			seat = seatOf(table, r.optString("requester"));
		}
		if ("chaal".equals(move)) {
			table.pot += table.seen[seat] ? 400 : 200;
		} else if ("pack".equals(move)) {
			table.packed[seat] = true;
		} else if ("show".equals(move)) {
			table.state = "finish";
		}
		int left = 0;
		for (int i = 0; i < SEATS; i++) {
			if (table.seats[i] != null && !table.packed[i]) {
				left++;
			}
		}
		if (left <= 1 || "finish".equals(table.state)) {
			table.state = "finish";
			table.finishedAt = System.currentTimeMillis();
		}
		table.currTurn = table.seats[nextInPlay(table, seat)];
		return details(table).toString();
	}

	private String leaveTable(String userId, String tableId) {
		Table table = table(tableId);
		int seat = seatOf(table, userId);
		if (seat >= 0) {
			table.seats[seat] = null;
			table.cards[seat] = null;
		}
		if (seatOf(table, null) >= 0 && Arrays.stream(table.seats).allMatch(s -> s == null)) {
			tables.remove(tableId);
		}
		return details(table).put("left", seat >= 0).toString();
	}

	private JSONObject details(Table table) {
		JSONObject reply = new JSONObject();
		int count = 0;
		reply.put("tableId", table.id).put("boot_amount", 100).put("blind_amount", 100).put("chaal_amount", 200)
				.put("chaal_limit", 12800).put("potlimit", 102400).put("city", table.city).put("game_type", "teenpatti")
				.put("state", table.state).put("curr_turn", table.currTurn).put("dealerId", table.dealerId)
				.put("pot", table.pot).put("last_move", table.lastMove);
		for (int i = 0; i < SEATS; i++) {
			String id = table.seats[i];
			if (id == null) {
				reply.put("player" + (i + 1) + "details", "null");
				continue;
			}
			count++;
			JSONObject user = users.get(id);
			reply.put("player" + (i + 1) + "details", new JSONObject().put("id", id).put("name", user.optString("name"))
					.put("balance", user.optLong("balance")).put("img_url", user.optString("img_url"))
					.put("player_cards", table.cards[i] == null ? "" : table.cards[i]).put("has_seen", table.seen[i])
					.put("has_packed", table.packed[i]));
		}
		reply.put("total_player", count);
		return reply;
	}

	/** Records a finished round and answers the achievements it newly unlocks (comma separated). */
	private String unlockAchievements(JSONObject r) {
		JSONObject user = existing(r.optString("id"));
		boolean won = r.optBoolean("isWin");
		user.put("balance", r.optLong("currentBalance"));
		if (won) {
			user.put("win_count", user.optInt("win_count") + 1);
		}
		List<String> held = Arrays.asList(user.optString("achievements").split(","));
		StringBuilder unlocked = new StringBuilder();
		if (!held.contains("achpg01")) { // the posted round is a game played
			unlocked.append(",achpg01");
		}
		if (user.optInt("win_count") >= 1 && !held.contains("achwg11")) {
			unlocked.append(",achwg11");
		}
		if (unlocked.length() > 0) {
			user.put("achievements", append(user.optString("achievements"), unlocked.substring(1)));
		}
		return unlocked.toString();
	}

	private String friends(String socialIds) {
		List<String> ids = Arrays.asList(socialIds.replace("'", "").replace(" ", "").split(","));
		JSONObject reply = new JSONObject();
		int count = 0;
		for (JSONObject user : users.values()) {
			String socialId = user.optString("social_id");
			if (!socialId.isEmpty() && ids.contains(socialId)) {
				count++;
				reply.put("player" + count + "details", new JSONObject().put("id", user.optString("id"))
						.put("name", user.optString("name")).put("img_url", user.optString("img_url")));
			}
		}
		return reply.put("friends count", count).toString();
	}
}
