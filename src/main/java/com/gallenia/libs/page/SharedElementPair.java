/*
 * Pairs a view with a transition name; both are set once by the constructor and only read
 * afterwards.
 */
package com.gallenia.libs.page;

import android.view.View;

public class SharedElementPair {
	private View mTargetView = null;
	private String mTransitionName = null;
	
	public SharedElementPair(View view, String transitionName) {
		mTargetView = view;
		mTransitionName = transitionName;
	}
	
	public View getTargetView() {
		return mTargetView;
	}
	
	public String getTransitionName() {
		return mTransitionName;
	}
}
