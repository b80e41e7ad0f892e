package com.talrevel.stock.chatroom.ui;

import android.os.Bundle;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * Hosts NiceVideoListFragment for the user id taken from initRequest. Because the fragment's
 * requests go through this activity, reply 384 is forwarded to the fragment.
 */
public class OtherNiceVideoActivity extends SystemBasicSubActivity {
	private String userId;
	NiceVideoListFragment listFragment;


	@Override
	protected void refreshData() {
		
	}
	
	@Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
        case 384:
            // Replies can arrive before onCreate has created the fragment, hence the null check.
            if (listFragment != null) {
                listFragment.updateViewData(requestID, resultStr);
            }

            break;
        }
    }
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.other_nice_video);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("");
		userId = initRequest.getUserId();
		
		// The user id reaches the fragment through its arguments Bundle, which the fragment reads
		// in its own onCreate.
		listFragment = NiceVideoListFragment.newInstance(userId);
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fragmentContent, listFragment).commit();
	}
}
