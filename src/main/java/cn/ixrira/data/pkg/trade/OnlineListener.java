package cn.ixrira.data.pkg.trade;

public interface OnlineListener {
	/** The trade connection was lost; nothing to do by default. */
	default void onLostConnect() {
	}

	/** The login was made again after a failure; nothing to do by default. */
	default void onReLogin() {
	}

	public void onTimeout();
}
