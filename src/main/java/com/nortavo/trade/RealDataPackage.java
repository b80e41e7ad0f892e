package com.nortavo.trade;

/**
 * One request of the real-trade screens to the trade web server: its request id, HTTP method and
 * query text, and, once answered, the response state and bytes that getData turns into the
 * result.
 */
public abstract class RealDataPackage {
	/** Which request this is (see RealDataResolveInterfaceImpl). */
	protected int requestID;
	/** The state of the answer as the response handler set it. */
	protected int state;
	/** The raw answer bytes. */
	protected byte[] tempData;

	public int getRequestID() {
		return requestID;
	}

	public void setRequestID(int requestID) {
		this.requestID = requestID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public byte[] getTempData() {
		return tempData;
	}

	public void setTempData(byte[] tempData) {
		this.tempData = tempData;
	}

	/** Bytes of header at the start of the answer, skipped before the data. */
	public abstract int headerSize();

	/** "GET" or "POST". */
	public abstract String getRequestMethod();

	/** The request parameters as query text (key=value&...). */
	public abstract String getRequestData();

	/** The answer turned into its result (e.g. text). */
	public abstract Object getData() throws Exception;
}
