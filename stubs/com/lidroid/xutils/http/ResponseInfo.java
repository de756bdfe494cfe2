// Stand-in for xUtils 2 com.lidroid.xutils.http.ResponseInfo: the response body.
package com.lidroid.xutils.http;

/**
 * Only the body here; xUtils also carries statusCode and headers.
 */
public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
