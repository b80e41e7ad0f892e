/*
 * Holds intraday chart data: a previous close and a list of time points, each a set of strings for
 * value, volume, price and time.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class RTChartData {
	private String preclose;
	private List<PointData> timedata;

	public String getPreclose() {
		return preclose;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}

	public List<PointData> getTimedata() {
		return timedata;
	}

	public void setTimedata(List<PointData> timedata) {
		this.timedata = timedata;
	}

	/**
	 * PointData is a non-static inner class, so creating one directly requires an enclosing
	 * RTChartData instance; its fields are package-private and stay null until set.
	 */
	public class PointData {
		String curvalue;
		String curvol;
		String curp;
		String times;

		public String getCurvalue() {
			return curvalue;
		}

		public void setCurvalue(String curvalue) {
			this.curvalue = curvalue;
		}

		public String getCurvol() {
			return curvol;
		}

		public void setCurvol(String curvol) {
			this.curvol = curvol;
		}

		public String getCurp() {
			return curp;
		}

		public void setCurp(String curp) {
			this.curp = curp;
		}

		public String getTimes() {
			return times;
		}

		public void setTimes(String times) {
			this.times = times;
		}
	}
}
