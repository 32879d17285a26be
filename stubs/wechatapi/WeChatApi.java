/*
 * Stand-in for WeChat's public API (api.weixin.qq.com), which can't be had here: an HTTP server on
 * 127.0.0.1 answering, from its own in-memory store, the calls the app makes: card/* (create, get,
 * update, modifystock, delete, code/get, code/consume), cgi-bin/qrcode/create, cgi-bin/media/uploadimg,
 * and shakearound/* (material/add, device/applyid, applystatus, search, update, bindpage,
 * relation/search, page/add, update, search, delete, lottery/addlotteryinfo, setprizebucket).
 * Uploaded pictures are kept and served back under /media/. A call without an access_token answers
 * errcode 41001. The app reaches it through the system property md.wechatApi (see WeiXinCardApiImp).
 * A card code comes into the store as a WeChat user claims a card: claim(cardId, openid).
 */
package wechatapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatApi {
	private static WeChatApi running;

	private final HttpServer server;
	private final Map<String, JSONObject> cards = new LinkedHashMap<>();
	/** code → {card_id, openid, consumed} */
	private final Map<String, JSONObject> codes = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> devices = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> applies = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> pages = new LinkedHashMap<>();
	/** device_id → bound page ids */
	private final Map<Integer, List<Integer>> bindings = new LinkedHashMap<>();
	private final Map<String, JSONObject> lotteries = new LinkedHashMap<>();
	private final List<byte[]> media = new ArrayList<>();
	private int next = 10001;

	private WeChatApi(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		try {
			seed();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The store's start: the cards that the data-service seed lists (ECoupons pWX16CASH01: 10 off from
	 * 100 yuan, 2026-01-01 to 2027-12-31; pWX16DISC01: 15% off); the cash card claimed by a user twice: code 100000000001 unused,
	 * 100000000002 used; a shake page, 9001 "Welcome"; a beacon device,
	 * 9101, that the data-service seed lists in shop S01.
	 */
	private void seed() throws JSONException {
		JSONObject base = new JSONObject().put("id", "pWX16CASH01").put("logo_url", "").put("code_type", "CODE_TYPE_QRCODE")
				.put("brand_name", "MD Demo Retail").put("title", "10 off 100").put("sub_title", "All shops").put("color", "Color100")
				.put("notice", "Show the code at the till").put("description", "One card a sale")
				.put("sku", new JSONObject().put("quantity", 100)).put("get_limit", 1)
				.put("date_info", new JSONObject().put("type", "DATE_TYPE_FIX_TIME_RANGE").put("begin_timestamp", 1767268800L)
						.put("end_timestamp", 1830254400L))
				.put("status", "CARD_STATUS_VERIFY_OK");
		cards.put("pWX16CASH01", new JSONObject().put("card_type", "CASH").put("cash",
				new JSONObject().put("base_info", base).put("advanced_info", new JSONObject()).put("least_cost", 10000)
						.put("reduce_cost", 1000)));
		JSONObject discount = new JSONObject(base.toString()).put("id", "pWX16DISC01").put("title", "15% off");
		cards.put("pWX16DISC01", new JSONObject().put("card_type", "DISCOUNT").put("discount",
				new JSONObject().put("base_info", discount).put("advanced_info", new JSONObject()).put("discount", 15)));
		devices.put(9101, new JSONObject().put("device_id", 9101).put("uuid", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825")
				.put("major", 10100).put("minor", 9101).put("comment", "SN:0117C5SEED01").put("status", 1).put("apply_id", 9100));
		pages.put(9001, new JSONObject().put("page_id", 9001).put("title", "Welcome").put("description", "Shake for a card")
				.put("page_url", "http://shop.example/welcome").put("comment", "door").put("icon_url", "http://shop.example/icon.png"));
		codes.put("100000000001", new JSONObject().put("card_id", "pWX16CASH01").put("openid", "oWX16USER1").put("consumed", false));
		codes.put("100000000002", new JSONObject().put("card_id", "pWX16CASH01").put("openid", "oWX16USER1").put("consumed", true));
	}

	/** Starts the stand-in at the port (0 for a free one). */
	public static WeChatApi start(int port) throws IOException {
		return new WeChatApi(port);
	}

	/**
	 * Starts one stand-in per class loader (a test sandbox) and points the app's WeChat API address
	 * (md.wechatApi) at it.
	 */
	public static synchronized WeChatApi standIn() throws IOException {
		if (running == null) {
			running = start(0);
		}
		System.setProperty("md.wechatApi", running.base());
		return running;
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		WeChatApi api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("WeChat API stand-in at " + api.base() + " (set -Dmd.wechatApi to it; Ctrl-C ends it)");
		Thread.currentThread().join();
	}

	/** A WeChat user claims the card: a new code of it, not consumed. Returns the code. */
	public synchronized String claim(String cardId, String openid) throws JSONException {
		JSONObject card = cards.get(cardId);
		if (card == null) {
			throw new IllegalArgumentException("no card " + cardId);
		}
		JSONObject sku = content(card).getJSONObject("base_info").getJSONObject("sku");
		sku.put("quantity", sku.getInt("quantity") - 1);
		String code = String.valueOf(100000000000L + next++);
		codes.put(code, new JSONObject().put("card_id", cardId).put("openid", openid).put("consumed", false));
		return code;
	}

	/** The page id of the newest lottery, or null. */
	public synchronized String lotteryPage() throws JSONException {
		String page = null;
		for (JSONObject lottery : lotteries.values()) {
			page = lottery.getString("page_id");
		}
		return page;
	}

	/** The prizes (tickets) put into the lottery of that page. */
	public synchronized int prizes(String pageId) throws JSONException {
		for (JSONObject lottery : lotteries.values()) {
			if (lottery.getString("page_id").equals(pageId)) {
				return lottery.getJSONArray("prizes").length();
			}
		}
		return 0;
	}

	/** The page ids bound to the device. */
	public synchronized List<Integer> boundPages(int deviceId) {
		return bindings.containsKey(deviceId) ? new ArrayList<>(bindings.get(deviceId)) : new ArrayList<Integer>();
	}

	/** Whether the card code has been consumed. */
	public synchronized boolean consumed(String code) throws JSONException {
		return codes.get(code).getBoolean("consumed");
	}

	/** The ids of the stored cards. */
	public synchronized List<String> cardIds() {
		return new ArrayList<>(cards.keySet());
	}

	/** The stored card object, or null. */
	public synchronized JSONObject card(String cardId) {
		return cards.get(cardId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			byte[] request = read(exchange.getRequestBody());
			if (path.startsWith("/media/")) {
				body = media(Integer.parseInt(path.substring(7, path.indexOf('.'))));
				type = "image/jpeg";
			} else {
				body = answer(path, query == null ? "" : query, exchange.getRequestHeaders().getFirst("Content-Type"), request)
						.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = ("{\"errcode\":-1,\"errmsg\":\"system error: " + e + "\"}").replace("\n", " ").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized byte[] media(int index) {
		return media.get(index);
	}

	private synchronized JSONObject answer(String path, String query, String contentType, byte[] request) throws Exception {
		if (!query.matches("(.*&)?access_token=[^&]+.*")) {
			return error(41001, "access_token missing");
		}
		if (path.equals("/cgi-bin/media/uploadimg") || path.equals("/shakearound/material/add")) {
			media.add(filePart(contentType, request));
			String url = base() + "/media/" + (media.size() - 1) + ".jpg";
			return path.startsWith("/cgi-bin") ? new JSONObject().put("url", url)
					: ok().put("data", new JSONObject().put("pic_url", url));
		}
		JSONObject in = new JSONObject(new String(request, StandardCharsets.UTF_8));
		switch (path) {
		case "/card/create": {
			JSONObject card = in.getJSONObject("card");
			String id = "p" + Long.toString(System.nanoTime(), 36) + next++;
			content(card).getJSONObject("base_info").put("id", id).put("status", "CARD_STATUS_VERIFY_OK");
			if (!content(card).has("advanced_info")) {
				content(card).put("advanced_info", new JSONObject()); // card/get always answers it
			}
			cards.put(id, card);
			return ok().put("card_id", id);
		}
		case "/card/get": {
			JSONObject card = cards.get(in.optString("card_id"));
			return card == null ? error(40073, "invalid card id") : ok().put("card", card);
		}
		case "/card/update": {
			JSONObject card = cards.get(in.optString("card_id"));
			if (card == null) {
				return error(40073, "invalid card id");
			}
			JSONObject change = in.getJSONObject(card.getString("card_type").toLowerCase());
			merge(content(card), change);
			return ok().put("send_check", false);
		}
		case "/card/modifystock": {
			JSONObject card = cards.get(in.optString("card_id"));
			if (card == null) {
				return error(40073, "invalid card id");
			}
			JSONObject sku = content(card).getJSONObject("base_info").getJSONObject("sku");
			int quantity = sku.getInt("quantity") + in.optInt("increase_stock_value") - in.optInt("reduce_stock_value");
			if (quantity < 0) {
				return error(40009, "invalid stock value");
			}
			sku.put("quantity", quantity);
			return ok();
		}
		case "/card/delete":
			return cards.remove(in.optString("card_id")) == null ? error(40073, "invalid card id") : ok();
		case "/card/code/get": {
			JSONObject code = codes.get(in.optString("code"));
			if (code == null || !cards.containsKey(code.getString("card_id"))) {
				return error(40056, "invalid serial code");
			}
			if (code.getBoolean("consumed") && in.optBoolean("check_consume", true)) {
				return error(40099, "invalid code, this code has consumed");
			}
			JSONObject date = content(cards.get(code.getString("card_id"))).getJSONObject("base_info").getJSONObject("date_info");
			return ok().put("openid", code.getString("openid")).put("can_consume", !code.getBoolean("consumed"))
					.put("user_card_status", code.getBoolean("consumed") ? "CONSUMED" : "NORMAL")
					.put("card", new JSONObject().put("card_id", code.getString("card_id"))
							.put("begin_time", date.optLong("begin_timestamp")).put("end_time", date.optLong("end_timestamp")));
		}
		case "/card/code/consume": {
			JSONObject code = codes.get(in.optString("code"));
			if (code == null) {
				return error(40056, "invalid serial code");
			}
			if (code.getBoolean("consumed")) {
				return error(40099, "invalid code, this code has consumed");
			}
			code.put("consumed", true);
			return ok().put("card", new JSONObject().put("card_id", code.getString("card_id"))).put("openid", code.getString("openid"));
		}
		case "/cgi-bin/qrcode/create": {
			String ticket = "gQ" + Long.toString(System.nanoTime(), 36);
			JSONObject out = new JSONObject().put("ticket", ticket).put("url", base() + "/q/" + ticket);
			if (!in.optString("action_name").endsWith("LIMIT_SCENE")) {
				out.put("expire_seconds", in.optInt("expire_seconds", 60));
			}
			return out;
		}
		case "/shakearound/device/applyid": {
			int quantity = in.optInt("quantity");
			if (quantity < 1 || quantity > 500) {
				return error(9001007, "invalid quantity");
			}
			int applyId = next++;
			JSONArray ids = new JSONArray();
			for (int i = 0; i < quantity; i++) {
				int id = next++;
				JSONObject device = new JSONObject().put("device_id", id).put("uuid", "FDA50693-A4E2-4FB1-AFCF-C6EB07647825")
						.put("major", 10000 + applyId % 50000).put("minor", id % 60000).put("comment", in.optString("comment"))
						.put("status", 0).put("apply_id", applyId);
				devices.put(id, device);
				ids.put(new JSONObject().put("device_id", id).put("uuid", device.get("uuid"))
						.put("major", device.get("major")).put("minor", device.get("minor")));
			}
			applies.put(applyId, new JSONObject().put("apply_time", System.currentTimeMillis() / 1000)
					.put("audit_status", 2).put("audit_comment", "审核已通过").put("audit_time", System.currentTimeMillis() / 1000));
			return ok().put("data", new JSONObject().put("apply_id", applyId).put("device_identifiers", ids)
					.put("audit_status", 2).put("audit_comment", "审核已通过"));
		}
		case "/shakearound/device/applystatus": {
			JSONObject apply = applies.get(in.optInt("apply_id"));
			return apply == null ? error(9001008, "invalid apply id") : ok().put("data", apply);
		}
		case "/shakearound/device/search": {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject device : devices.values()) {
				if (in.optInt("type") != 3 || device.getInt("apply_id") == in.optInt("apply_id")) {
					if (in.optInt("type") != 1 || contains(in.optJSONArray("device_identifiers"), device)) {
						found.add(device);
					}
				}
			}
			return ok().put("data", page(found, in, "devices"));
		}
		case "/shakearound/device/update": {
			JSONObject device = device(in.optJSONObject("device_identifier"));
			if (device == null) {
				return error(9001026, "invalid device identifier");
			}
			device.put("comment", in.optString("comment"));
			return ok();
		}
		case "/shakearound/device/bindpage": {
			JSONObject device = device(in.optJSONObject("device_identifier"));
			if (device == null) {
				return error(9001026, "invalid device identifier");
			}
			List<Integer> ids = new ArrayList<>();
			JSONArray pageIds = in.optJSONArray("page_ids");
			for (int i = 0; pageIds != null && i < pageIds.length(); i++) {
				if (!pages.containsKey(pageIds.getInt(i))) {
					return error(9001030, "invalid page id " + pageIds.get(i));
				}
				ids.add(pageIds.getInt(i));
			}
			bindings.put(device.getInt("device_id"), ids);
			device.put("status", 1);
			return ok().put("data", new JSONObject());
		}
		case "/shakearound/relation/search": {
			List<JSONObject> relations = new ArrayList<>();
			JSONObject only = in.optInt("type") == 1 ? device(in.optJSONObject("device_identifier")) : null;
			if (in.optInt("type") == 1 && only == null) {
				return error(9001026, "invalid device identifier");
			}
			for (Map.Entry<Integer, List<Integer>> binding : bindings.entrySet()) {
				JSONObject device = devices.get(binding.getKey());
				for (int pageId : binding.getValue()) {
					if (only == device || (only == null && pageId == in.optInt("page_id"))) {
						relations.add(new JSONObject().put("device_id", device.get("device_id")).put("uuid", device.get("uuid"))
								.put("major", device.get("major")).put("minor", device.get("minor")).put("page_id", pageId));
					}
				}
			}
			return ok().put("data", page(relations, in, "relations"));
		}
		case "/shakearound/page/add":
		case "/shakearound/page/update": {
			int id = path.endsWith("add") ? next++ : in.optInt("page_id");
			if (!path.endsWith("add") && !pages.containsKey(id)) {
				return error(9001030, "invalid page id");
			}
			JSONObject page = new JSONObject().put("page_id", id);
			for (String field : new String[] { "title", "description", "page_url", "comment", "icon_url" }) {
				page.put(field, in.optString(field));
			}
			if (page.getString("title").isEmpty() || page.getString("icon_url").isEmpty()) {
				return error(9001005, "invalid page: title and icon_url are needed");
			}
			pages.put(id, page);
			return ok().put("data", new JSONObject().put("page_id", id));
		}
		case "/shakearound/page/search": {
			List<JSONObject> found = new ArrayList<>();
			JSONArray ids = in.optJSONArray("page_ids");
			List<JSONObject> newestFirst = new ArrayList<>(pages.values());
			java.util.Collections.reverse(newestFirst);
			for (JSONObject page : newestFirst) {
				if (in.optInt("type") != 1 || (ids != null && ids.toString().matches(".*[\\[,\"]" + page.getInt("page_id") + "[\\],\"].*"))) {
					found.add(page);
				}
			}
			return ok().put("data", page(found, in, "pages"));
		}
		case "/shakearound/page/delete": {
			int id = in.optInt("page_id");
			for (List<Integer> bound : bindings.values()) {
				if (bound.contains(id)) {
					return error(9001029, "page is bound to a device");
				}
			}
			return pages.remove(id) == null ? error(9001030, "invalid page id") : ok().put("data", new JSONObject());
		}
		case "/shakearound/lottery/addlotteryinfo": {
			if (in.optLong("expire_time") <= in.optLong("begin_time") || in.optInt("total") < 1) {
				return error(9001031, "invalid lottery time or total");
			}
			String id = "lt" + next++;
			int pageId = next++;
			pages.put(pageId, new JSONObject().put("page_id", pageId).put("title", in.optString("title"))
					.put("description", in.optString("desc")).put("page_url", in.optString("jump_url"))
					.put("comment", "lottery " + id).put("icon_url", param(query, "logo_url")));
			lotteries.put(id, in.put("prizes", new JSONArray()).put("page_id", String.valueOf(pageId)));
			return ok().put("lottery_id", id).put("page_id", String.valueOf(pageId));
		}
		case "/shakearound/lottery/setprizebucket": {
			JSONObject lottery = lotteries.get(in.optString("lottery_id"));
			if (lottery == null) {
				return error(9001032, "invalid lottery id");
			}
			JSONArray list = in.optJSONArray("prize_info_list");
			for (int i = 0; list != null && i < list.length(); i++) {
				lottery.getJSONArray("prizes").put(list.getJSONObject(i));
			}
			return ok().put("data", new JSONObject().put("success_num", list == null ? 0 : list.length())
					.put("repeat_ticket_list", new JSONArray()).put("invalid_ticket_list", new JSONArray()));
		}
		default:
			return error(48001, "api unauthorized: " + path);
		}
	}

	/** The type object of a card, e.g. card.cash for a CASH card. */
	private static JSONObject content(JSONObject card) throws JSONException {
		return card.getJSONObject(card.getString("card_type").toLowerCase());
	}

	private static void merge(JSONObject into, JSONObject change) throws JSONException {
		for (Iterator<String> it = change.keys(); it.hasNext();) {
			String key = it.next();
			if (change.get(key) instanceof JSONObject && into.optJSONObject(key) != null) {
				merge(into.getJSONObject(key), change.getJSONObject(key));
			} else {
				into.put(key, change.get(key));
			}
		}
	}

	/** The device named by device_id, or by uuid, major and minor. */
	private JSONObject device(JSONObject identifier) throws JSONException {
		for (JSONObject device : devices.values()) {
			if (identifier != null && (identifier.has("device_id") ? identifier.optInt("device_id") == device.getInt("device_id")
					: identifier.optString("uuid").equalsIgnoreCase(device.getString("uuid"))
							&& identifier.optInt("major") == device.getInt("major") && identifier.optInt("minor") == device.getInt("minor"))) {
				return device;
			}
		}
		return null;
	}

	private boolean contains(JSONArray identifiers, JSONObject device) throws JSONException {
		for (int i = 0; identifiers != null && i < identifiers.length(); i++) {
			if (device(identifiers.getJSONObject(i)) == device) {
				return true;
			}
		}
		return false;
	}

	/** One page of rows: from begin (or after last_seen, a device id), count rows, with total_count. */
	private static JSONObject page(List<JSONObject> rows, JSONObject in, String name) throws JSONException {
		int from = in.optInt("begin");
		if (in.has("last_seen")) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).optInt("device_id") == in.optInt("last_seen")) {
					from = i + 1;
				}
			}
		}
		int count = in.optInt("count", rows.size());
		JSONArray out = new JSONArray();
		for (int i = from; i < rows.size() && i < from + count; i++) {
			out.put(rows.get(i));
		}
		return new JSONObject().put(name, out).put("total_count", rows.size());
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	/** The file's bytes of a multipart/form-data request. */
	private static byte[] filePart(String contentType, byte[] request) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(request, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0) {
			throw new IllegalArgumentException("media data missing");
		}
		return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("errcode", 0).put("errmsg", "ok");
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", message);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
