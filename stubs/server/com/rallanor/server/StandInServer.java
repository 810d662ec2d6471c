// Stand-in for the app's server: in-memory state seeded from stubs/server/seed.json.
package com.rallanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Set<String> POSTS = Set.of("login", "signup", "purchase", "redeem", "share", "keyword");
	private static final Set<String> GETS = Set.of("home", "news", "events", "event_tasks", "ways_to_earn", "leaderboard",
			"activity", "prizes", "store", "reward_bank", "earned_rewards");
	private static final String DIR = "stubs/server/";

	private static class User {
		int id;
		String email, password, first, last;
		List<Row> rows = new ArrayList<>();
		Set<String> keywords = new HashSet<>();
	}

	private static class Row {
		String task;
		int points;
		LocalDateTime time;

		Row(String task, int points, LocalDateTime time) {
			this.task = task;
			this.points = points;
			this.time = time;
		}
	}

	private static class Entry {
		int id;
		User user;
		JsonObject reward;
		boolean held = true;
		Set<String> shares = new HashSet<>();
	}

	private final HttpServer http;
	private final LocalDate today = LocalDate.now();
	private final JsonObject seed;
	private final List<User> users = new ArrayList<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<Integer, Entry> bank = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> rewards = new HashMap<>();
	private final Map<String, JsonObject> keywords = new HashMap<>();
	private final Map<String, JsonObject> eventsById = new HashMap<>();
	private final List<JsonObject> events = new ArrayList<>();
	private final List<JsonObject> news = new ArrayList<>();
	private final Random random = new Random();
	private int nextEntry = 1001;

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public static void main(String[] args) throws IOException {
		start(8087);
	}

	public void stop() {
		http.stop(0);
	}

	private StandInServer(int port) throws IOException {
		try (Reader in = Files.newBufferedReader(Path.of(DIR + "seed.json"))) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (String list : new String[] {"store", "rewards"})
			for (JsonElement r : seed.getAsJsonArray(list))
				rewards.put(r.getAsJsonObject().get("reward_id").getAsInt(), r.getAsJsonObject());
		for (JsonElement el : seed.getAsJsonArray("news")) {
			JsonObject n = el.getAsJsonObject();
			n.addProperty("date", today.plusDays(n.remove("day").getAsInt()).toString());
			news.add(n);
		}
		news.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
		for (JsonElement el : seed.getAsJsonArray("events")) {
			JsonObject e = el.getAsJsonObject();
			LocalDate day = today.plusDays(e.remove("day").getAsInt());
			e.addProperty("date", TIME.format(day.atTime(LocalTime.parse(e.remove("time").getAsString()))));
			e.addProperty("end_date", TIME.format(day.atTime(LocalTime.parse(e.remove("end_time").getAsString()))));
			for (JsonElement t : e.getAsJsonArray("tasks")) {
				t.getAsJsonObject().addProperty("program", e.get("title").getAsString());
				keywords.put(t.getAsJsonObject().get("keyword").getAsString().toUpperCase(), t.getAsJsonObject());
			}
			eventsById.put(e.get("event_id").getAsString(), e.deepCopy());
			e.remove("tasks");
			e.remove("features");
			events.add(e);
		}
		events.sort(Comparator.comparing((JsonObject e) -> e.get("date").getAsString()));
		for (JsonElement el : seed.getAsJsonArray("users")) {
			JsonObject s = el.getAsJsonObject();
			User u = addUser(s.get("first_name").getAsString(), s.get("last_name").getAsString(),
					s.get("email").getAsString(), s.get("password").getAsString());
			for (JsonElement a : s.getAsJsonArray("activity"))
				u.rows.add(new Row(a.getAsJsonObject().get("task").getAsString(), a.getAsJsonObject().get("points").getAsInt(), at(a)));
			if (s.has("keywords"))
				for (JsonElement k : s.getAsJsonArray("keywords"))
					award(u, k.getAsJsonObject().get("keyword").getAsString(), at(k));
			if (s.has("bank"))
				for (JsonElement b : s.getAsJsonArray("bank"))
					addEntry(u, rewards.get(b.getAsInt()));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/", this::api);
		http.createContext("/images/", this::image);
		http.start();
	}

	// A seeded time: its day relative to the start date; a time later today than now moves to midnight.
	private LocalDateTime at(JsonElement seeded) {
		JsonObject o = seeded.getAsJsonObject();
		LocalDateTime t = today.plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(o.get("time").getAsString()));
		return t.isAfter(LocalDateTime.now()) && o.get("day").getAsInt() == 0 ? today.atStartOfDay() : t;
	}

	private User addUser(String first, String last, String email, String password) {
		User u = new User();
		u.id = users.size() + 1;
		u.first = first;
		u.last = last;
		u.email = email;
		u.password = password;
		users.add(u);
		return u;
	}

	private Entry addEntry(User u, JsonObject reward) {
		Entry e = new Entry();
		e.id = nextEntry++;
		e.user = u;
		e.reward = reward;
		bank.put(e.id, e);
		return e;
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/images/".length());
		Path file = Path.of(DIR + "images", name);
		if (name.matches("[\\w-]+\\.png") && Files.isRegularFile(file))
			send(ex, 200, "image/png", Files.readAllBytes(file));
		else
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
	}

	private void api(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/".length());
		boolean post = "POST".equals(ex.getRequestMethod());
		Map<String, String> p = params(post ? new String(ex.getRequestBody().readAllBytes(), UTF_8) : ex.getRequestURI().getRawQuery());
		JsonObject out;
		try {
			synchronized (this) {
				out = answer(name, post, p);
			}
		} catch (RuntimeException e) {
			out = status("error", e.toString());
		}
		send(ex, 200, "application/json", out.toString().getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
			}
		return m;
	}

	private static JsonObject status(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (message != null)
			o.addProperty("message", message);
		return o;
	}

	private JsonObject answer(String name, boolean post, Map<String, String> p) {
		if (!(post ? POSTS : GETS).contains(name))
			return status("error", "Unknown endpoint or method: " + name);
		if (name.equals("login") || name.equals("signup"))
			return name.equals("login") ? login(p) : signup(p);
		User u = tokens.get(p.get("token"));
		if (u == null)
			return status("invalid_token", "Please log in again");
		JsonObject o = status("ok", null);
		switch (name) {
		case "home":
			o.addProperty("currentPoints", current(u));
			o.addProperty("totalPoints", earned(u, LocalDateTime.MIN));
			o.addProperty("firstName", u.first);
			o.addProperty("lastName", u.last);
			o.addProperty("rewards_count", held(u).size());
			JsonArray ids = new JsonArray();
			news.forEach(n -> ids.add(n.get("news_id")));
			o.add("news_array", ids);
			o.add("latest_news", news.get(0));
			String now = TIME.format(LocalDateTime.now());
			events.stream().filter(e -> e.get("date").getAsString().compareTo(now) >= 0).findFirst().ifPresent(e -> o.add("next_game", e));
			return o;
		case "news":
			o.add("news", array(news));
			return o;
		case "events":
			o.add("events", array(events));
			return o;
		case "event_tasks":
			return tasks(u, p, o);
		case "ways_to_earn":
			o.add("ways_to_earn", seed.get("ways_to_earn"));
			return o;
		case "leaderboard":
			LocalDateTime month = today.withDayOfMonth(1).atStartOfDay();
			o.add("monthly", board(u, x -> earned(x, month)));
			o.add("season", board(u, x -> earned(x, LocalDateTime.MIN)));
			return o;
		case "activity":
			JsonArray rows = new JsonArray();
			List<Row> newest = new ArrayList<>(u.rows);
			Collections.reverse(newest);
			newest.stream().sorted(Comparator.comparing((Row r) -> r.time).reversed()).forEach(r -> {
				JsonObject a = new JsonObject();
				a.addProperty("task", r.task);
				a.addProperty("points", r.points);
				a.addProperty("time", stamp(r.time));
				rows.add(a);
			});
			o.add("activity", rows);
			return o;
		case "prizes":
			return prizes(u, o);
		case "store":
			o.addProperty("available_points", Integer.toString(current(u)));
			o.add("prizes", seed.get("store"));
			return o;
		case "purchase":
			return purchase(u, p, o);
		case "reward_bank":
			JsonArray list = new JsonArray();
			for (Entry e : held(u)) {
				JsonObject r = new JsonObject();
				r.addProperty("id", e.id);
				for (String k : new String[] {"reward_name", "description", "terms", "image", "points"})
					r.add(k, e.reward.get(k));
				list.add(r);
			}
			o.add("rewards", list);
			return o;
		case "redeem":
			Entry e = bank.get(Integer.parseInt(p.get("reward_id")));
			if (e == null || e.user != u || !e.held)
				return status("failed", "This reward is not in your bank");
			e.held = false;
			o.addProperty("use_barcode", true);
			o.addProperty("code", String.format("%06d%06d", e.id, random.nextInt(1000000)));
			return o;
		case "share":
			Entry s = bank.get(Integer.parseInt(p.get("row_id")));
			String type = p.get("share_type");
			if (s == null || s.user != u || !("2".equals(type) || "3".equals(type)))
				return status("failed", "Unknown reward or share type");
			if (!s.shares.add(type))
				return status("failed", "Already shared");
			o.add("link", s.reward.get("image"));
			return o;
		case "keyword":
			String kw = p.getOrDefault("keyword", "").trim().toUpperCase();
			if (!keywords.containsKey(kw))
				return status("failed", "Unknown keyword");
			if (u.keywords.contains(kw))
				return status("failed", "You have already used this keyword");
			return award(u, kw, LocalDateTime.now());
		default:
			JsonArray details = new JsonArray();
			for (String id : p.getOrDefault("row_ids", "").split(",")) {
				Entry d = id.isBlank() ? null : bank.get(Integer.parseInt(id.trim()));
				if (d == null || d.user != u)
					continue;
				JsonObject r = new JsonObject();
				r.add("reward_id", d.reward.get("reward_id"));
				r.add("reward_name", d.reward.get("reward_name"));
				r.add("reward_image", d.reward.get("image"));
				r.add("reward_points", d.reward.get("points"));
				r.addProperty("rowId", Integer.toString(d.id));
				details.add(r);
			}
			o.add("reward_details", details);
			return o;
		}
	}

	private JsonObject login(Map<String, String> p) {
		for (User u : users)
			if (u.email.equalsIgnoreCase(p.getOrDefault("email", "").trim()) && u.password.equals(p.get("password")))
				return session(u);
		return status("failed", "Wrong email or password");
	}

	private JsonObject signup(Map<String, String> p) {
		for (String k : new String[] {"first_name", "last_name", "email", "password"})
			if (p.getOrDefault(k, "").isBlank())
				return status("failed", "Please fill in " + k.replace('_', ' '));
		String email = p.get("email").trim();
		for (User u : users)
			if (u.email.equalsIgnoreCase(email))
				return status("failed", "This email is already registered");
		return session(addUser(p.get("first_name").trim(), p.get("last_name").trim(), email, p.get("password")));
	}

	private JsonObject session(User u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u);
		JsonObject o = status("ok", null);
		o.addProperty("user_id", u.id);
		o.addProperty("token", token);
		return o;
	}

	private JsonObject tasks(User u, Map<String, String> p, JsonObject o) {
		JsonObject e = eventsById.get(p.get("event_id"));
		if (e == null)
			return status("failed", "Unknown event");
		JsonArray list = new JsonArray();
		for (JsonElement el : e.getAsJsonArray("tasks")) {
			JsonObject t = el.getAsJsonObject(), r = new JsonObject();
			r.add("name", t.get("name"));
			r.add("points", t.get("points"));
			r.addProperty("scanned", u.keywords.contains(t.get("keyword").getAsString().toUpperCase()) ? 1 : 0);
			list.add(r);
		}
		o.add("tasks", list);
		o.add("features", e.get("features"));
		return o;
	}

	private JsonObject prizes(User u, JsonObject o) {
		List<Row> earnedRows = new ArrayList<>();
		u.rows.stream().filter(r -> r.points > 0).sorted(Comparator.comparing((Row r) -> r.time)).forEach(earnedRows::add);
		JsonArray list = new JsonArray();
		for (JsonElement el : seed.getAsJsonArray("milestones")) {
			JsonObject m = el.getAsJsonObject().deepCopy();
			int sum = 0;
			for (Row r : earnedRows)
				if ((sum += r.points) >= m.get("points").getAsInt()) {
					m.addProperty("won_date", stamp(r.time));
					break;
				}
			list.add(m);
		}
		o.add("prizes", list);
		return o;
	}

	private JsonObject purchase(User u, Map<String, String> p, JsonObject o) {
		JsonObject item = null;
		for (JsonElement el : seed.getAsJsonArray("store"))
			if (el.getAsJsonObject().get("reward_id").getAsString().equals(p.get("reward_id"))
					&& el.getAsJsonObject().get("program_id").getAsString().equals(p.get("program_id")))
				item = el.getAsJsonObject();
		if (item == null)
			return status("failed", "Unknown item");
		JsonObject size = null;
		for (JsonElement el : item.getAsJsonArray("size"))
			if (el.getAsJsonObject().get("size").getAsString().equals(p.get("size")))
				size = el.getAsJsonObject();
		if (item.getAsJsonArray("size").size() > 0 && size == null)
			return status("failed", "Please choose a size");
		if (item.get("quantity").getAsInt() <= 0 || size != null && size.get("quantity").getAsInt() <= 0)
			return status("failed", "Sorry, this item is sold out");
		int points = item.get("points").getAsInt();
		if (current(u) < points)
			return status("failed", "You do not have enough points");
		item.addProperty("quantity", Integer.toString(item.get("quantity").getAsInt() - 1));
		if (size != null)
			size.addProperty("quantity", Integer.toString(size.get("quantity").getAsInt() - 1));
		String name = item.get("reward_name").getAsString() + (size != null ? " (" + p.get("size") + ")" : "");
		u.rows.add(new Row("Purchased " + name, -points, LocalDateTime.now()));
		addEntry(u, item);
		return o;
	}

	private JsonObject award(User u, String kw, LocalDateTime time) {
		JsonObject task = keywords.get(kw), o = status("ok", null), pts = new JsonObject();
		JsonArray earned = new JsonArray(), images = new JsonArray(), points = new JsonArray();
		u.keywords.add(kw);
		u.rows.add(new Row(task.get("name").getAsString() + " - " + task.get("program").getAsString(), task.get("points").getAsInt(), time));
		if (task.has("reward_id")) {
			Entry e = addEntry(u, rewards.get(task.get("reward_id").getAsInt()));
			JsonObject r = new JsonObject();
			r.add("reward", e.reward.get("reward_name"));
			r.addProperty("rowid", Integer.toString(e.id));
			earned.add(r);
			images.add(e.reward.get("image"));
		}
		pts.add("programname", task.get("program"));
		pts.add("title", task.get("name"));
		pts.add("points", task.get("points"));
		points.add(pts);
		o.add("earned", earned);
		o.add("points", points);
		o.add("image_url", images);
		return o;
	}

	private JsonArray board(User me, ToIntFunction<User> score) {
		List<User> sorted = new ArrayList<>(users);
		sorted.sort(Comparator.comparingInt(score).reversed());
		JsonArray rows = new JsonArray();
		rows.add(rank(me, sorted.indexOf(me) + 1, score.applyAsInt(me), " (You)"));
		for (int i = 0; i < Math.min(10, sorted.size()); i++)
			rows.add(rank(sorted.get(i), i + 1, score.applyAsInt(sorted.get(i)), ""));
		return rows;
	}

	private static JsonObject rank(User u, int rank, int points, String suffix) {
		JsonObject r = new JsonObject();
		r.addProperty("firstname", u.first);
		r.addProperty("lastname", u.last + suffix);
		r.addProperty("rank", rank);
		r.addProperty("points", points);
		return r;
	}

	private static int earned(User u, LocalDateTime from) {
		return u.rows.stream().filter(r -> r.points > 0 && !r.time.isBefore(from)).mapToInt(r -> r.points).sum();
	}

	private static int current(User u) {
		return u.rows.stream().mapToInt(r -> r.points).sum();
	}

	private List<Entry> held(User u) {
		List<Entry> list = new ArrayList<>();
		bank.values().stream().filter(e -> e.user == u && e.held).forEach(list::add);
		return list;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	// Activity times go out in Eastern time, the zone the app's UserActivity reads them in.
	private static String stamp(LocalDateTime t) {
		return TIME.format(t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("America/New_York")));
	}
}
