/*
 * Base request lifecycle and traffic callbacks. Each is a no-op that subclasses override
 * selectively.
 */
package com.gallenia.libs.network;

public class HttpResponseHandler {
	public void onRequestStart() {

	}

	public void onRequestFinish() {

	}

	public void onRequestFailure(int error, String msg) {

	}

	public void onTrafficIn(long value) {

	}

	public void onTrafficOut(long value) {

	}
	
}
