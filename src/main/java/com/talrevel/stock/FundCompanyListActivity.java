/*
 * Lays out the fund companies passed in the intent extra companyList as a grid of four per row.
 * Each cell shows a logo and name and opens FundCompanyActivity for that company. No request is
 * sent: refreshData is empty and the grid is built once in onCreate.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class FundCompanyListActivity extends SystemBasicSubActivity {

	private List<FundManagerData> companyList;

	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		initData();
		setData();

	}

	@Override
	protected void refreshData() {
		
	}


	private void initData() {
		titleNameView.setText("基金公司");
		companyList = (List<FundManagerData>) getIntent().getSerializableExtra("companyList");
	}

	private void initView() {
		listLayout = (LinearLayout) findViewById(R.id.companyListLayout);
	}

	private void setData() {
		if (companyList == null || companyList.size() <= 0) return ;
		// The row count is the list size divided by 4, rounded up: 10 companies give 2 + 1 = 3
		// rows, and 8 give 2.
		final int companySize = companyList.size() % 4 == 0 ?
				companyList.size() / 4 : companyList.size() / 4 + 1;
		// Clearing first keeps rows from piling up if setData runs more than once.
		listLayout.removeAllViews();
		for (int i = 0; i < companySize; i++) {
			addListLayout(i);
		}
	}

	private void addListLayout(int position) {
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.LEFT);
		// setPadding takes pixels, so this padding does not scale with screen density.
		final int padding = 15;
		rowLayout.setPadding(padding, padding, padding, padding);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Every cell has weight 1 out of 4, so a short last row keeps quarter-width cells aligned
		// to the left.
		rowLayout.setWeightSum(4.0f);
		for (int i = 0; i < 4; i++) {
			// Stops at the end of the list in a partial row: for row 2 of 10 companies, indices 8
			// and 9 are added and index 10 breaks.
			if (companyList.size() == 4 * position + i)  break;
			final FundManagerData item = companyList.get(4 * position + i);
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_fund_main_company, null);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.companyImg);
			TextView textView = (TextView) itemView.findViewById(R.id.companyName);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			itemParams.weight = 1.0f;
			itemView.setLayoutParams(itemParams);

			CommonUtils.loadImage(item.getUrl(), imageView, R.drawable.fund_pic_idpic);
			textView.setText(item.getManagername());

			rowLayout.addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityRequestContext ac = new ActivityRequestContext();
					// The company's fundcode becomes the innerCode that FundCompanyActivity sends
					// with its request 217.
					ac.setInnerCode(item.getFundcode());
					moveNextActivity(FundCompanyActivity.class, ac);
				}
			});
		}
		listLayout.addView(rowLayout);
	}


	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_company_list);
	}

}
