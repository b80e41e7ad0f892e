/*
 * Callbacks for clearing data of a given type and for authenticatorFido with an IPackageProxy.
 */
package cn.ixrira.data.pkg.trade;

public interface OnLogoutListener {
	void doClear(int datatype);

	void authenticatorFido(String loginType, IPackageProxy proxy);
}
