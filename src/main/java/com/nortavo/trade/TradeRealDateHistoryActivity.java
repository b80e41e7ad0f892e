/*
 * Shows a paged list of real-account trade records fetched from the trade server, with a date
 * range for some query kinds. onCreate reads searchType and sets up the date bar: it is hidden for
 * types 1 and 2, and otherwise preset from one month back to today. It then calls requestRealData,
 * which picks the request and field mapping by type and fills historyList through setHistoryList
 * or addHistoryList. realIndex is the paging offset these share: a fresh query resets it to 0 so
 * its page replaces the list, and each non-empty page adds its row count so later pages append.
 * Picking a date goes from btnListener through dateandtimeHandler, showDialog and
 * mDateSetListener, which rewrites the yyyyMMdd strings and reloads.
 */
package com.nortavo.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实盘历史记录查询界面
 */
public class TradeRealDateHistoryActivity extends RealSystemBasicListActivity
		implements TradeInterface {
	/**
	 * Rows shown by HistoryAdapter; setHistoryList swaps in the caller's list, and addHistoryList
	 * appends to whichever list is current.
	 */
	private List<RealHistoryData> historyList = new ArrayList<RealHistoryData>();
	private HistoryAdapter historyAdapter;
	private RelativeLayout dateLayout = null;
	private LinearLayout startLayout = null;
	private LinearLayout endLayout = null;
	private LinearLayout mainLayout = null;
	private TextView startDateView = null;
	private TextView endDateView = null;
	/**
	 * Which date the open picker edits: 1 for start, 2 for end; showDate ignores any other value,
	 * including the initial -1.
	 */
	private int dateIndex = -1;
	private Calendar calendar = null;// 用来装日期的
	/**
	 * Initial date handed to the picker, filled by btnListener just before showDialog; the month
	 * is zero-based, as DatePickerDialog expects.
	 */
	private static int mYear;
	private static int mMonth;
	private static int mDay;

	/**
	 * Chooses the request and the row labels: 1 and 3 share one request, 2 and 4 another, and 3
	 * and 4 also send the date range; 5 and 6 have their own requests and always send dates.
	 */
	private int searchType = -1;

	/**
	 * Dates sent to the server as yyyyMMdd with the dashes removed; they stay null for types 1 and
	 * 2, whose date bar is hidden and never set.
	 */
	private String startDate = null;
	private String endDate = null;

	/**
	 * Start position of the next page, equal to the number of rows loaded for the current query.
	 */
	private int realIndex;
	private int curPage = 1;
	/**
	 * Lets onDateSet reload only once per picker opening; each tap on a date field sets it back to
	 * false.
	 */
	private boolean isShowDate = false;
	// 标题
	private String titleStr = "实盘";
	// 等待框
	private ProgressDialog mProgressDlg = null;
	/**
	 * Created while the activity is constructed, so it posts to the main thread; showProgress,
	 * dismissProgress and showTip all go through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True while a pull refresh runs, so request callbacks skip the progress dialog; a date change
	 * and onResume set it back to false.
	 */
	private boolean isShowDialogBoo = false;

	@Override
	protected void setLayout() {
		setContentView(getResId("realtradedatehistory", "layout"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// searchType must be read first, because the date bar, the request and the row labels all
		// branch on it.
		searchType = initRequest.getType();
		titleNameView.setText(titleStr + initRequest.getTitle());
		listView.setDividerHeight(0);
		mainLayout = (LinearLayout) findViewById(getResId("mainLayout", "id"));
		dateLayout = (RelativeLayout) findViewById(getResId("dateLayout", "id"));
		startLayout = (LinearLayout) findViewById(getResId("startLayout", "id"));
		endLayout = (LinearLayout) findViewById(getResId("endLayout", "id"));
		startDateView = (TextView) findViewById(getResId("startDate", "id"));
		endDateView = (TextView) findViewById(getResId("endDate", "id"));

		calendar = Calendar.getInstance();
		startLayout.setOnClickListener(btnListener);
		endLayout.setOnClickListener(btnListener);
		startDateView.setText("--");
		endDateView.setText(getDay());
		// Types 1 and 2 query without dates, so the start and end strings are left null.
		if (searchType == 1 || searchType == 2) {
			dateLayout.setVisibility(View.GONE);
		} else {
			startDate = "";
			endDate = "";
			// Calendar months are zero-based, so 1 is added here to work with a calendar month.
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The default start is one month before today with the same day of month, or the last
			// day of that month when it is shorter. March 15
			// gives February 15, and January 15 gives December 15 of the previous year.
			if (month - 1 <= 0) {
				month = 12;
				year = year - 1;
			} else {
				month = month - 1;
			}
			// Clearing the calendar and setting day 1 lets getActualMaximum report the length of
			// the target month; on March 31 in a non-leap year, day becomes min(31, 28) = 28.
			Calendar startCal = Calendar.getInstance();
			startCal.clear();
			// Calendar.set takes a zero-based month, so the one-based month is lowered by 1 again.
			startCal.set(year, month - 1, 1);
			day = Math.min(day, startCal.getActualMaximum(Calendar.DAY_OF_MONTH));
			startDateView.setText(getDay(year, month, day));
			// 开始时间日期
			startDate = startDateView.getText().toString();
			// 结束时间日期
			endDate = endDateView.getText().toString();
			// The displayed yyyy-MM-dd text becomes the yyyyMMdd form sent in start_date and
			// end_date.
			if (startDate != null) {
				startDate = startDate.replace("-", "");
			}
			if (endDate != null) {
				endDate = endDate.replace("-", "");
			}
			dateLayout.setVisibility(View.VISIBLE);
		}
		// The footer, pull list, list and main layout all get the same color_real_bg background.
		findViewById(getResId("pull_to_load_footer_content", "id"))
				.setBackgroundColor(
						getResColor(getResId("color_real_bg", "color")));
		pullListView.setBackgroundColor(
				getResColor(getResId("color_real_bg", "color")));
		listView.setBackgroundColor(
				getResColor(getResId("color_real_bg", "color")));
		mainLayout
				.setBackgroundColor(getResColor(getResId("color_real_bg", "color")));
		// The first request runs with realIndex 0, so its rows replace the list instead of
		// appending.
		requestRealData();
		historyAdapter = new HistoryAdapter(this);
		listView.setAdapter(historyAdapter);
	}

	/**
	 * Today's date, from the calendar taken in onCreate, as yyyy-MM-dd with the month made
	 * one-based and the month and day padded to two digits.
	 */
	private String getDay() {
		StringBuffer sb = new StringBuffer();
		sb.append(calendar.get(Calendar.YEAR));
		sb.append("-");
		sb.append(getValue(calendar.get(Calendar.MONTH) + 1));
		sb.append("-");
		sb.append(getValue(calendar.get(Calendar.DAY_OF_MONTH)));
		return sb.toString();
	}

	/**
	 * Same yyyy-MM-dd format as getDay(), for a month already given one-based.
	 */
	private String getDay(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append("-");
		sb.append(getValue(month));
		sb.append("-");
		sb.append(getValue(day));
		return sb.toString();
	}

	/**
	 * Writes the picked date into the field chosen by dateIndex and rebuilds both yyyyMMdd
	 * strings, reading the other date back from its TextView so both match what is on screen.
	 */
	private void showDate(int year, int month, int day) {
		if (dateIndex == 1) {
			startDateView.setText(getDay(year, month, day));
			// Since getValue returns a String, + concatenates rather than adds: month 7 and day 5
			// give the year followed by "0705".
			startDate = year + getValue(month) + getValue(day);
			endDate = endDateView.getText().toString();
			if (endDate != null) {
				endDate = endDate.replace("-", "");
			}

		} else if (dateIndex == 2) {
			endDateView.setText(getDay(year, month, day));
			endDate = year + getValue(month) + getValue(day);
			startDate = startDateView.getText().toString();
			if (startDate != null) {
				startDate = startDate.replace("-", "");
			}
		}
	}

	/**
	 * Parses the tapped field's text into mYear, mMonth and mDay, then asks dateandtimeHandler to
	 * open picker 0 for the start or picker 1 for the end.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int v_id = v.getId();
				if (v_id == getResId("startLayout", "id")) {
					dateIndex = 1;
					isShowDate = false;
					// Text that is not three dash-separated numbers, such as the "--" placeholder,
					// throws here, and today's date is used instead.
					try {
						// 开始时间
						String sdate = startDateView.getText().toString();
						String[] syArr = sdate.split("-");
						mYear = Integer.valueOf(syArr[0]);
						// The picker takes zero-based months, so the shown month is lowered by 1.
						mMonth = Integer.valueOf(syArr[1]) - 1;
						mDay = Integer.valueOf(syArr[2]);
					} catch (Exception e) {
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH);
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
					}
					Message message = new Message();
					message.what = 0;
					dateandtimeHandler.sendMessage(message);
				} else if (v_id == getResId("endLayout", "id")) {

					dateIndex = 2;
					isShowDate = false;
					// 结束时间
					String edate = endDateView.getText().toString();
					// The end field has no inner fallback; a parse failure here lands in the outer
					// catch and no picker opens.
					String[] eyArr = edate.split("-");
					mYear = Integer.valueOf(eyArr[0]);
					mMonth = Integer.valueOf(eyArr[1]) - 1;
					mDay = Integer.valueOf(eyArr[2]);
					Message message = new Message();
					message.what = 1;
					dateandtimeHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Both pickers share this listener; dateIndex, not the dialog, decides which field changes,
	 * and monthOfYear is zero-based, so 1 is added.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			showDate(year, monthOfYear + 1, dayOfMonth);
			// A new date range starts a fresh query: the offset goes back to 0 and the progress
			// dialog is shown.
			if (!isShowDate) {
				realIndex = 0;
				isShowDialogBoo = false;
				requestRealData();
				isShowDate = true;
			}
		}
	};
	/** 输入日期的Handler */
	Handler dateandtimeHandler = new Handler() {
		// Maps message.what 0 and 1 to the dialog ids onCreateDialog knows.
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				showDialog(0);
				break;
			case 1:
				showDialog(1);
				break;
			}
		}
	};

	/**
	 * Both ids build the same picker from mYear, mMonth and mDay. Activity builds a managed dialog
	 * only on the first showDialog for an id and reuses it after that, so these values set the
	 * date only of that first picker.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen re-enables the progress dialog for the next request.
		isShowDialogBoo = false;
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before destruction so its window does not stay attached
		// to a finished activity.
		if (mProgressDlg != null && mProgressDlg.isShowing())
			mProgressDlg.dismiss();
		super.onDestroy();
	}

	@Override
	protected void pullDownRefresh() {
		// Reloads from the first page without the progress dialog; resetting realIndex makes the
		// result replace the list.
		dismissProgress();
		isShowDialogBoo = true;
		realIndex = 0;
		requestRealData();

	}

	@Override
	protected void pullUpRefresh() {
		// Loads the next page: realIndex is kept, so the request starts after the rows already
		// shown and the result is appended.
		dismissProgress();
		isShowDialogBoo = true;
		requestRealData();

	}

	@Override
	protected void itemClick(int position) {

	}

	/**
	 * Reads the historyList field on every call, so a list swapped in by setHistoryList shows
	 * after notifyDataSetChanged.
	 */
	private class HistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public HistoryAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are looked up once per inflated row and kept in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(getResId("positionitem_","layout"),null);
				holder.stockLayout = (LinearLayout) convertView.findViewById(getResId("stockLayout", "id"));
				holder.stockName = (TextView) convertView.findViewById(getResId("stockName", "id"));
				holder.stockCode = (TextView) convertView.findViewById(getResId("stockCode", "id"));
				holder.tradeTime = (TextView) convertView.findViewById(getResId("tradeTime", "id"));
				holder.operate = (TextView) convertView.findViewById(getResId("operate", "id"));
				holder.buyPrice = (TextView) convertView.findViewById(getResId("buyPrice", "id"));
				holder.tradeValue = (TextView) convertView.findViewById(getResId("tradeValue", "id"));
				holder.buyNum = (TextView) convertView.findViewById(getResId("buyNum", "id"));
				holder.charge = (TextView) convertView.findViewById(getResId("charge", "id"));
				holder.buyText = (TextView) convertView.findViewById(getResId("buyText", "id"));
				holder.tradeValueText = (TextView) convertView.findViewById(getResId("tradeValueText", "id"));
				holder.buyNumText = (TextView) convertView.findViewById(getResId("buyNumText", "id"));
				holder.chargeText = (TextView) convertView.findViewById(getResId("chargeText", "id"));
				holder.spaceLine = convertView.findViewById(getResId("spaceLine","id"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RealHistoryData history = historyList.get(position);
			holder.stockName.setText(history.getStockName());
			holder.stockCode.setText(history.getStockCode());
			holder.tradeTime.setText(history.getAddTime());
			holder.spaceLine.setBackgroundColor(getResColor(getResId("color_real_bg", "color")));
			holder.operate
					.setBackgroundColor(RealPositionManager.getRealColorBg(history.getType()));
			holder.operate.setText(history.getType());
			// Types 1 and 3 keep the layout's own captions, and the other types overwrite them.
			// searchType never changes during the activity, so a recycled row always gets captions
			// from the same branch.
			if (searchType == 1 || searchType == 3) {
				holder.buyPrice.setText(history.getTransactionUnitPrice());
				holder.tradeValue.setText(history.getTotalPrice());
				holder.buyNum.setText(history.getTransactionAmount());
				holder.charge.setText(history.getFee());
				holder.chargeText.setVisibility(View.VISIBLE);
				holder.charge.setVisibility(View.VISIBLE);
			} else if (searchType == 2 || searchType == 4) {
				holder.buyText.setText("委托价格");
				holder.tradeValueText.setText("成交数量");
				holder.buyNumText.setText("委托数量");
				holder.chargeText.setText("状        态");
				holder.chargeText.setVisibility(View.VISIBLE);
				holder.charge.setVisibility(View.VISIBLE);
				holder.buyPrice.setText(history.getDelegateUnitPrice());
				holder.buyNum.setText(history.getDelegateAmount());
				holder.tradeValue.setText(history.getTransactionAmount());
				holder.charge.setText(history.getStateName());
			} else if (searchType == 5) {
				// For types 5 and 6 the operate column gets a fixed width from getDensityValue(60,
				// ...), set directly on its existing layout params.
				holder.operate.getLayoutParams().width = RealCommonDataManager.getDensityValue(60, TradeRealDateHistoryActivity.this);
				holder.buyText.setText("起始配号");
				holder.tradeValueText.setText("股东账号");
				holder.buyNumText.setText("配号个数");
				holder.chargeText.setText("交易市场");
				holder.chargeText.setVisibility(View.VISIBLE);
				holder.charge.setVisibility(View.VISIBLE);
				holder.buyPrice.setText(history.getNewStockNo());
				holder.buyNum.setText(history.getNewStockNum());
				holder.tradeValue.setText(history.getSecAccount());
				holder.charge.setText(history.getMarketName());
			} else if (searchType == 6) {
				holder.operate.getLayoutParams().width = RealCommonDataManager.getDensityValue(60, TradeRealDateHistoryActivity.this);
				holder.buyText.setText("中签数量");
				holder.tradeValueText.setText("股东账号");
				holder.buyNumText.setText("中签价格");
				holder.chargeText.setText("交易市场");
				holder.chargeText.setVisibility(View.VISIBLE);
				holder.charge.setVisibility(View.VISIBLE);
				holder.buyPrice.setText(history.getNewStockNum());
				holder.buyNum.setText(history.getNewStockPrice());
				holder.tradeValue.setText(history.getSecAccount());
				holder.charge.setText(history.getMarketName());
			}
			// The record rides on the row's tag so itemListener can read its code and name.
			holder.stockLayout.setTag(history);
			holder.stockLayout.setOnClickListener(itemListener);
			return convertView;
		}
	}

	/**
	 * Keeps the caller's list object itself, so later addHistoryList calls append into it; setList
	 * runs after the adapter is told.
	 */
	public void setHistoryList(List<RealHistoryData> historyList) {
		this.historyList = historyList;
		historyAdapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Appends a page to the current rows, then refreshes the adapter and calls setList as
	 * setHistoryList does.
	 */
	public void addHistoryList(List<RealHistoryData> historyList) {
		this.historyList.addAll(historyList);
		historyAdapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Pads to two digits for the date strings: 5 gives "05" and 12 gives "12".
	 */
	private String getValue(int value) {
		return value < 10 ? ("0" + value) : value + "";
	}

	/**
	 * Sends one page request for the current searchType, starting at realIndex. Each branch maps
	 * its own response columns into RealHistoryData and handles paging the same way. Only one
	 * branch runs per call, and a type outside 1 to 6 sends nothing.
	 */
	private void requestRealData() {
		if (searchType == 1 || searchType == 3) {
			TradeTools.tradeManager.sendData((short) 3205,
					new IPackageProxy() {
						@Override
						public void onSend(TradeDataHelper helper) {
							// Types 1 and 3 share this request; only type 3 limits it by date.
							if (searchType == 3) {
								helper.set("start_date", startDate);// 开始日期
								helper.set("end_date", endDate);
							}
							helper.setStartPosition(realIndex);
						}

						@Override
						public void onReceive(TradeDataHelper helper) {
							// The row count drives both the parsing loop and how far realIndex
							// advances.
							int rowCount = helper.getRowCount();
							final int responseCode = helper.getResponseCode();
							final String responseMsg = helper
									.getResponseMsg();
							final int resultCode = helper.getResultCode();
							final String resultMsg = helper.getResultMsg();
							StringBuffer sb = new StringBuffer();
							sb.append("响应Code:" + responseCode + "\n");
							sb.append("响应Msg:" + responseMsg + "\n");
							sb.append("结果Code:" + resultCode + "\n");
							sb.append("结果Msg:" + resultMsg + "\n");
							sb.append("结果行数:" + rowCount + "\n");
							final List<RealHistoryData> historyList = new ArrayList<RealHistoryData>();
							RealHistoryData historyData = null;
							for (int i = 0; i < rowCount; i++) {
								historyData = new RealHistoryData();
								historyData.setStockName(helper.get(i,
										"sec_name", null));
								historyData.setStockCode(helper.get(i,
										"sec_code", null));
								historyData.setAddTime(helper.get(i,
										"business_date", null));
								historyData.setType(helper.get(i,
										"entrust_name", null));
								historyData.setTransactionUnitPrice(helper.get(
										i, "business_price", null));
								historyData.setTotalPrice(helper.get(i,
										"business_balance", null));
								historyData.setTransactionAmount(helper.get(i,
										"business_amt", null));

								// Each fee falls back to 0.0f when its column is absent, so a
								// missing fee adds nothing to the total.
								float commission = helper.get(
										i, "commission", 0.0f);// 佣金
								float hs_charge_amt = helper.get(i,
										"stamp_duty", 0.0f);// 印花税
								float stream_charge_amt = helper.get(i,
										"trans_fee", 0.0f);// 过户费
								float other_charge_amt = helper.get(
										i, "other_fee", 0.0f);// 其它费用

								// Going through Float.toString keeps the short decimal form: 5.0f
								// plus 0.1f sums to "5.1", whereas new BigDecimal(0.1f) would
								// carry the float's binary digits.
								BigDecimal total_fee_amt = new BigDecimal(Float.toString(commission))
										.add(new BigDecimal(Float.toString(hs_charge_amt)))
										.add(new BigDecimal(Float.toString(stream_charge_amt)))
										.add(new BigDecimal(Float.toString(other_charge_amt)));
								historyData.setFee(total_fee_amt.toPlainString());
								historyList.add(historyData);
							}

							// An empty page on the first request shows a toast and clears the
							// list; an empty page always calls setEnd. A non-empty first page
							// calls setStart and replaces the list, and later pages append.
							if (historyList == null || historyList.size() <= 0) {
								// 无数据
								if (realIndex == 0) {
									RealToastTool.showToast("暂无数据");
									if (historyList != null) {
										setHistoryList(historyList);
									}
								}
								setEnd();
							} else {
								// 有数据
								if (realIndex == 0) {
									setStart();
									setHistoryList(historyList);
								} else {
									addHistoryList(historyList);
								}
								// The offset grows only after a non-empty page: after two pages of
								// 20 rows the next request starts at 40.
								realIndex += rowCount;
							}
						}

						@Override
						public void onRequestStart() {
							// The progress dialog appears only for requests that are not pull
							// refreshes, and onRequestFinish follows the same flag, so show and
							// dismiss stay paired.
							if (!isShowDialogBoo) {
								showProgress();
							}
						}

						@Override
						public void onRequestFinish() {
							if (!isShowDialogBoo) {
								dismissProgress();
							}
						}

						@Override
						public void onRequestFail(String msg) {
							// Request failures are shown as a long toast with the message given.
							showTip(msg);
						}
					});
		} else if (searchType == 2 || searchType == 4) {
			// Types 2 and 4 share this request, with type 4 adding the date range; rows take their
			// date, price, amount and status from the entrust columns.
			TradeTools.tradeManager.sendData((short) 3207,
					new IPackageProxy() {
						@Override
						public void onSend(TradeDataHelper helper) {
							if (searchType == 4) {
								helper.set("start_date", startDate);// 开始日期
								helper.set("end_date", endDate);
							}
							helper.setStartPosition(realIndex);
						}

						@Override
						public void onReceive(TradeDataHelper helper) {
							int rowCount = helper.getRowCount();
							int responseCode = helper.getResponseCode();
							String responseMsg = helper
									.getResponseMsg();
							int resultCode = helper.getResultCode();
							String resultMsg = helper.getResultMsg();
							StringBuffer sb = new StringBuffer();
							sb.append("响应Code:" + responseCode + "\n");
							sb.append("响应Msg:" + responseMsg + "\n");
							sb.append("结果Code:" + resultCode + "\n");
							sb.append("结果Msg:" + resultMsg + "\n");
							sb.append("结果行数:" + rowCount + "\n");
							List<RealHistoryData> historyList = new ArrayList<RealHistoryData>();
							RealHistoryData historyData = null;
							for (int i = 0; i < rowCount; i++) {
								historyData = new RealHistoryData();
								historyData.setStockName(helper.get(i,
										"sec_name", null));
								historyData.setStockCode(helper.get(i,
										"sec_code", null));
								historyData.setAddTime(helper.get(i,
										"entrust_date", null));
								historyData.setType(helper.get(i,
										"entrust_name", null));
								historyData.setDelegateUnitPrice(helper.get(i,
										"entrust_price", null));
								historyData.setDelegateAmount(helper.get(i,
										"entrust_amt", null));
								historyData.setTransactionAmount(helper.get(i,
										"business_amt", null));
								historyData.setStateName(helper.get(i,
										"entrust_status_name", null));
								historyList.add(historyData);
							}
							// Same paging rule as the first branch: the first page replaces the
							// list or clears it with a toast, and later pages append.
							if (historyList == null || historyList.size() <= 0) {
								// 无数据
								if (realIndex == 0) {
									RealToastTool.showToast("暂无数据");
									if (historyList != null) {
										setHistoryList(historyList);
									}
								}
								setEnd();
							} else {
								// 有数据
								if (realIndex == 0) {
									setStart();
									setHistoryList(historyList);
								} else {
									addHistoryList(historyList);
								}
								realIndex += rowCount;
							}
						}

						@Override
						public void onRequestStart() {
							if (!isShowDialogBoo) {
								showProgress();
							}
						}

						@Override
						public void onRequestFinish() {
							if (!isShowDialogBoo) {
								dismissProgress();
							}
						}

						@Override
						public void onRequestFail(String msg) {
							showTip(msg);
						}
					});
		} else if (searchType == 5) {
			// Type 5 always sends the date range, and its rows carry the starting number, count,
			// account and market in place of prices.
			TradeTools.tradeManager.sendData(
					(short) 3213, new IPackageProxy() {
						@Override
						public void onSend(TradeDataHelper helper) {

							helper.set("start_date", startDate);// 开始日期
							helper.set("end_date", endDate);
							helper.setStartPosition(realIndex);
						}

						@Override
						public void onReceive(TradeDataHelper helper) {
							int rowCount = helper.getRowCount();
							int responseCode = helper.getResponseCode();
							String responseMsg = helper
									.getResponseMsg();
							int resultCode = helper.getResultCode();
							String resultMsg = helper.getResultMsg();
							StringBuffer sb = new StringBuffer();
							sb.append("响应Code:" + responseCode + "\n");
							sb.append("响应Msg:" + responseMsg + "\n");
							sb.append("结果Code:" + resultCode + "\n");
							sb.append("结果Msg:" + resultMsg + "\n");
							sb.append("结果行数:" + rowCount + "\n");
							List<RealHistoryData> historyList = new ArrayList<RealHistoryData>();
							RealHistoryData historyData = null;
							for (int i = 0; i < rowCount; i++) {
								historyData = new RealHistoryData();
								historyData.setStockName(helper.get(i,
										"sec_name", null));
								historyData.setStockCode(helper.get(i,
										"sec_code", null));
								historyData.setAddTime(helper.get(i,
										"assign_date", null));
								historyData.setType(helper.get(i,
										"entrust_name", null));
								historyData.setNewStockNo(helper.get(
										i, "assign_no", null));
								historyData.setNewStockNum(helper.get(
										i, "assign_amt", null));
								historyData.setSecAccount(helper.get(
										i, "sec_account", null));
								historyData.setMarketName(helper.get(
										i, "market_name", null));
								historyList.add(historyData);
							}
							// Same empty and first-page handling as the other branches, with
							// realIndex advancing by rowCount.
							if (historyList == null || historyList.size() <= 0) {
								// 无数据
								if (realIndex == 0) {
									RealToastTool.showToast("暂无数据");
									if (historyList != null) {
										setHistoryList(historyList);
									}
								}
								setEnd();
							} else {
								// 有数据
								if (realIndex == 0) {
									setStart();
									setHistoryList(historyList);
								} else {
									addHistoryList(historyList);
								}
								realIndex += rowCount;
							}
						}

						@Override
						public void onRequestStart() {
							if (!isShowDialogBoo) {
								showProgress();
							}
						}

						@Override
						public void onRequestFinish() {
							if (!isShowDialogBoo) {
								dismissProgress();
							}
						}

						@Override
						public void onRequestFail(String msg) {
							showTip(msg);
						}
					});
		} else if (searchType == 6) {
			// Type 6 also always sends dates; win_amt and win_price are mapped into the same
			// fields the adapter reads for this type.
			TradeTools.tradeManager.sendData(
					(short) 3223, new IPackageProxy() {
						@Override
						public void onSend(TradeDataHelper helper) {
							helper.set("start_date", startDate);// 开始日期
							helper.set("end_date", endDate);
							helper.setStartPosition(realIndex);
						}

						@Override
						public void onReceive(TradeDataHelper helper) {
							int rowCount = helper.getRowCount();
							int responseCode = helper.getResponseCode();
							String responseMsg = helper
									.getResponseMsg();
							int resultCode = helper.getResultCode();
							String resultMsg = helper.getResultMsg();
							StringBuffer sb = new StringBuffer();
							sb.append("响应Code:" + responseCode + "\n");
							sb.append("响应Msg:" + responseMsg + "\n");
							sb.append("结果Code:" + resultCode + "\n");
							sb.append("结果Msg:" + resultMsg + "\n");
							sb.append("结果行数:" + rowCount + "\n");
							List<RealHistoryData> historyList = new ArrayList<RealHistoryData>();
							RealHistoryData historyData = null;
							for (int i = 0; i < rowCount; i++) {
								historyData = new RealHistoryData();
								historyData.setStockName(helper.get(i,
										"sec_name", null));
								historyData.setStockCode(helper.get(i,
										"sec_code", null));
								historyData.setAddTime(helper.get(i,
										"win_date", null));
								historyData.setType(helper.get(i,
										"entrust_name", null));
								historyData.setNewStockNum(helper.get(
										i, "win_amt", null));
								historyData.setNewStockPrice(helper.get(i,
										"win_price", null));
								historyData.setSecAccount(helper.get(
										i, "sec_account", null));
								historyData.setMarketName(helper.get(
										i, "market_name", null));
								historyList.add(historyData);
							}
							// Same paging rule as the other branches, so pull-up loads keep
							// appending until a page comes back empty.
							if (historyList == null || historyList.size() <= 0) {
								// 无数据
								if (realIndex == 0) {
									RealToastTool.showToast("暂无数据");
									if (historyList != null) {
										setHistoryList(historyList);
									}
								}
								setEnd();
							} else {
								// 有数据
								if (realIndex == 0) {
									setStart();
									setHistoryList(historyList);
								} else {
									addHistoryList(historyList);
								}
								realIndex += rowCount;
							}
						}

						@Override
						public void onRequestStart() {
							if (!isShowDialogBoo) {
								showProgress();
							}
						}

						@Override
						public void onRequestFinish() {
							if (!isShowDialogBoo) {
								dismissProgress();
							}
						}

						@Override
						public void onRequestFail(String msg) {
							showTip(msg);

						}
					});
		}
	}

	// 显示等待框
	protected void showProgress() {
		// Posting to mHandler lets request callbacks call this from any thread. The dialog is
		// created once and reused, and nothing is shown once the activity is finishing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped while the activity is finishing, so no dialog is opened on a closing
				// screen.
				if (!isFinishing()) {
					if (mProgressDlg == null) {
						mProgressDlg = new ProgressDialog(
								TradeRealDateHistoryActivity.this);
						mProgressDlg.setMessage("数据请求中...");
					}
					if (!mProgressDlg.isShowing()) {
						mProgressDlg.show();
					}
				}
			}
		});
	}

	// 取消等待框
	protected void dismissProgress() {
		// Posted to the same handler as showProgress, so a dismiss queued after a show runs after
		// it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && mProgressDlg != null
						&& mProgressDlg.isShowing()) {
					mProgressDlg.dismiss();
				}
			}
		});
	}

	// Toast
	public void showTip(final String msg) {
		// Posted so request callbacks can show a toast with the failure message from any thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(TradeRealDateHistoryActivity.this, msg,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Opens the tapped row's stock: it reads the record from the tag and passes its code and name
	 * to moveToStock, and any exception is only printed.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == getResId("stockLayout", "id")) {
				try {
					RealHistoryData history = (RealHistoryData) v
							.getTag();
					String stockName = history.getStockName();
					String stockCode = history.getStockCode();
					TradeActionManager.realAction.moveToStock(stockCode,
							stockName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Caches one row's views; buyText, tradeValueText, buyNumText and chargeText are the captions
	 * getView rewrites for types 2, 4, 5 and 6.
	 */
	public final class ViewHolder {
		LinearLayout stockLayout;
		TextView stockName;
		TextView stockCode;
		TextView tradeTime;
		TextView operate;
		TextView buyPrice;
		TextView tradeValue;
		TextView buyNum;
		TextView charge;

		TextView buyText;
		TextView tradeValueText;
		TextView buyNumText;
		TextView chargeText;
		View spaceLine;
	}
}
