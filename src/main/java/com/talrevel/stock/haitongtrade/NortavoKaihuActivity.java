/*
 * Shows the embedded HostPage on its KAIHU page and routes the fragment's outer navigation through
 * NortaVoManager.dealCode. The fragment is created at once only when the user is logged in and
 * holds valid auth info. Otherwise a token is requested first, and the fragment is set up from the
 * TokenFinish callback. Stock picks from the search screen arrive as a sticky StockInfo event or
 * as an activity result with code 10062, and are sent into the fragment's search page.
 */
package com.talrevel.stock.haitongtrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ixrira.page.HostPage;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.event.StockInfo;
import com.talrevel.stock.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NortavoKaihuActivity extends SystemBasicSubActivity {
    private HostPage htFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        View itemView = this.findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(itemView);

        titleNameView.setText("");

        // Both conditions must hold. If either fails, the fragment waits for the token callback,
        // and that callback fires only for a logged-in user with a code-0 reply; a logged-out user
        // therefore gets no fragment.
        if (UserSessionManager.isLogin() && HostPage.hasValidAuthInfo()) {
            initNortavoFragment();
        } else {
            LogUtil.d("haitongtest", "");
            // On success this callback builds the fragment, or refreshes the one that already
            // exists.
            NortaVoManager.requestNortavoAuth(this, new TokenFinish() {
                @Override
                public void getFinish() {
                    LogUtil.d("haitongtest", "");
                    initNortavoFragment();
                }
            });
        }

    }

    private void initNortavoFragment() {
        LogUtil.d("haitongtest","111");

        // A later call, for example from another token callback, reuses the existing fragment and
        // calls updateHost instead of adding a second one.
        if (htFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            htFragment = new HostPage();
            ft.add(R.id.contentLayout, htFragment, "1");
            ft.commitAllowingStateLoss();
            htFragment.setRunAlone(true);
            htFragment.setSpreadColorToStatusBar(true);
            LogUtil.d("haitongtest","222");
        } else {
            LogUtil.d("haitongtest","333");

            htFragment.updateHost();
        }
        LogUtil.d("haitongtest","" + htFragment.isAdded() + htFragment.isDetached() + htFragment.isVisible() + htFragment.isHidden());
        LogUtil.d("haitongtest","444");

        // getData runs on both paths, so the page id and navigation listener are applied every
        // time this method is called.
        getData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_kaihu);
    }


    /**
     * There is nothing to queue here; loading starts from the auth check in onCreate.
     */
    @Override
    protected void refreshData() {

    }



    /**
     * Needs htFragment to be non-null, so it is only called from initNortavoFragment, after the
     * fragment exists.
     */
    private void getData() {

        htFragment.setPageId(NortaVoManager.KAIHU);
        htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
            @Override
            public boolean onOuterNavigate(String pageId, Map<String, Object> params) {
                return NortaVoManager.dealCode(pageId, params, NortavoKaihuActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Avoids a second registration when onResume runs again, which EventBus would reject with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the activity is not registered, so only sticky events posted in the
        // meantime are delivered after the next resume.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NortavoEvent(StockInfo data) {
        // Removing the sticky event first stops the same pick from being delivered again when
        // onResume registers again.
        EventBus.getDefault().removeStickyEvent(data);

        // Events with a code other than 10062, or events that arrive before the fragment exists,
        // are dropped.
        if (data.getCode() == 10062 && htFragment != null) {
            String stockName = data.getStockName();
            String stockCode = data.getStockCode();
            String market = NortaVoManager.getNortavoMarket(data.getStockMarket());
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", market);
            htFragment.setPageId(NortaVoManager.SEARCH);
            htFragment.sendDataToFlutter("stock_info", map);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10062 is the code dealCode uses to start the search screen. A result without an Intent
        // is ignored.
        if (requestCode == 10062 && htFragment != null && data != null) {
            String stockName = data.getStringExtra("stockName");
            String stockCode = data.getStringExtra("stockCode");
            String market = NortaVoManager.getNortavoMarket(data.getStringExtra("stockMarket"));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_sec_name", stockName);
            map.put("key_sec_code", stockCode);
            map.put("key_market_code", market);
            htFragment.setPageId(NortaVoManager.SEARCH);
            htFragment.sendDataToFlutter("stock_info", map);
        }
    }

}
