package com.beltevan.yitongzhuanche_customer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.PreferencesUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.core.MessageCenter;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Company;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.third.baidumap.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Session and app state. The user, client id and update info are kept in SharedPreferences only;
 * the location and the company list live in memory.
 */
public class AppParameters {

	private static final String KEY_USER_INFO = "user_info";
	private static final String KEY_CLIENT_ID = "client_id";
	private static final String KEY_UPDATE_INFO = "update_info";
	private static final String KEY_UPDATE_MARK = "update_mark";
	// Fields only: User.getBirthday() would otherwise replace the long birthday with a text.
	private static final SerializeConfig USER_CONFIG = new SerializeConfig(true);

	private static AppParameters instance;
	private final AppContext owner = AppContext.getInstance();

	private LocationBean locationBean;
	private LatLng latLng;
	private List<Company> companies = new ArrayList<Company>();

	private AppParameters() {
	}

	/**
	 * One per Application, so a new process (or test) starts clean.
	 */
	public static synchronized AppParameters getInstance() {
		if (instance == null || instance.owner != AppContext.getInstance()) {
			instance = new AppParameters();
		}
		return instance;
	}

	/**
	 * Prefixes a server-relative path with the server address; absolute urls and null pass through.
	 */
	public static String getAbsoluteUri(String path) {
		// "http" also matches https urls.
		if (path == null || path.startsWith("http")) {
			return path;
		}
		String server = PathConfig.SERVER_PATH;
		// Only one slash is dropped, e.g. a server ending in "/" and "/img/a.png" join as server +
		// "img/a.png".
		if (server.endsWith("/") && path.startsWith("/")) {
			path = path.substring(1);
		}
		return server + path;
	}

	public User getUserInfo() {
		String json = PreferencesUtils.getStringFromPreferences(KEY_USER_INFO, null);
		// Missing data, empty data and unparseable JSON all mean no logged-in user.
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, User.class);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return null;
		}
	}

	public void saveUserInfo(User user) {
		// A null user is ignored and the saved one stays; delUserInfo clears it.
		if (user != null) {
			PreferencesUtils.saveStringToPreferences(KEY_USER_INFO, JSON.toJSONString(user, USER_CONFIG));
		}
	}

	public void delUserInfo() {
		PreferencesUtils.saveStringToPreferences(KEY_USER_INFO, null);
		MessageCenter.getInstance().clear();
	}

	public String getClientID() {
		// Empty when no client id has been saved.
		return PreferencesUtils.getStringFromPreferences(KEY_CLIENT_ID, "");
	}

	public void saveClientID(String clientID) {
		PreferencesUtils.saveStringToPreferences(KEY_CLIENT_ID, clientID);
	}

	public LocationBean getLocationBean() {
		return locationBean;
	}

	public void setLocationBean(LocationBean locationBean) {
		this.locationBean = locationBean;
	}

	/**
	 * The last position, or the city centre before the first fix.
	 */
	public LatLng getLatLng() {
		return latLng != null ? latLng : new LatLng(30.665534, 104.071216);
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public void saveUpdateInfo(String json) {
		PreferencesUtils.saveStringToPreferences(KEY_UPDATE_INFO, json);
	}

	public String getUpdateInfo() {
		return PreferencesUtils.getStringFromPreferences(KEY_UPDATE_INFO, "");
	}

	/**
	 * True when newVersion is newer than the installed one and its reminder was not declined.
	 */
	public boolean checkUpdateRemind(String newVersion) {
		// A declined version returns false here, before any version comparison.
		if (StringUtils.isEmpty(newVersion)
				|| newVersion.equals(PreferencesUtils.getStringFromPreferences(KEY_UPDATE_MARK, null))) {
			return false;
		}
		// An unreadable installed version comes back as "" and counts as 0, so any newVersion with
		// a non-zero part counts as newer.
		return compareVersion(newVersion, SystemUtils.getVersionName(AppContext.getInstance())) > 0;
	}

	/**
	 * Declines the reminder for the version in the saved update info; a later version reminds again.
	 */
	public void setUpdateMark() {
		String info = getUpdateInfo();
		String version = "";
		try {
			if (!StringUtils.isEmpty(info)) {
				version = JSON.parseObject(info).getString("version");
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		// When no version can be read, an empty mark is saved; checkUpdateRemind rejects an empty
		// version first, so no version stays declined.
		PreferencesUtils.saveStringToPreferences(KEY_UPDATE_MARK, version);
	}

	public List<Company> getCompanies() {
		// The live list, not a copy; never null because setCompanies replaces null with an empty
		// list.
		return companies;
	}

	public void setCompanies(List<Company> companies) {
		this.companies = companies != null ? companies : new ArrayList<Company>();
	}

	// Compares dotted versions number by number, so "1.10" is newer than "1.9".
	public static int compareVersion(String a, String b) {
		// a must not be null; a null b counts as all zeros. Only the sign matters: it is the
		// difference of the first unequal parts, e.g. ("1.10", "1.9") gives 1.
		String[] x = a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		// Missing parts count as 0, so "1.0" equals "1".
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = versionPart(x, i) - versionPart(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Non-digits are dropped, so "2-beta" counts as 2 and a part with no digits as 0.
		String digits = parts[i].replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
