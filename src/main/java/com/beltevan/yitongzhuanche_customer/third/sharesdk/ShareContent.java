/*
 * Serializable holder of a title, a description and a url, stored in public fields with no logic.
 */
package com.beltevan.yitongzhuanche_customer.third.sharesdk;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareContent implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String description;
	public String url;
}
