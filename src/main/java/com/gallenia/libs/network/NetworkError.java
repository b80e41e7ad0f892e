/*
 * Shared user-facing error messages and numeric error codes for HTTP and socket failures. Because
 * they are interface constants, any class can reference them, or implement the interface to use
 * them unqualified. Messages and codes are matched only by similar names; nothing here maps one to
 * the other.
 */
package com.gallenia.libs.network;

/**
 * The code values are not ordered by meaning. The connect timeout is 3000 while the unknown-host
 * code is 4000, and the no-site code of 8000 sits between the 9000 codes and 10000.
 */
public interface NetworkError {
	//连接错误
	static final String MSG_SOCKET_CLOSE = "Socket未连接";
	//网络错误
	static final String MSG_NETWORK_ERROR = "您的网络好像不通畅，请确认您的网络连接后重试";
	// 网络辨析地址错误
	static final String MSG_UNKNOWNHOST_ERROR = "连接服务器出错，不能识别主机";
	// 网络连接服务器失败
	static final String MSG_CONNECT_ERROR = "连接服务器失败，请稍后重试";
	// 网络连接服务器超时
	static final String MSG_CONNECT_TIMEOUT = "连接服务器超时，请稍后重试";
	//http解析Content-Type错误
	static final String MSG_HTTPHEADER_AMBIGUOUS = "http解析出错，Content-Type非法！";
	//http里定义不支持的Content-Type
	static final String MSG_HTTPHEADER_NOTALLOWED = "http解析出错，不允许的Content-Type！";
	//请求错误
	static final String MSG_REQUEST_ERROR = "请求出错，请检查您的参数后重试";
	//关闭Socket连接
	static final String MSG_CONNECT_CLOSED = "连接已关闭，请稍后重试!";
	//断开Socket连接
	static final String MSG_CONNECT_DISCONNECT = "连接已断开，请稍后重试!";
	//读取超时
	static final String MSG_RESPONSE_TIMEOUT_ERROR = "读取数据超时!";
	//无可用站点
	static final String MSG_NO_AVAILABLE_SITE_ERROR = "无可用站点，请确认您的网络连接后重试!";
	
	/**
	 * Message for socket data that arrives but cannot be decoded.
	 */
	static final String MSG_SOCKET_DECODEERROR = "Socket接收数据，解析出错";
	/**
	 * Same text as MSG_SOCKET_CLOSE, kept under a second name.
	 */
	static final String MSG_SOCKET_UNCONNECT = "Socket未连接";
	
	//------网络层数据连接错误码定义
	static final int CODE_CONNECT_ERROR = 1000;
	//网络错误
	static final int CODE_NETWORK_ERROR = 2000;
	// 网络辨析地址错误
	static final int CODE_UNKNOWNHOST_ERROR = 4000;
	// 网络连接服务器超时
	static final int CODE_CONNECT_TIMEOUT = 3000;
	//http解析错误
	static final int CODE_HTTPHEADER_ERROR = 5000;
	//响应错误
	static final int CODE_RESPONSE_ERROR = 6000;
	/**
	 * Code that pairs by name with MSG_REQUEST_ERROR.
	 */
	static final int CODE_REQUEST_ERROR = 7000;
	//网络层关闭错误码
	static final int CODE_CONNECT_CLOSED = 9000;
	//读取数据超时
	static final int CODE_RESPONSE_TIMEOUT_ERROR = 9001;
	//Socket未连接
	static final int CODE_SOCKET_UNCONNECT = 9002;
	//无可用站点
	static final int CODE_NO_AVAILABLE_SITE_ERROR = 8000;
	//Socket断开连接
	static final int CODE_SOCKET_DISCONNECT = 10000;
}
