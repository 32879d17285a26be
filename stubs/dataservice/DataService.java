/*
 * Stand-in for the company data service and the enterprise platform (ASP.NET .asmx endpoints with
 * the methods getData and setData), which can't be had here. It answers on 127.0.0.1 as the app's
 * NetLayer and OkWebServiceManager expect: POST <base>/getData or <base>/setData with the form
 * fields KeyName, AuthorizationCode, JsonData (encrypted) and VerificationCode; the answer is the
 * .asmx <string> element holding the encrypted envelope {errcode, errmsg, resultcode, resultmsg,
 * data}. Each KeyName runs its statements of keys.sql against an embedded H2 database made from
 * schema.sql and seed.sql (all in this folder); an answer with tables also carries tableCount, their
 * number. GET /files/<name> serves the file of that name in files/ (the app's update package).
 */
package dataservice;

import com.ellalin.security.SecurityUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataService {
	/** The folder of schema.sql, seed.sql and keys.sql, relative to the project. */
	static final File DIR = new File("stubs/dataservice");
	static final String PATH = "/DataWebService.asmx";
	private static final AtomicInteger DATABASES = new AtomicInteger();
	private static final Pattern KEY_LINE = Pattern.compile("^\\[(\\w+)\\]\\s*$");
	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	private final HttpServer server;
	private final Connection db;
	private final Map<String, List<String>> keys;
	private final AtomicInteger ids = new AtomicInteger();

	private DataService(int port) throws Exception {
		keys = readKeys(new File(DIR, "keys.sql"));
		Properties props = new Properties();
		db = ((Driver) Class.forName("org.h2.Driver").getDeclaredConstructor().newInstance()).connect(
				"jdbc:h2:mem:dataservice" + DATABASES.incrementAndGet() + ";DATABASE_TO_UPPER=FALSE;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1", props);
		for (String file : new String[] { "schema.sql", "seed.sql" }) {
			try (PreparedStatement st = db.prepareStatement("RUNSCRIPT FROM ? CHARSET 'UTF-8'")) {
				st.setString(1, new File(DIR, file).getAbsolutePath());
				st.execute();
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		try (PreparedStatement st = db.prepareStatement("UPDATE Enterprise SET DataServicePath = ?")) {
			st.setString(1, base());
			st.executeUpdate();
		}
		// A web menu page, a card logo or the cards' share page of this server is seeded as {self}/path.
		for (String seeded : new String[] { "UPDATE WebAppMenu SET MenuWebUrl = REPLACE(MenuWebUrl, '{self}', ?)",
				"UPDATE ECoupons SET PicUrl = REPLACE(PicUrl, '{self}', ?)",
				"UPDATE Enterprise SET ShareUrl = REPLACE(ShareUrl, '{self}', ?)" }) {
			try (PreparedStatement st = db.prepareStatement(seeded)) {
				st.setString(1, "http://127.0.0.1:" + server.getAddress().getPort());
				st.executeUpdate();
			}
		}
		server.createContext(PATH + "/", this::handle);
		server.createContext("/files/", this::file);
		server.createContext("/WeChat/frmGetAccessToken.aspx", this::accessToken);
		server.createContext("/WebShop/Orders.htm", this::webShopOrders);
		server.createContext("/WeChat/Lottery/frmHbpreorder.aspx", this::redEnvelopeTickets);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1 at the port, 0 for a free one. */
	public static DataService start(int port) throws Exception {
		return new DataService(port);
	}

	/** The service's address, the one the enterprise row carries as DataServicePath. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() throws SQLException {
		server.stop(0);
		db.createStatement().execute("SHUTDOWN");
		db.close();
	}

	/** Starts the stand-in on the port of the first argument (default 8080) and prints its address. */
	public static void main(String[] args) throws Exception {
		DataService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("data service stand-in at " + service.base() + " (Ctrl-C ends it)");
		Thread.currentThread().join();
	}

	/**
	 * The web shop's order page (menu WebShopOrderManage): every order, shown by the page's script for the
	 * app's shop and order status (MDWeb.getEnpInfo), each with the app's send and print actions.
	 */
	private void webShopOrders(HttpExchange exchange) throws IOException {
		StringBuilder rows = new StringBuilder();
		try (PreparedStatement st = db.prepareStatement("SELECT SheetID, ShopID, AccState, DistributionType, ConsigneeName,"
				+ " SheetAmo FROM WeChatShopOrder ORDER BY SheetDate DESC"); ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				String id = rs.getString(1).replaceAll("[^\\w-]", "");
				rows.append("<li data-shop='").append(rs.getString(2)).append("' data-state='").append(rs.getString(3))
						.append("' data-type='").append(rs.getString(4)).append("'>").append(id).append(' ')
						.append(rs.getString(5).replaceAll("[<>&'\"]", "")).append(' ').append(rs.getString(6))
						.append(" <button onclick=\"MDWeb.DeliveryGoods('").append(id).append("')\">发货</button>")
						.append(" <button onclick=\"MDWeb.PrintSheet('").append(id).append("')\">打印</button></li>\n");
			}
		} catch (SQLException e) {
			rows.append("<li>").append(e.getClass().getSimpleName()).append("</li>");
		}
		byte[] body = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>订单管理</title></head><body><ul id='orders'>\n"
				+ rows + "</ul><script>\n"
				+ "var wanted = {2: ['0'], 3: ['1', 'send'], 4: ['1', 'take'], 5: ['2'], 6: ['3']};\n"
				+ "function show(info) {\n"
				+ "  var enp = new Function('return ' + unescape(info))(), want = wanted[enp.SheetStatus];\n"
				+ "  var items = document.querySelectorAll('#orders li');\n"
				+ "  for (var i = 0; i < items.length; i++) {\n"
				+ "    var o = items[i].dataset, take = o.type == '2' ? 'take' : 'send';\n"
				+ "    items[i].style.display = o.shop == enp.CurrentShopID && (!want || (want[0] == o.state\n"
				+ "      && (!want[1] || want[1] == take))) ? '' : 'none';\n"
				+ "  }\n"
				+ "}\n"
				+ "MDWeb.receiveTitle('订单管理');\nMDWeb.getEnpInfo('enpKey', 'show');\n</script></body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/**
	 * The own server's red-envelope pre-order page: for each {"Hb":[{Count, total_amount, ...}]} row, Count
	 * shake-around tickets of the enterprise's (EnpCode) merchant, each as {"XMLValue": "<xml>...</xml>"}.
	 */
	private void redEnvelopeTickets(HttpExchange exchange) throws IOException {
		String answer;
		try (PreparedStatement st = db.prepareStatement("SELECT WeChatMchID FROM Enterprise WHERE EnterpriseID = ?")) {
			String query = exchange.getRequestURI().getQuery();
			st.setString(1, query == null ? "" : query.replaceFirst("^(.*&)?EnpCode=([^&]*).*$", "$2"));
			String mchId;
			try (ResultSet rs = st.executeQuery()) {
				mchId = rs.next() ? rs.getString(1) : "";
			}
			JSONArray hb = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getJSONArray("Hb");
			JSONArray tickets = new JSONArray();
			for (int i = 0; i < hb.length(); i++) {
				int amount = Integer.parseInt(hb.getJSONObject(i).getString("total_amount"));
				for (int n = Integer.parseInt(hb.getJSONObject(i).getString("Count")); n > 0; n--) {
					tickets.put(new JSONObject().put("XMLValue", "<xml><return_code>SUCCESS</return_code><mch_id>" + mchId
							+ "</mch_id><total_amount>" + amount + "</total_amount><sp_ticket>HB" + ids.incrementAndGet()
							+ System.nanoTime() + "</sp_ticket></xml>"));
				}
			}
			answer = tickets.toString();
		} catch (Exception e) {
			answer = "[]";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** The own server's token page: the enterprise's (EnpCode) WeChat access token, as {"access_token"}. */
	private void accessToken(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery(), answer;
		try (PreparedStatement st = db.prepareStatement("SELECT AccessToken FROM WeChatAccessToken WHERE EnterpriseID = ?")) {
			st.setString(1, query == null ? "" : query.replaceFirst("^(.*&)?EnpCode=([^&]*).*$", "$2"));
			try (ResultSet rs = st.executeQuery()) {
				answer = rs.next() ? new JSONObject().put("access_token", rs.getString(1)).put("expires_in", 7200).toString()
						: "{\"errcode\":40013,\"errmsg\":\"invalid EnpCode\"}";
			}
		} catch (Exception e) {
			answer = "{\"errcode\":-1,\"errmsg\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** A download (the app's update package): the file of that name in files/, or 404. */
	private void file(HttpExchange exchange) throws IOException {
		File file = new File(new File(DIR, "files"), new File(exchange.getRequestURI().getPath()).getName());
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			answer = envelope("0", "", answer(form));
		} catch (Exception e) {
			answer = envelope("1", e.getMessage() == null ? e.toString() : e.getMessage(), "");
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">"
				+ SecurityUtil.EnCryptionData(answer) + "</string>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized String answer(Map<String, String> form) throws Exception {
		String key = form.get("KeyName");
		Map<String, String> signed = new HashMap<>();
		for (String field : new String[] { "KeyName", "AuthorizationCode", "JsonData" }) {
			signed.put(field, form.get(field) == null ? "" : form.get(field));
		}
		if (!SecurityUtil.getEncrypVerificationCode(signed).equals(form.get("VerificationCode"))) {
			throw new IllegalArgumentException("VerificationCode does not match");
		}
		List<String> statements = keys.get(key);
		if (statements == null) {
			throw new IllegalArgumentException("unknown KeyName " + key);
		}
		String json = SecurityUtil.DeCryptionData(signed.get("JsonData"));
		JSONObject payload = json.trim().isEmpty() ? new JSONObject() : (JSONObject) new JSONTokener(json).nextValue();
		boolean paging = payload.has("PageSize");
		List<JSONObject> header = rows(payload, paging ? "ConditionField" : "tableData");
		if (header.isEmpty()) {
			header.add(new JSONObject());
		}
		Map<String, String> values = new HashMap<>();
		values.put("NewID", System.currentTimeMillis() + "" + ids.incrementAndGet());
		JSONObject data = new JSONObject();
		boolean autoCommit = db.getAutoCommit();
		db.setAutoCommit(false);
		try {
			for (String sql : statements) {
				Matcher rowsOf = Pattern.compile("^(\\w+):\\s*").matcher(sql);
				if (sql.regionMatches(true, 0, "SELECT", 0, 6)) {
					String table = "table" + (data.length() + 1);
					data.put(table, select(sql, merge(values, header.get(0)), paging && data.length() == 0 ? payload : null));
				} else if (rowsOf.find()) {
					for (JSONObject row : rows(payload, rowsOf.group(1))) {
						update(sql.substring(rowsOf.end()), merge(merge(values, header.get(0)), row));
					}
				} else {
					for (JSONObject row : header) {
						update(sql, merge(values, row));
					}
				}
			}
			db.commit();
		} catch (Exception e) {
			db.rollback();
			throw e;
		} finally {
			db.setAutoCommit(autoCommit);
		}
		if (data.length() > 0) {
			data.put("tableCount", String.valueOf(data.length()));
		}
		return data.length() == 0 ? "0" : data.toString();
	}

	/** Rows of the select; table1 of a paged request is cut to its page, each row carrying AllCount. */
	private JSONArray select(String sql, Map<String, String> values, JSONObject paging) throws Exception {
		List<String> names = new ArrayList<>();
		String query = named(sql, names);
		int count;
		try (PreparedStatement st = bind(db.prepareStatement("SELECT COUNT(*) FROM (" + query + ") t"), names, values);
				ResultSet rs = st.executeQuery()) {
			rs.next();
			count = rs.getInt(1);
		}
		if (paging != null) {
			StringBuilder order = new StringBuilder();
			for (JSONObject o : rows(paging, "Order")) {
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String field = it.next();
					String direction = o.getString(field).toUpperCase();
					if (!NAME.matcher(field).matches() || !(direction.equals("ASC") || direction.equals("DESC"))) {
						throw new IllegalArgumentException("bad Order " + o);
					}
					order.append(order.length() == 0 ? " ORDER BY " : ", ").append('"').append(field).append("\" ").append(direction);
				}
			}
			// Ties of the requested order go by each column in turn, so that the pages partition the rows.
			if (order.length() > 0) {
				try (PreparedStatement st = db.prepareStatement(query)) {
					for (int i = 1; i <= st.getMetaData().getColumnCount(); i++) {
						order.append(", ").append(i);
					}
				}
			}
			int size = Integer.parseInt(paging.optString("PageSize", "20").trim());
			int index = Math.max(1, Integer.parseInt(paging.optString("PageIndex", "1").trim()));
			query = "SELECT * FROM (" + query + ") t" + order + " LIMIT " + size + " OFFSET " + (index - 1) * size;
		}
		JSONArray table = new JSONArray();
		try (PreparedStatement st = bind(db.prepareStatement(query), names, values); ResultSet rs = st.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String value = rs.getString(i);
					row.put(meta.getColumnLabel(i), value == null ? "" : value.replace("%", "%25"));
				}
				row.put("AllCount", String.valueOf(count));
				table.put(row);
			}
		}
		return table;
	}

	private void update(String sql, Map<String, String> values) throws Exception {
		List<String> names = new ArrayList<>();
		try (PreparedStatement st = bind(db.prepareStatement(named(sql, names)), names, values)) {
			st.executeUpdate();
		}
	}

	/** The SQL with each :Name outside quotes turned into ?, the names in order. */
	private static String named(String sql, List<String> names) {
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			Matcher m = NAME.matcher(sql).region(Math.min(i + 1, sql.length()), sql.length());
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == ':' && (i == 0 || sql.charAt(i - 1) != ':') && m.lookingAt()) {
				names.add(m.group());
				out.append('?');
				i = m.end() - 1;
				continue;
			}
			out.append(c);
		}
		return out.toString();
	}

	/** Binds each name's value, null for a name the request does not carry. */
	private static PreparedStatement bind(PreparedStatement st, List<String> names, Map<String, String> values)
			throws SQLException {
		for (int i = 0; i < names.size(); i++) {
			st.setString(i + 1, values.get(names.get(i)));
		}
		return st;
	}

	private static Map<String, String> merge(Map<String, String> values, JSONObject row) throws JSONException {
		Map<String, String> merged = new HashMap<>(values);
		for (Iterator<String> it = row.keys(); it.hasNext();) {
			String name = it.next();
			merged.put(name, row.isNull(name) ? null : String.valueOf(row.get(name)));
		}
		return merged;
	}

	private static List<JSONObject> rows(JSONObject payload, String name) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray array = payload.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	private static String envelope(String code, String message, String data) {
		try {
			return new JSONObject().put("errcode", code).put("errmsg", message).put("resultcode", code)
					.put("resultmsg", message).put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/**
	 * keys.sql: a line [KeyName] starts a key; its statements follow, each ending with ";" at a
	 * line end; "--" lines are comments.
	 */
	private static Map<String, List<String>> readKeys(File file) throws IOException {
		Map<String, List<String>> keys = new LinkedHashMap<>();
		List<String> current = null;
		StringBuilder statement = new StringBuilder();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			Matcher key = KEY_LINE.matcher(line);
			if (key.matches()) {
				current = new ArrayList<>();
				keys.put(key.group(1), current);
			} else if (current != null && !line.trim().startsWith("--") && !line.trim().isEmpty()) {
				statement.append(line.trim()).append(' ');
				if (line.trim().endsWith(";")) {
					current.add(statement.substring(0, statement.lastIndexOf(";")).trim());
					statement.setLength(0);
				}
			}
		}
		return keys;
	}
}
