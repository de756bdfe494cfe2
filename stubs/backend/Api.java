// Stand-in for the app's own backend: the endpoints of the newer API (/api.php/module/action) and
// of the older one (/old/api.php/..., /old/api.php?s=/Module/action.html), as the two clients send them.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Api {

	static final int SESSION = -1;

	static class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final Store s;
	private KeyPair rsa;
	private final String wxKey;

	Api(Store s) {
		this.s = s;
		wxKey = new BigInteger(128, s.random).toString(16);
	}

	private static void check(boolean ok, String msg) {
		if (!ok) {
			throw new ApiError(400, msg);
		}
	}

	private JSONObject auth(BackendServer.Req r) {
		String uid = s.sessions.get(r.str("ucode"));
		if (uid == null) {
			throw new ApiError(SESSION, "该账号在其他地方登陆或登录已失效,请重新登录!");
		}
		return s.users.get(uid);
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static <T> List<T> page(List<T> l, int from, int size) {
		return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
	}

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	Object call(BackendServer.Req r) {
		String phone = r.str("phone");
		switch (r.route) {
		case "validatecode/validate_code":
		case "regist/code":
			check(phone.matches("1[3-9]\\d{9}"), "手机号码格式不正确!");
			s.issueCode(phone);
			return null;
		case "userinfo/password_code":
			check(s.findUser(phone) != null, "该手机号未注册");
			return obj("code", s.issueCode(phone));
		case "regist/regist":
			return register(r);
		case "login/login": {
			JSONObject u = s.findUser(phone);
			check(u != null, "该手机号未注册");
			check(u.getString("password").equals(r.str("password")), "密码错误");
			return login(u, r);
		}
		case "login/login_out": {
			JSONObject u = auth(r);
			s.sessions.remove(u.getString("ucode"));
			u.put("ucode", "");
			return null;
		}
		case "userinfo/find_password": {
			JSONObject u = s.findUser(phone);
			check(u != null, "该手机号未注册");
			check(r.str("password").length() >= 6, "密码长度不能低于6位");
			check(s.useCode(phone, r.str("code")), "验证码错误或已过期");
			u.put("password", r.str("password"));
			return r.old ? null : login(u, r);
		}
		case "userinfo/edit_password": {
			JSONObject u = auth(r);
			check(u.getString("password").equals(r.str("old_password")), "原密码错误");
			check(r.str("password").length() >= 6, "新密码长度不能低于6位");
			u.put("password", r.str("password"));
			return r.old ? null : s.loginData(u);
		}
		case "userinfo/my": {
			JSONObject u = auth(r);
			if (!r.old) {
				return s.userOut(u);
			}
			JSONObject o = Store.pick(u, "sex", "id_cart", "real_name", "birthday", "head_img");
			o.put("account", obj("phone", u.getString("phone")));
			o.put("user_integral", u.getString("user_integral"));
			return o;
		}
		case "userinfo/edit_info":
			return editInfo(r);
		case "heartbeat/heartbeat": {
			JSONObject u = auth(r);
			u.put("lng", r.dbl("lng"));
			u.put("lat", r.dbl("lat"));
			u.put("heartbeat_time", Store.now());
			if (!r.str("cid").isEmpty()) {
				u.put("cid", r.str("cid"));
			}
			return null;
		}
		case "appversion/app_new":
			return s.app;
		case "yindao/all":
			return s.seed.getJSONArray("guides");
		case "ccline/info_all":
			auth(r);
			return s.lines();
		case "companyphone/all":
			auth(r);
			return s.seed.getJSONArray("companies");
		case "callback/call": {
			JSONObject u = auth(r);
			check(!r.str("to").isEmpty(), "被叫号码不能为空");
			s.record("call", u.getString("uid"), "from", r.str("from"), "to", r.str("to"));
			return null;
		}
		case "usermsg/no_read": {
			int n = 0;
			for (JSONObject m : s.userList("message", auth(r).getString("uid"))) {
				n += m.getIntValue("is_hide") == 0 && m.getIntValue("is_read") != 1 ? 1 : 0;
			}
			return obj("count", n);
		}
		case "usermsg/lists": {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject m : s.userList("message", auth(r).getString("uid"))) {
				if (m.getIntValue("is_hide") == 0) {
					out.add(Store.messageOut(m));
				}
			}
			int size = r.num("pagesize") > 0 ? r.num("pagesize") : 10;
			return page(out, r.p.containsKey("pagesize") ? (Math.max(r.num("start"), 1) - 1) * size : Math.max(r.num("start"), 0), size);
		}
		case "usermsg/set_read":
		case "usermsg/set_hide":
		case "usermsg/delete_msg": {
			JSONObject u = auth(r);
			check(!r.str("id").isEmpty(), "请选择消息");
			for (String id : r.str("id").split(",")) {
				JSONObject m = null;
				for (JSONObject x : s.userList("message", u.getString("uid"))) {
					m = x.getString("id").equals(id.trim()) ? x : m;
				}
				check(m != null, "消息不存在");
				m.put(r.route.endsWith("set_read") ? "is_read" : "is_hide", 1);
			}
			return null;
		}
		case "ccorderinfo/order_rule": {
			auth(r);
			JSONObject line = line(r);
			int tax = taxType(r);
			return obj("line_id", line.getString("id"), "addr_id", r.str("addr_id"), "to_addr_id", r.str("to_addr_id"), "tax_type", tax,
					"preset_time", time(r), "zc_price", line.getDoubleValue("zc_price"), "pc_price", line.getDoubleValue("pc_price"),
					"price", Store.unitPrice(line, tax), "seats", line.getIntValue("seats"),
					"remainder_seat", s.seatsLeft(line, r.str("addr_id"), tax, time(r)));
		}
		case "ccorderinfo/add":
			return addOrder(r);
		case "ccorderinfo/unfinished_order_list":
		case "ccorderlists/lists": {
			JSONArray out = new JSONArray();
			boolean unfinished = r.route.startsWith("ccorderinfo");
			for (JSONObject o : s.userList("order", auth(r).getString("uid"))) {
				s.expire(o);
				boolean cancelled = o.getIntValue("status_controll") == 0;
				if (unfinished ? o.getIntValue("controll") != 0 : !r.old || !cancelled || !"1".equals(r.str("status"))) {
					out.add(r.old ? s.oldOrderOut(o) : s.orderOut(o));
				}
			}
			return r.old ? page(out, Math.max(r.num("start"), 0), 10) : out;
		}
		case "ccorderlists/order_detail":
			return s.orderOut(s.ownOrder(r.str("order_id"), auth(r)));
		case "ccorderinfo/info":
			return s.oldOrderOut(s.ownOrder(r.str("order_id"), auth(r)));
		case "ccorderinfo/apply_status": {
			JSONObject o = s.ownOrder(r.str("order_id"), auth(r));
			int sc = o.getIntValue("status_controll");
			check(sc != 0, "订单已取消");
			check(sc != 4, "乘客已上车,不能取消订单");
			check(sc != 5, "订单已完成,不能取消");
			s.cancel(o);
			o.put("cancel_by", "user");
			return "取消成功";
		}
		case "ccorderinfo/comment":
		case "ccorderinfo/contents": {
			JSONObject o = s.ownOrder(r.str("order_id"), auth(r));
			check(o.getIntValue("is_contents") != 1, "该订单已评价");
			check(o.getIntValue("is_contents") == 2, "行程结束后才能评价");
			check(r.dbl("contents_level") > 0 && r.dbl("contents_level") <= 5, "请为司机评分");
			o.put("is_contents", 1);
			o.put("contents_level", r.dbl("contents_level"));
			o.put("comment_detail", r.str("comment_detail"));
			o.put("comment_time", Store.now());
			return null;
		}
		case "ccorderinfo/sj_location": {
			JSONObject o = s.ownOrder(r.str("order_id"), auth(r));
			check(o.get("car_info") != null, "司机尚未接单");
			return obj("lat", o.getDoubleValue("driver_lat"), "lng", o.getDoubleValue("driver_lng"), "status_controll", o.getIntValue("status_controll"));
		}
		case "coupon/usercoupon":
		case "coupon/ordercoupon": {
			JSONObject u = auth(r);
			List<Object> out = new ArrayList<>();
			for (JSONObject c : s.userList("coupon", u.getString("uid"))) {
				if (!r.route.endsWith("ordercoupon") || Store.couponState(c) == 1 && c.getDoubleValue("coupon_use_worth") <= r.dbl("price")) {
					out.add(r.old ? obj("coupon_id", c.getString("coupon_id"), "coupon_worth", String.format("%.2f", c.getDoubleValue("coupon_worth")),
							"coupon_type", c.getString("coupon_name"), "coupon_expired", c.getLongValue("coupon_expired"),
							"coupon_use_worth", fmt(c.getDoubleValue("coupon_use_worth")), "coupon_status", Store.couponState(c) == 1 ? "1" : "2")
							: s.couponOut(c));
				}
			}
			if (!r.old) {
				return out;
			}
			check(u.getString("uid").equals(r.str("user_id")), "用户信息不匹配");
			return page(out, (Math.max(r.num("page"), 1) - 1) * 10, 10);
		}
		case "ccorderrules/rule_coupon": {
			JSONObject u = auth(r), line = line(r);
			int tax = taxType(r);
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : s.userList("coupon", u.getString("uid"))) {
				if (Store.fits(c, u.getString("uid"), line, tax, time(r), Store.unitPrice(line, tax))) {
					out.add(s.couponOut(c));
				}
			}
			return out;
		}
		case "coupon/share": {
			JSONObject u = auth(r);
			check(!sharedToday(u, "coupon"), "今天已领取过分享奖励");
			s.record("share", u.getString("uid"), "kind", "coupon");
			s.addCoupon(u.getString("uid"), s.seed.getJSONObject("coupon_rules").getJSONObject("share"));
			List<JSONObject> cs = s.list("coupon");
			return s.couponOut(cs.get(cs.size() - 1));
		}
		case "sharejf/add": {
			JSONObject u = auth(r);
			int jf = sharedToday(u, "points") ? 0 : s.seed.getJSONObject("points").getIntValue("value");
			s.record("share", u.getString("uid"), "kind", "points", "points", jf);
			u.put("user_integral", u.getIntValue("user_integral") + jf);
			return obj("is_get_jf", jf);
		}
		case "commonattr/jf_value":
			return Store.pick(s.seed.getJSONObject("points"), "value");
		case "commonattr/sf_b":
			return Store.pick(s.seed.getJSONObject("points"), "expend1", "expend2");
		case "payalipay/do_encrypt":
		case "payweixin/do_encrypt":
			return payCode(r);
		case "payalipay/notify": {
			JSONObject o = null;
			for (JSONObject x : s.list("order")) {
				o = x.getString("order_id").equals(r.str("out_trade_no")) ? x : o;
			}
			check(o != null, "订单不存在");
			check(r.str("trade_status").startsWith("TRADE_"), "交易未成功");
			check(s.markPaid(o), "订单状态不可支付");
			return "success";
		}
		case "pay/pay_order_deal": {
			JSONObject o = s.ownOrder(r.str("order_id"), auth(r));
			if (o.getIntValue("pay_way") == 2 && o.getIntValue("controll") == 2 && o.getIntValue("pay_status") == 2) {
				o.put("pay_status", 1);
				o.put("pay_time", Store.now());
			}
			check(o.getIntValue("pay_status") == 1, "订单尚未支付");
			return null;
		}
		case "fileupload/upload_voice": {
			JSONObject u = auth(r), o = s.ownOrder(r.str("order_id"), u);
			byte[] voice = r.files.get("voice");
			check(voice != null && voice.length > 0, "录音文件不能为空");
			String path = "Uploads/voice/" + o.getString("order_id") + "_" + s.nextId() + ext(r.fileNames.get("voice"), ".amr");
			s.files.put(path, voice);
			s.record("voice", u.getString("uid"), "order_id", o.getString("order_id"), "path", path, "size", voice.length);
			return obj("url", path);
		}
		case "proposal/add_proposal":
		case "proposal/add_lost": {
			JSONObject u = auth(r);
			String content = r.str("content");
			check(!content.isEmpty(), "提交内容不能为空!");
			check(content.length() <= 100, "提交内容不能超过100字!");
			s.record(r.route.endsWith("lost") ? "lost" : "proposal", u.getString("uid"), "content", content);
			return null;
		}
		case "ccorderhelp/add": {
			JSONObject u = auth(r), o = s.ownOrder(r.str("order_id"), u);
			check(!r.str("title").isEmpty(), "请选择需要帮助的问题");
			s.record("help", u.getString("uid"), "order_id", o.getString("order_id"), "title", r.str("title"), "content", r.str("content"));
			return null;
		}
		default:
			throw new ApiError(404, "接口不存在");
		}
	}

	private Object login(JSONObject u, BackendServer.Req r) {
		if (!r.str("cid").isEmpty()) {
			u.put("cid", r.str("cid"));
		}
		if (!r.str("device_type").isEmpty()) {
			u.put("device_type", r.str("device_type"));
		}
		s.login(u);
		if (!r.old) {
			return s.loginData(u);
		}
		JSONObject o = Store.pick(u, "uid", "ucode", "phone", "real_name", "head_img", "sex", "id_cart", "birthday");
		o.put("user_integral", u.getString("user_integral"));
		return o;
	}

	private Object register(BackendServer.Req r) {
		String phone = r.str("phone"), inviter = r.str("yq_uid");
		check(!r.str("real_name").isEmpty(), "姓名不能为空!");
		check(phone.matches("1[3-9]\\d{9}"), "手机号码格式不正确!");
		check(r.str("password").length() >= 6, "密码长度不能低于6位");
		check(s.findUser(phone) == null, "该手机号已注册");
		check(inviter.isEmpty() || s.users.containsKey(inviter), "邀请码不存在");
		check(s.useCode(phone, r.str("code")), "验证码错误或已过期");
		JSONObject u = s.newUser(phone, r.str("password"), r.str("real_name"));
		u.put("yq_uid", inviter);
		if (!inviter.isEmpty()) {
			s.addCoupon(inviter, s.seed.getJSONObject("coupon_rules").getJSONObject("invite"));
		}
		return login(u, r);
	}

	private Object editInfo(BackendServer.Req r) {
		JSONObject u = auth(r);
		String email = r.str("email");
		check(!r.str("real_name").isEmpty(), "姓名不能为空!");
		check(email.isEmpty() || email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "邮箱地址格式不正确!");
		u.put("real_name", r.str("real_name"));
		for (String k : new String[] {"sex", "birthday"}) {
			if (!r.str(k).isEmpty()) {
				u.put(k, (long) r.dbl(k));
			}
		}
		for (String k : new String[] {"email", "id_cart"}) {
			if (r.p.containsKey(k)) {
				u.put(k, r.str(k));
			}
		}
		byte[] img = r.files.get("head_img");
		if (img != null && img.length > 0) {
			String path = "Uploads/avatar/" + u.getString("uid") + "_" + s.nextId() + ext(r.fileNames.get("head_img"), ".jpg");
			s.files.put(path, img);
			u.put("head_img", path);
		}
		return r.old ? Store.pick(u, "head_img", "sex", "real_name") : s.userOut(u);
	}

	private static String ext(String fileName, String def) {
		return fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : def;
	}

	private JSONObject line(BackendServer.Req r) {
		JSONObject line = s.findLine(r.str("addr_id"), r.str("to_addr_id"));
		check(line != null, "未找到此线路!");
		return line;
	}

	private static int taxType(BackendServer.Req r) {
		int tax = r.num("tax_type");
		check(tax == 1 || tax == 2, "请选择包车或拼车");
		return tax;
	}

	private static long time(BackendServer.Req r) {
		long t = (long) r.dbl("preset_time");
		return t > 0 ? t : Store.now();
	}

	private boolean sharedToday(JSONObject u, String kind) {
		LocalDate today = LocalDate.now();
		for (JSONObject x : s.userList("share", u.getString("uid"))) {
			if (kind.equals(x.getString("kind"))
					&& LocalDate.ofInstant(java.time.Instant.ofEpochSecond(x.getLongValue("create_time")), ZoneId.systemDefault()).equals(today)) {
				return true;
			}
		}
		return false;
	}

	private Object addOrder(BackendServer.Req r) {
		JSONObject u = auth(r), line = line(r);
		String uid = u.getString("uid"), from = r.str("addr_id");
		int tax = taxType(r), people = r.num("people"), payWay = r.num("pay_way");
		long time = time(r);
		check(people >= 1, "乘车人数不能少于1人");
		check(people <= s.seatsLeft(line, from, tax, time), "余座不足");
		check(payWay >= 1 && payWay <= 3, "请选择支付方式");
		check(!r.str("passenger_phone").isEmpty(), "乘车人电话不能为空");
		double price = tax == 1 ? line.getDoubleValue("zc_price") : line.getDoubleValue("pc_price") * people;
		List<JSONObject> chosen = new ArrayList<>();
		Set<Integer> kinds = new HashSet<>();
		for (String id : r.str("coupon_id").isEmpty() ? new String[0] : r.str("coupon_id").split(",")) {
			JSONObject c = null;
			for (JSONObject x : s.userList("coupon", uid)) {
				c = x.getString("coupon_id").equals(id.trim()) ? x : c;
			}
			check(c != null && Store.fits(c, uid, line, tax, time, price) && kinds.add(c.getIntValue("coupon_type")), "优惠券不可用");
			chosen.add(c);
		}
		chosen.sort((a, b) -> Boolean.compare(a.getDoubleValue("coupon_worth") >= 1, b.getDoubleValue("coupon_worth") >= 1));
		JSONArray info = new JSONArray();
		double pay = price;
		for (JSONObject c : chosen) {
			double before = pay, w = c.getDoubleValue("coupon_worth");
			pay = Math.max(0, round2(w < 1 ? pay * w : pay - w));
			info.add(obj("coupon_id", c.getString("coupon_id"), "coupon_name", c.getString("coupon_name"), "coupon_price", round2(before - pay)));
			c.put("is_used", 1);
		}
		boolean forward = line.getString("addr_id").equals(from);
		JSONObject o = s.record("order", uid);
		o.put("order_id", o.getString("id"));
		o.putAll(obj("line_id", line.getString("id"), "company_id", r.str("company_id").isEmpty() ? line.getString("company_id") : r.str("company_id"),
				"trip_type", r.num("trip_type"), "addr_id", from, "addr_name", line.getString(forward ? "addr_name" : "to_addr_name"),
				"to_addr_id", r.str("to_addr_id"), "to_addr_name", line.getString(forward ? "to_addr_name" : "addr_name"), "tax_type", tax,
				"tax_address", r.str("tax_address"), "tax_lng", r.dbl("tax_lng"), "tax_lat", r.dbl("tax_lat"), "to_address", r.str("to_address"),
				"to_address_lat", r.dbl("to_address_lat"), "to_address_lng", r.dbl("to_address_lng"), "preset_time", time,
				"is_timely", r.num("is_timely"), "people", people, "pay_way", payWay, "passenger_phone", r.str("passenger_phone"),
				"coupon_id", r.str("coupon_id"), "coupon_info", info, "price", round2(price), "s_pay_money", round2(pay),
				"controll", payWay == 2 ? 2 : 1, "status_controll", payWay == 2 ? 2 : 1, "pay_status", 2, "pay_time", 0L,
				"is_agree", 0, "pick_status", 0, "is_arrive", 0, "is_contents", 0, "contents_level", 0, "status", 0));
		return s.orderOut(o);
	}

	private Object payCode(BackendServer.Req r) {
		JSONObject o = r.old && r.str("ucode").isEmpty() ? s.order(r.str("order_id")) : s.ownOrder(r.str("order_id"), auth(r));
		check(o.getIntValue("controll") == 1, "timeout".equals(o.getString("cancel_by")) ? "订单已经超时,系统已经取消当前订单!" : "该订单无需支付");
		JSONObject pay = s.seed.getJSONObject("pay");
		String fee = String.format("%.2f", o.getDoubleValue("s_pay_money")), id = o.getString("order_id");
		try {
			if (r.route.startsWith("payalipay")) {
				String body = String.format("%s -> %s %s", o.getString("addr_name"), o.getString("to_addr_name"), o.getIntValue("tax_type") == 1 ? "包车" : "拼车");
				JSONObject d = obj("partner", pay.getString("alipay_partner"), "seller_id", pay.getString("alipay_seller"), "out_trade_no", id,
						"subject", pay.getString("subject"), "body", body, "total_fee", fee, "notify_url", s.base + "api.php/payalipay/notify");
				StringBuilder pre = new StringBuilder();
				for (String k : d.keySet()) {
					pre.append(pre.length() == 0 ? "" : "&").append(k).append("='").append(d.getString(k)).append("'");
				}
				pre.append("&service='mobile.securitypay.pay'&payment_type='1'&_input_charset='utf-8'&it_b_pay='30m'&return_url='m.alipay.com'");
				if (rsa == null) {
					KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
					g.initialize(1024);
					rsa = g.generateKeyPair();
				}
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initSign(rsa.getPrivate());
				sig.update(pre.toString().replace('\'', '"').getBytes(StandardCharsets.UTF_8));
				d.put("prestr", pre.toString());
				d.put("sign", Base64.getEncoder().encodeToString(sig.sign()));
				return d;
			}
			JSONObject d = obj("appid", pay.getString("wx_appid"), "noncestr", new BigInteger(128, s.random).toString(16), "package", "Sign=WXPay",
					"partnerid", pay.getString("wx_partnerid"), "prepayid", "wx" + Store.now() + new BigInteger(64, s.random).toString(16), "timestamp", String.valueOf(Store.now()));
			StringBuilder str = new StringBuilder();
			for (String k : d.keySet()) {
				str.append(k).append('=').append(d.getString(k)).append('&');
			}
			byte[] md5 = MessageDigest.getInstance("MD5").digest(str.append("key=").append(wxKey).toString().getBytes(StandardCharsets.UTF_8));
			d.put("sign", String.format("%032X", new BigInteger(1, md5)));
			d.put("total_fee", String.valueOf(Math.round(o.getDoubleValue("s_pay_money") * 100)));
			return d;
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
