/*
 * Turns a relative image path or a bare host into a full URL; input already starting with "http"
 * is returned unchanged.
 */
package com.beltevan.yitongzhuanche_customer.util;

public class ImageUtils {
	public static String addImageBaseUri(String path){
		if(path.startsWith("http")){
			return path;
		}else{
			return PathConfig.IMG_PATH + path;
		}
	}
	public static String addHttpStart(String path){
		if(path.startsWith("http")){
			return path;
		}else{
			return "http://" + path;
		}
	}
}
