/*
 * Describes one outgoing request as a command number, a parameter list and three flags for POST,
 * caching and encryption.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class RxRequestData {
	//请求带的参数
	private int requestCommand;
	private List<KeyValueData> params;
	private boolean isPost;
	private boolean isCache;
	private boolean isEncryptBoo;

	/**
	 * The three flags start false, so the request is treated as non-POST, uncached and unencrypted
	 * until the setters change them.
	 */
	public RxRequestData(int requestCommand, List<KeyValueData> params) {
		this.requestCommand = requestCommand;
		this.params = params;
	}
	/**
	 * Returns the same list reference the caller passed in, so later changes to that list show up
	 * here.
	 */
	public List<KeyValueData> getParams() {
		return params;
	}

	public int getRequestCommand() {
		return requestCommand;
	}

	public boolean isCache() {
		return isCache;
	}

	public boolean isEncryptBoo() {
		return isEncryptBoo;
	}

	public boolean isPost() {
		return isPost;
	}

	public void setCache(boolean cache) {
		isCache = cache;
	}

	public void setEncryptBoo(boolean encryptBoo) {
		isEncryptBoo = encryptBoo;
	}

	public void setParams(List<KeyValueData> params) {
		this.params = params;
	}

	public void setPost(boolean post) {
		isPost = post;
	}

	public void setRequestCommand(int requestCommand) {
		this.requestCommand = requestCommand;
	}
}
