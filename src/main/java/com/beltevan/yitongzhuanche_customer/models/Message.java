/*
 * Parses user messages from a JSON array, where an entry that fails to parse becomes null and is
 * dropped. Equality by id lets MessageCenter detect messages it already holds.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Message implements Serializable {

	public static final String TAG = Message.class.getName();
	public String id;
	public String title;
	public String content;
	public int isReaded;
	public long time;
	
	public Message(){
		
	}

	public String getTime(){
		// Passes a null pattern, so the text format is whatever TimeUtils uses by default;
		// MessageCenter sorts on this string.
		return TimeUtils.parseTime(time,null);
		
	}
	
	public static Message fromJSON(JSONObject j) {
		Message message = null;
		try {
			message = new Message();
			message.id = j.getString("id");
			message.title = j.getString("title");
			message.content = j.getString("content");
			// A missing create_time or is_read reads as 0 rather than failing.
			message.time = j.getLongValue("create_time");
			message.isReaded = j.getIntValue("is_read");
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			// A null j throws on the first read and ends here.
			message = null;
		}
		return message;
	}

	public static List<Message> fromJSONArrayString(String data) {
		JSONArray jsonArray = JSON.parseArray(data);
		List<Message> messages = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			Message message = fromJSON(jsonArray.getJSONObject(i));
			if (message != null) {
				messages.add(message);
			}
		}
		return messages;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null 
				&& object.getClass() == Message.class) {
			Message msg = (Message)object;
			// Compares ids only; title, content and time are ignored.
			result = id.equals(msg.id);
		}
		return result;
	}

	public String toJson() {
		return "";
	}
}
