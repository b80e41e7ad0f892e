package com.talrevel.stock;

import android.app.Dialog;
import android.view.View;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * From Settings, a phone-code user sets a login password by SMS code, then changes it (a wrong old password is
 * refused), renames itself on the profile page (a name in use is refused), and lifts a block on the black list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineAccountTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
    }

    @Test
    public void passwordNameAndBlackList() throws Exception {
        MainActivity main = mineTab();
        loginByPhone(main, "13800000011");
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        settings.findViewById(R.id.pwUpdate).performClick();
        PwdManagerActivity manager = next(settings, PwdManagerActivity.class);
        waitFor(() -> "设置登录密码".equals(text(manager.getWindow().getDecorView(), R.id.loginPwdState)) ? true : null);
        manager.findViewById(R.id.loginPwdUpdate).performClick();
        SetLoginPwd set = next(manager, SetLoginPwd.class);
        set.findViewById(R.id.btn_getCode).performClick();
        waitToast("验证码已下发");
        type(set, R.id.et_verifyCode, "1234");
        type(set, R.id.newPwd, "mypass99");
        set.findViewById(R.id.btn_finish).performClick();
        assertEquals("设置新密码成功", waitToast("设置新密码成功"));

        manager.onResume();
        waitFor(() -> "修改登录密码".equals(text(manager.getWindow().getDecorView(), R.id.loginPwdState)) ? true : null);
        manager.findViewById(R.id.loginPwdUpdate).performClick();
        PwUpdateActivity update = next(manager, PwUpdateActivity.class);
        type(update, R.id.oldPw, "wrong11");
        type(update, R.id.newPw, "mypass100");
        update.findViewById(R.id.finishBtn).performClick();
        assertEquals("原密码错误", waitToast("原密码错误"));
        type(update, R.id.oldPw, "mypass99");
        update.findViewById(R.id.finishBtn).performClick();
        assertEquals("更新成功", waitToast("更新成功"));

        settings.findViewById(R.id.personInfo).performClick();
        UserSettingActivity profile = next(settings, UserSettingActivity.class);
        waitFor(() -> "用户0011".equals(text(profile.getWindow().getDecorView(), R.id.userName)) ? true : null);
        profile.findViewById(R.id.updateUserName).performClick();
        UpdateUserNameActivity rename = next(profile, UpdateUserNameActivity.class);
        type(rename, R.id.et_username, "价值猎手");
        rename.findViewById(R.id.tv_submit_text).performClick();
        assertEquals("该用户名已被使用", waitToast("该用户名已被使用"));
        type(rename, R.id.et_username, "慢牛投资");
        rename.findViewById(R.id.tv_submit_text).performClick();
        assertNotNull(waitFor(() -> rename.isFinishing() ? true : null));
        profile.onResume();
        assertNotNull(waitFor(() -> "慢牛投资".equals(text(profile.getWindow().getDecorView(), R.id.userName)) ? true : null));

        // The seeded user 13800000000 blocks two users; lifting one leaves one.
        UserSessionManager.logout(main);
        loginByPhone(main, "13800000000");
        ActivityRequestContext blacklist = new ActivityRequestContext();
        blacklist.setType(0);
        BlackListManagerActivity black = start(BlackListManagerActivity.class, blacklist).get();
        View remove = waitFor(() -> black.findViewById(R.id.tv_remove_black));
        assertEquals("短线快手", text(black.getWindow().getDecorView(), R.id.tv_black_username));
        remove.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        assertNotNull(waitFor(() -> "价值猎手".equals(text(black.getWindow().getDecorView(), R.id.tv_black_username)) ? true : null));
    }
}
