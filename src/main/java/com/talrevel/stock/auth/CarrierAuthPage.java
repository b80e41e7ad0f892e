/*
 * Configures the carrier one-tap login dialog on the PhoneNumberAuthHelper in a fixed order: clear
 * earlier custom registrations, size the page from the screen, register an other-login text view
 * and a custom header layout, then pass the full UI config. The dialog is anchored to the bottom
 * at 55% of the measured height, and the slogan text is picked from the current carrier name. The
 * header reads and then clears the shared RequestManager2.needPhoneAuth flag, so the title and
 * divider show only for the first header built after the flag is set.
 */
package com.talrevel.stock.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;

public class CarrierAuthPage extends BaseAuthPage {
    /**
     * These three must stay final and be set from literals so they remain compile-time constants,
     * which the string switch in configure needs as case labels.
     */
    private final String cmccCode = "CMCC"; // 移动
    private final String cuccCode = "CUCC"; // 联通
    private final String ctccCode = "CTCC"; // 电信

    public CarrierAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // Removes the xml and view configs registered by an earlier configure call, so they are
        // not kept alongside the new ones.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API 26 the orientation becomes BEHIND, which applyScreenOrientation resolves to
        // the Activity's requested orientation. The same value is later passed to
        // setScreenOrientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        applyScreenOrientation(screenOrientation);

        // The result is truncated to int, so a measured height of 760 gives 418.
        int dialogLayoutHeight = (int) (dialogHeight * 0.55F);
        // Vertical offsets stack down the dialog: logo at 15, number field at 61, slogan at 99 and
        // login button at 141. The other-login view sits 58 below the button at 199, passed to
        // createOtherLoginView as a dp top margin.
        int logBtnOffsetY = 141;
        // 其他方式登录位置
        int otherLoginOffsetY = logBtnOffsetY + 58;
        View otherLoginButton = createOtherLoginView(otherLoginOffsetY);
        authHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(otherLoginButton)
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                // Starts the alternative phone-auth flow before closing this page.
                                RequestManager2.startPhoneAuth();
                                authHelper.quitLoginPage();
                            }
                        }).build());

        // 自定义头部控制
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    // Title and divider visibility are read from needPhoneAuth before the flag is
                    // reset to false. Swapping those steps would always hide them. A later header
                    // shows them only if the flag is set again.
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //关闭此页面
                                authHelper.quitLoginPage();
                            }
                        });
                        //根据场景使得标题文案可见
                        findViewById(com.talrevel.stock.strade.R.id.tvTitle).
                                setVisibility(RequestManager2.needPhoneAuth?View.VISIBLE:View.GONE);
                        //根据场景使得分割线可见
                        findViewById(R.id.divider).
                                setVisibility(RequestManager2.needPhoneAuth?View.VISIBLE:View.GONE);
                        //重置标记
                        RequestManager2.needPhoneAuth = false;
                    }
                }).build());

        // 自定义标语文案
        String carrier;
        // An unrecognized carrier name falls back to the bind-phone prompt instead of a carrier
        // credit.
        switch (authHelper.getCurrentCarrierName()) {
            case cmccCode:// 移动
                carrier = "中国移动提供验证服务";
                break;
            case cuccCode:// 联通
                carrier = "中国联通提供验证服务";
                break;
            case ctccCode:// 电信
                carrier = "中国电信提供验证服务";
                break;
            default:
                carrier = "为了您的账号安全，请先绑定手机号";
                break;
        }

        // Several setters appear twice, for example setCheckboxHidden(true) then
        // setCheckboxHidden(false), and two setAppPrivacyColor calls; the builder receives the
        // later values last. Both privacy links append the token from
        // UserSessionManager.getUserTokenOrDevice, read at the time configure runs.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《示例股票注册协议》", "https://h5.stockapp.example/agreement/app/register.html?usertoken=" + UserSessionManager.getUserTokenOrDevice())
                .setAppPrivacyTwo("《隐私政策》", "https://h5.stockapp.example/agreement/app/privacy.html?usertoken=" + UserSessionManager.getUserTokenOrDevice())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavHidden(true)
                // 切换账号
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                // 复选框
                .setCheckboxHidden(true)
                .setAppPrivacyColor(Color.parseColor("#9A99A3"), Color.parseColor("#2772FF"))
                // 授权页面LOGO
                .setLogoImgPath("logo_about_login")
                .setLogoOffsetY(15)
                // 授权页面登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(16)
                .setLogoWidth(100)
                .setLogoHeight(31)
                //号码栏参数设置
                .setNumFieldOffsetY(61)
                .setNumberSize(24)
                //标语
                .setSloganText(carrier)
                .setSloganOffsetY(99)
                .setSloganTextSize(12)
                //登录按钮
                .setLogBtnOffsetY(logBtnOffsetY)
                //复选框
                .setCheckboxHidden(false)
                .setPrivacyTextSize(12)
                .setPrivacyState(false)
                .setUncheckedImgPath("login_check")
                .setCheckedImgPath("login_checked")
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)
                .setPrivacyBefore("我已阅读并同意")
                .setProtocolGravity(Gravity.START)
                .setLogBtnHeight(62)
                .setLogBtnMarginLeftAndRight(34)
                // 授权页面登录按钮
                .setLogBtnTextSize(16)
                .setLogBtnBackgroundPath("ali_login_bg")
                .setNavColor(Color.WHITE)
                .setPageBackgroundPath("dialog_page_background")
                // 授权页面窗口
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogHeight(dialogLayoutHeight)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)
                .setStatusBarColor(Color.parseColor("#026ED2"))
                .create());
    }
}
