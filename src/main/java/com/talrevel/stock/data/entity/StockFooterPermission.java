/*
 * Holds eight integer values fetched by getters, probably used as feature permissions. Five of
 * them also have setters. dbjj, qrfjup and zjdnup have getters only, so they read 0 unless
 * something sets the fields reflectively. The shown code does not give the fields any further
 * meaning.
 */
package com.talrevel.stock.data.entity;

public class StockFooterPermission {
	private int nxfj;
	private int qrfjup;
	private int dkdn;
	private int dbjj;
	private int qsdd;
	private int dydn;
	private int dkqs;
	private int zjdnup;

	public int getDbjj() {
		return dbjj;
	}
	public int getDkdn() {
		return dkdn;
	}
	public int getDkqs() {
		return dkqs;
	}
	public int getDydn() {
		return dydn;
	}
	public int getNxfj() {
		return nxfj;
	}
	public int getQrfjup() {
		return qrfjup;
	}
	public int getQsdd() {
		return qsdd;
	}

	public int getZjdnup() {
		return zjdnup;
	}

	public void setDkdn(int dkdn) {
		this.dkdn = dkdn;
	}

	public void setDkqs(int dkqs) {
		this.dkqs = dkqs;
	}

	public void setDydn(int dydn) {
		this.dydn = dydn;
	}

	public void setNxfj(int nxfj) {
		this.nxfj = nxfj;
	}

	public void setQsdd(int qsdd) {
		this.qsdd = qsdd;
	}
}
