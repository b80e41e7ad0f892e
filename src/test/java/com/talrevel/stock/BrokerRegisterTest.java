package com.talrevel.stock;

import android.app.AlertDialog;
import android.widget.ViewSwitcher;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

import cn.ixrira.page.trade.RegisterLoginSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker trade login's register page (RegisterAndLoginActivity, as the broker login opens it)
 * checks a phone by SMS code on the SMS stand-in: an empty phone is refused by the page, a code for a phone that was
 * sent none is refused, the right one passes and the login page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerRegisterTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void phoneCheckedBySmsCode() throws Exception {
        mineTab();
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setBoo(false);
        RegisterAndLoginActivity page = start(RegisterAndLoginActivity.class, request).get();
        ViewSwitcher switcher = page.findViewById(R.id.rls);
        page.findViewById(R.id.regist_btn_getcode).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号码不能为空!", shadowOf(alert).getMessage().toString());
        alert.dismiss();

        type(page, R.id.regist_edt_mobile, "13600000021");
        type(page, R.id.regist_edt_code, "1234");
        page.findViewById(R.id.regist_btn_check).performClick();
        assertEquals("请先获取验证码", waitToast("请先获取验证码"));
        page.findViewById(R.id.regist_btn_getcode).performClick();
        idle();
        // The code is sent in the background: a person whose check comes before it taps again.
        for (int i = 0; i < 10 && !"手机号验证成功".equals(toast()); i++) {
            page.findViewById(R.id.regist_btn_check).performClick();
            waitToast("手机号验证成功");
        }
        assertEquals("手机号验证成功", toast());
        assertEquals(switcher.getChildAt(RegisterLoginSwitcher.PAGE_LOGIN), switcher.getCurrentView());
    }
}
