package com.talrevel.stock.haitongtrade;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ixrira.page.HostPage;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the trade SDK page whose id comes in initRequest.getId(), with initRequest.getNortavoMap()
 * (stock name, code and market, when given) as its start data. Like NortavoKaihuActivity, it first
 * fetches the SDK auth when the stored one is missing.
 */
public class NortavoMainPageTradeActivity extends SystemBasicSubActivity {
    private HostPage htFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        View itemView = this.findViewById(R.id.statusBarInsert);
        setStatusBarPaddingAndHeightInsertView(itemView);

        titleNameView.setText("");

        if (UserSessionManager.isLogin() && HostPage.hasValidAuthInfo()) {
            initNortavoFragment();
        } else {
            NortaVoManager.requestNortavoAuth(this, new TokenFinish() {
                @Override
                public void getFinish() {
                    initNortavoFragment();
                }
            });
        }
    }

    private void initNortavoFragment() {
        if (htFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            htFragment = new HostPage();
            ft.add(R.id.contentLayout, htFragment, "1");
            ft.commitAllowingStateLoss();
            htFragment.setRunAlone(true);
            htFragment.setSpreadColorToStatusBar(true);
        } else {
            htFragment.updateHost();
        }

        String pageId = initRequest != null ? initRequest.getId() : null;
        Map<String, Object> data = initRequest != null ? initRequest.getNortavoMap() : null;
        if (data == null) {
            data = new HashMap<>();
        }
        htFragment.setPageId(pageId, data);
        htFragment.setOnOuterNavigateListener(new HostPage.OnOuterNavigateListener() {
            @Override
            public boolean onOuterNavigate(String pageId, Map<String, Object> params) {
                return NortaVoManager.dealCode(pageId, params, NortavoMainPageTradeActivity.this);
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ht_kaihu);
    }

    @Override
    protected void refreshData() {
    }
}
