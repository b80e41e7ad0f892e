/*
 * Shows a contact list and a feedback entry on one scrolling page. onCreate builds the views, then
 * refreshData queues request 365. updateViewData parses the result with UserResolver and swaps in
 * contactList, which ContactAdapter reads directly. Tapping a contact dials its phone number when
 * it has one. Tapping feedback does nothing further here when UserSessionManager.toLoginPage
 * returns true, and otherwise opens a talk record.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.ContactUsData;
import com.talrevel.stock.data.entity.ContactUsResponse;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends SystemBasicScrollActivity {

	View rootView;
	LayoutInflater inflater;
	/**
	 * Starts empty, so the adapter reports 0 rows until the first response arrives. It is
	 * replaced, never modified in place.
	 */
	List<ContactUsData> contactList = new ArrayList<ContactUsData>();
	NoScrollListView contactListView;
	ContactAdapter contactAdapter;
	ContactUsResponse contactResponse;
	RelativeLayout feedbackLayout;

	private void initView() {
		titleNameView.setText("联系我们");
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.contact_us_layout, null);
		// The inflated page goes inside the inherited scrollView; fill-viewport stretches it to at
		// least the visible height.
		scrollView.addView(rootView);
		scrollView.setFillViewport(true);

		contactListView = (NoScrollListView) rootView.findViewById(R.id.contact_list);
		contactAdapter = new ContactAdapter();
		contactListView.setAdapter(contactAdapter);

		feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(feedbackClickListener);
	}

	OnClickListener feedbackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			if (viewID == R.id.feedbackLayout) {
				// Feedback opens only when toLoginPage returns false; a true result ends the click
				// here.
				if (UserSessionManager.toLoginPage(ContactUsActivity.this, 1)) {

				} else {
					RequestManager2.openTalkRecordDefault(1, "97", "意见反馈", true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before refreshData, because the response handler needs contactAdapter to exist.
		initView();
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(365);
		addRequestToRequestCache(activityRequestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 365) {
			// Called before parsing, so the pull-to-refresh indicator stops even when the response
			// cannot be parsed.
			refreshComplete();
			contactResponse = UserResolver.parseContactUs(result);
			if (contactResponse == null) {
				return;
			}

			// Null contact info becomes an empty list, so getCount returns 0 instead of reading a
			// null list.
			contactList = contactResponse.getContactInfo() == null ? new ArrayList<ContactUsData>() : contactResponse.getContactInfo();
			contactAdapter.notifyDataSetChanged();
		}
	}

	class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder contactHolder = null;
			View view;
			// Standard holder reuse: views are looked up once per inflated row and kept in its
			// tag.
			if (convertView == null) {
				contactHolder = new ContactViewHolder();
				view = inflater.inflate(R.layout.contact_item, null);
				contactHolder.contactLayout = (LinearLayout) view.findViewById(R.id.contact_layout);
				contactHolder.contactNameView = (TextView) view.findViewById(R.id.tv_contact_name);
				contactHolder.contactNumberView = (TextView) view.findViewById(R.id.tv_number);
				contactHolder.contactDescView = (TextView) view.findViewById(R.id.tv_desc);
				view.setTag(contactHolder);
			} else {
				view = convertView;
				contactHolder = (ContactViewHolder) convertView.getTag();
			}

			final ContactUsData contact = contactList.get(position);
			contactHolder.contactNameView.setText(contact.getContactName());
			contactHolder.contactNumberView.setText(contact.getPhone());
			contactHolder.contactDescView.setText(contact.getWorkTime());
			// A new listener is attached on every bind so that it captures this position's
			// contact; otherwise a recycled row would dial the previous contact. An empty phone
			// number is ignored.
			contactHolder.contactLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtils.isEmpty(contact.getPhone())) {
						SubscribeStockHelper.dialPhone(ContactUsActivity.this, contact.getPhone());
					}
				}
			});
			return view;
		}

	}

	class ContactViewHolder {
		LinearLayout contactLayout;
		TextView contactNameView;
		TextView contactNumberView;
		TextView contactDescView;
	}
}
