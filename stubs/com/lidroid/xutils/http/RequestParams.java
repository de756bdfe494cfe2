// Stand-in for xUtils 2 com.lidroid.xutils.http.RequestParams: body fields, sent url-encoded (UTF-8), or as multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	/** Stand-in member (the library builds an HttpEntity): writes the body and its Content-Type. */
	public void writeTo(URLConnection conn) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String boundary = "----xUtilsBoundary" + System.nanoTime();
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			if (!multipart) {
				write(body, (i > 0 ? "&" : "") + URLEncoder.encode(names.get(i), StandardCharsets.UTF_8) + "="
						+ (value == null ? "" : URLEncoder.encode((String) value, StandardCharsets.UTF_8)));
			} else if (value instanceof File) {
				File file = (File) value;
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				body.write(Files.readAllBytes(file.toPath()));
				write(body, "\r\n");
			} else {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i)
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (value == null ? "" : value) + "\r\n");
			}
		}
		if (multipart) {
			write(body, "--" + boundary + "--\r\n");
		}
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			body.writeTo(out);
		} finally {
			out.close();
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
