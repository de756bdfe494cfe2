// Stand-in for the app's own backend: its in-memory data (seeded from /backend/seed.json) and the
// rules the endpoints share (sessions, prices, coupons, order states, messages, map look-ups).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {

	final String base;
	final JSONObject seed;
	final JSONObject app;
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, JSONObject> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<JSONObject>> records = new HashMap<>();
	final Random random = new Random();
	private int nextUid = 10001, nextId = 1001;

	Store(String base) {
		this.base = base;
		try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		app = seed.getJSONObject("app");
		for (Map.Entry<String, Object> f : seed.getJSONObject("files").entrySet()) {
			files.put(f.getKey(), Base64.getDecoder().decode((String) f.getValue()));
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String nextId() {
		return String.valueOf(nextId++);
	}

	List<JSONObject> list(String kind) {
		return records.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	JSONObject record(String kind, String uid, Object... kv) {
		JSONObject o = new JSONObject(true);
		o.put("id", nextId());
		o.put("uid", uid);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		o.put("create_time", now());
		list(kind).add(o);
		return o;
	}

	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	// ------------------------------------------------------------ users and sessions

	JSONObject newUser(String phone, String password, String name) {
		JSONObject u = new JSONObject(true);
		u.put("uid", String.valueOf(nextUid++));
		u.put("phone", phone);
		u.put("password", password);
		u.put("real_name", name);
		u.put("sex", 1);
		u.put("email", "");
		u.put("birthday", 0L);
		u.put("head_img", "");
		u.put("id_cart", "");
		u.put("user_integral", 0);
		u.put("credit_value", 5.0);
		u.put("ucode", "");
		u.put("create_time", now());
		users.put(u.getString("uid"), u);
		return u;
	}

	JSONObject findUser(String phoneOrUid) {
		if (users.containsKey(phoneOrUid)) {
			return users.get(phoneOrUid);
		}
		for (JSONObject u : users.values()) {
			if (u.getString("phone").equals(phoneOrUid)) {
				return u;
			}
		}
		return null;
	}

	/** A new session replaces the user's previous one. */
	void login(JSONObject u) {
		sessions.remove(u.getString("ucode"));
		String ucode = UUID.randomUUID().toString().replace("-", "");
		sessions.put(ucode, u.getString("uid"));
		u.put("ucode", ucode);
	}

	String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		JSONObject c = new JSONObject();
		c.put("code", code);
		c.put("time", now());
		codes.put(phone, c);
		System.out.println("[backend] SMS to " + phone + ": 您的验证码是" + code + ",10分钟内有效。");
		return code;
	}

	/** True when this code was sent to this phone in the last 10 minutes; it is used up. */
	boolean useCode(String phone, String code) {
		JSONObject c = codes.get(phone);
		if (c == null || now() - c.getLongValue("time") > 600 || !c.getString("code").equals(code)) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	JSONObject userOut(JSONObject u) {
		return pick(u, "uid", "real_name", "phone", "ucode", "birthday", "sex", "email", "head_img", "credit_value");
	}

	JSONObject loginData(JSONObject u) {
		JSONObject conf = new JSONObject(true);
		conf.put("heart_interval", seed.getIntValue("heart_interval"));
		conf.put("server_time", now());
		JSONObject d = new JSONObject(true);
		d.put("global_conf", conf);
		d.put("user_info", userOut(u));
		return d;
	}

	// ------------------------------------------------------------ lines, coupons, messages

	JSONArray lines() {
		return seed.getJSONArray("lines");
	}

	JSONObject line(String id) {
		for (int i = 0; i < lines().size(); i++) {
			if (lines().getJSONObject(i).getString("id").equals(id)) {
				return lines().getJSONObject(i);
			}
		}
		return null;
	}

	/** The line between two stations, in either direction. */
	JSONObject findLine(String a, String b) {
		for (int i = 0; i < lines().size(); i++) {
			JSONObject l = lines().getJSONObject(i);
			String f = l.getString("addr_id"), t = l.getString("to_addr_id");
			if (f.equals(a) && t.equals(b) || f.equals(b) && t.equals(a)) {
				return l;
			}
		}
		return null;
	}

	/** Seats left on a line in one direction for shared rides within an hour of the time; a chartered car has all its seats. */
	int seatsLeft(JSONObject line, String addrId, int taxType, long time) {
		int left = line.getIntValue("seats");
		if (taxType == 2) {
			for (JSONObject o : list("order")) {
				if (o.getIntValue("tax_type") == 2 && o.getIntValue("controll") != 0 && line.getString("id").equals(o.getString("line_id"))
						&& addrId.equals(o.getString("addr_id")) && Math.abs(o.getLongValue("preset_time") - time) < 3600) {
					left -= o.getIntValue("people");
				}
			}
		}
		return Math.max(left, 0);
	}

	static double unitPrice(JSONObject line, int taxType) {
		return taxType == 1 ? line.getDoubleValue("zc_price") : line.getDoubleValue("pc_price");
	}

	JSONObject addCoupon(String uid, JSONObject rule) {
		String name = rule.getString("coupon_name");
		JSONObject c = record("coupon", uid, "coupon_id", null, "coupon_name", name,
				"coupon_code", Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase(),
				"coupon_worth", rule.getDoubleValue("coupon_worth"), "coupon_use_worth", rule.getDoubleValue("coupon_use_worth"),
				"coupon_type", rule.getIntValue("coupon_type"), "tax_type", rule.getIntValue("tax_type"),
				"coupon_expired", now() + rule.getIntValue("days") * 86400L, "line_id", rule.getString("line_id"), "is_used", 0);
		c.put("coupon_id", c.getString("id"));
		return addMessage(uid, "您获得一张优惠券", String.format("恭喜您获得%s一张,有效期%d天,请在我的优惠券中查看。", name, rule.getIntValue("days")));
	}

	/** 1 usable, 2 used, 3 expired. */
	static int couponState(JSONObject c) {
		return c.getIntValue("is_used") == 1 ? 2 : c.getLongValue("coupon_expired") < now() ? 3 : 1;
	}

	JSONObject couponOut(JSONObject c) {
		JSONObject o = pick(c, "coupon_id", "coupon_name", "coupon_code", "coupon_worth", "coupon_use_worth", "coupon_type",
				"tax_type", "coupon_expired", "line_id");
		if (!"0".equals(c.getString("line_id"))) {
			o.put("line_info", line(c.getString("line_id")));
		}
		o.put("coupon_status", couponState(c));
		return o;
	}

	/** A coupon of this user that is unused, valid at the time, and fits the line, ride type and price. */
	static boolean fits(JSONObject c, String uid, JSONObject line, int taxType, long time, double price) {
		int t = c.getIntValue("tax_type");
		String l = c.getString("line_id");
		return uid.equals(c.getString("uid")) && couponState(c) == 1 && c.getLongValue("coupon_expired") >= time
				&& (t == 0 || t == taxType) && ("0".equals(l) || l.equals(line.getString("id")))
				&& c.getDoubleValue("coupon_use_worth") <= price;
	}

	List<JSONObject> userList(String kind, String uid) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : list(kind)) {
			if (uid.equals(o.getString("uid"))) {
				out.add(0, o);
			}
		}
		return out;
	}

	JSONObject addMessage(String uid, String title, String content) {
		return record("message", uid, "title", title, "content", content, "is_read", 0, "is_hide", 0);
	}

	static JSONObject messageOut(JSONObject m) {
		return pick(m, "id", "title", "content", "create_time", "is_read");
	}

	/** The push payload MyPushReceiver parses: code 1001 message, 1002 coupon, 1003 order change. */
	static String push(int code, JSONObject message, JSONObject order) {
		JSONObject p = new JSONObject(true);
		p.put("code", code);
		p.put("msg", messageOut(message));
		if (order != null) {
			JSONObject o = new JSONObject(true);
			o.put("id", order.getString("order_id"));
			o.put("status_controll", order.getIntValue("status_controll"));
			p.put("order", o);
		}
		return p.toJSONString();
	}

	// ------------------------------------------------------------ orders

	JSONObject order(String id) {
		for (JSONObject o : list("order")) {
			if (o.getString("order_id").equals(id)) {
				expire(o);
				return o;
			}
		}
		throw new Api.ApiError(400, "订单不存在");
	}

	JSONObject ownOrder(String id, JSONObject u) {
		JSONObject o = order(id);
		if (!o.getString("uid").equals(u.getString("uid"))) {
			throw new Api.ApiError(400, "订单不存在");
		}
		return o;
	}

	/** An online order left unpaid for 600 s is cancelled by the system. */
	void expire(JSONObject o) {
		if (o.getIntValue("controll") == 1 && now() - o.getLongValue("create_time") > 600) {
			cancel(o);
			o.put("cancel_by", "timeout");
			addMessage(o.getString("uid"), "订单已取消", "订单" + o.getString("order_id") + "超时未支付,系统已经取消当前订单!");
		}
	}

	/** Cancelled: closed, not rateable, its coupons given back. */
	void cancel(JSONObject o) {
		o.put("controll", 0);
		o.put("status_controll", 0);
		o.put("is_contents", 0);
		o.put("cancel_time", now());
		for (Object ci : o.getJSONArray("coupon_info")) {
			for (JSONObject c : list("coupon")) {
				if (c.getString("coupon_id").equals(((JSONObject) ci).getString("coupon_id"))) {
					c.put("is_used", 0);
				}
			}
		}
	}

	boolean markPaid(JSONObject o) {
		if (o.getIntValue("controll") != 1) {
			return false;
		}
		o.put("controll", 2);
		o.put("status_controll", 2);
		o.put("pay_status", 1);
		o.put("pay_time", now());
		return true;
	}

	JSONObject orderOut(JSONObject o) {
		JSONObject j = new JSONObject(true);
		j.putAll(o);
		JSONObject li = pick(o, "line_id", "addr_id", "to_addr_id");
		li.put("name", o.getString("addr_name"));
		li.put("to_name", o.getString("to_addr_name"));
		j.put("order_line_info", li);
		JSONObject u = users.get(o.getString("uid"));
		JSONObject pi = pick(u, "real_name", "head_img", "credit_value");
		pi.put("passenger_id", u.getString("uid"));
		pi.put("passenger_phone", o.getString("passenger_phone"));
		j.put("passenger_info", pi);
		j.put("to_addr_lng", o.get("to_address_lng"));
		j.put("to_addr_lat", o.get("to_address_lat"));
		return j;
	}

	JSONObject oldOrderOut(JSONObject o) {
		JSONObject j = pick(o, "order_id", "tax_type", "create_time", "is_timely", "preset_time", "people", "pay_way", "s_pay_money",
				"contents_level", "is_arrive", "tax_address", "to_address");
		j.put("name", o.getString("addr_name"));
		j.put("to_name", o.getString("to_addr_name"));
		j.put("is_contents", o.getIntValue("is_contents") == 1 ? 1 : 0);
		int sc = o.getIntValue("status_controll");
		j.put("status", sc == 0 ? 2 : o.getIntValue("is_contents") == 1 ? 3 : o.getIntValue("pay_status") == 1 ? 1 : 0);
		j.put("sj_agree", o.getIntValue("is_agree"));
		j.put("sj_pay_status", o.getIntValue("pay_status") == 1 ? 1 : 0);
		j.put("uid_is_arrive", o.getIntValue("is_arrive"));
		j.put("sj_apply_status", 0);
		j.put("jf_value", 0);
		j.put("coupon_worth", Math.round((o.getDoubleValue("price") - o.getDoubleValue("s_pay_money")) * 100) / 100.0);
		JSONObject car = o.getJSONObject("car_info");
		if (car != null) {
			JSONObject sj = pick(car, "real_name", "car_color", "car_brand", "cart_num", "credit_value");
			sj.put("phone", car.getString("tel"));
			sj.put("head_img", base + car.getString("head_img"));
			j.put("sj_info", sj);
		}
		j.put("help_menu", seed.getJSONArray("help_menu"));
		return j;
	}

	/** A driver moves the order one step: 3 accepted (from 2), 4 aboard (from 3), 5 arrived (from 4). */
	String driverStep(String orderId, int to) {
		JSONObject o = order(orderId);
		if (o.getIntValue("status_controll") != to - 1) {
			throw new IllegalStateException("order " + orderId + " is in state " + o.getIntValue("status_controll"));
		}
		String title, content;
		if (to == 3) {
			JSONObject driver = freeDriver(o.getString("company_id"));
			o.put("car_info", pick(driver, "uid", "real_name", "head_img", "credit_value", "tel", "car_id", "car_color", "car_brand", "cart_num"));
			o.put("driver_lat", driver.getDoubleValue("lat"));
			o.put("driver_lng", driver.getDoubleValue("lng"));
			o.put("is_agree", 1);
			title = "司机已接单";
			content = String.format("司机%s(%s %s%s)已接单,请在上车地点等候。", driver.getString("real_name"), driver.getString("cart_num"),
					driver.getString("car_color"), driver.getString("car_brand"));
		} else if (to == 4) {
			o.put("pick_status", 1);
			title = "乘客已上车";
			content = "您已上车,祝您旅途愉快。";
		} else {
			o.put("controll", 0);
			o.put("is_arrive", 1);
			o.put("is_contents", 2);
			title = "行程已结束";
			content = "您已到达目的地,请为本次服务评价。";
		}
		o.put("status_controll", to);
		return push(1003, addMessage(o.getString("uid"), title, content), o);
	}

	/** A driver of the order's company (any company when it has none) not on another trip, else the first of them. */
	private JSONObject freeDriver(String companyId) {
		List<JSONObject> all = new ArrayList<>(), own = new ArrayList<>();
		for (Object d : seed.getJSONArray("drivers")) {
			all.add((JSONObject) d);
			if (((JSONObject) d).getString("company_id").equals(companyId)) {
				own.add((JSONObject) d);
			}
		}
		List<JSONObject> candidates = own.isEmpty() ? all : own;
		for (JSONObject d : candidates) {
			boolean busy = false;
			for (JSONObject o : list("order")) {
				int s = o.getIntValue("status_controll");
				busy |= (s == 3 || s == 4) && d.getString("uid").equals(o.getJSONObject("car_info").getString("uid"));
			}
			if (!busy) {
				return d;
			}
		}
		return candidates.get(0);
	}

	// ------------------------------------------------------------ pages and maps

	String article(String name, String[] extra) {
		String html = seed.getJSONObject("articles").getString(name);
		if (html != null && extra.length >= 2 && extra[0].equals("uid") && users.containsKey(extra[1])) {
			html = html.replace("</body>", "<p>邀请码:" + extra[1] + "</p></body>");
		}
		return html;
	}

	private static String bare(String city) {
		return city.replaceAll("市$", "");
	}

	JSONObject poiSearch(BackendServer.Req r) {
		String region = bare(r.str("region")), kw = r.str("keyword");
		int size = r.num("page_size") > 0 ? r.num("page_size") : 10, page = Math.max(r.num("page_index"), 1);
		JSONArray hits = new JSONArray();
		JSONArray places = seed.getJSONArray("places");
		for (int i = 0; i < places.size(); i++) {
			JSONObject p = places.getJSONObject(i);
			String text = p.getString("title") + p.getString("address") + p.getString("district") + p.getString("town");
			if ((region.isEmpty() || bare(p.getString("city")).equals(region)) && text.contains(kw)) {
				JSONObject h = pick(p, "title", "address");
				h.put("location", pick(p, "lat", "lng"));
				h.put("ad_info", pick(p, "city", "district"));
				hits.add(h);
			}
		}
		JSONObject out = new JSONObject(true);
		out.put("status", 0);
		out.put("message", "query ok");
		out.put("count", hits.size());
		out.put("data", new JSONArray(hits.subList(Math.min((page - 1) * size, hits.size()), Math.min(page * size, hits.size()))));
		return out;
	}

	JSONObject geocode(String location) {
		String[] ll = location.split(",");
		JSONObject out = new JSONObject(true);
		double lat, lng, best = Double.MAX_VALUE;
		try {
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		} catch (RuntimeException e) {
			out.put("status", 310);
			out.put("message", "请求参数信息有误");
			return out;
		}
		JSONObject near = null;
		JSONArray places = seed.getJSONArray("places");
		for (int i = 0; i < places.size(); i++) {
			JSONObject p = places.getJSONObject(i);
			double d = Math.pow(p.getDoubleValue("lat") - lat, 2) + Math.pow(p.getDoubleValue("lng") - lng, 2);
			if (d < best) {
				best = d;
				near = p;
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("address", near.getString("address"));
		res.put("location", pick(near, "lat", "lng"));
		res.put("address_component", pick(near, "city", "district"));
		JSONObject town = new JSONObject(true);
		town.put("title", near.getString("town"));
		JSONObject ref = new JSONObject(true);
		ref.put("town", town);
		ref.put("landmark_l2", pick(near, "title"));
		res.put("address_reference", ref);
		out.put("status", 0);
		out.put("message", "query ok");
		out.put("result", res);
		return out;
	}
}
