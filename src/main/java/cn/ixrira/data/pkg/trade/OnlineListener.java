package cn.ixrira.data.pkg.trade;

public interface OnlineListener {
	public void onLostConnect();

	public void onReLogin();

	public void onTimeout();
}
