/*
 * Runs a device handshake with a retry budget and refreshes a login ticket, then writes the
 * current ticket into the web view cookie store so loaded pages carry it. authenticate keeps the
 * context, caller listener and retry count in fields and starts authenticateDevice. Each handshake
 * failure spends one retry and calls authenticateDevice again, and the caller sees the failure
 * only once the count is zero. login hands a ticket to SessionManager; on a non-empty result it
 * saves the ticket, reports parameters and syncs the cookie before notifying the caller. A second
 * authenticate on the same instance replaces the fields of the first.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.authentication.termupload.HandShake;
import com.melrelix.hbsecuritycomponent.authentication.termupload.SessionManager;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ApiConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

public class AuthenticationHelper {

    private static String logTag = "HBSecurityComponent >> AuthenticationHelper";

    /**
     * Caller's listener from authenticate; it gets one final outcome, either the first success or
     * the failure after retries run out.
     */
    private XutilCallBack callback;

    private Context context;

    /**
     * Retries left. With authenticate(..., 3) the handshake can run four times: failures take it 3
     * to 2 to 1 to 0, and the fourth failure goes to the caller.
     */
    private int retryCount;

    public static AuthenticationHelper newInstance() {
        return new AuthenticationHelper();
    }


    public AuthenticationHelper() {
    }

    private void authenticateDevice() {
        try {
            // An exception while building or starting the handshake goes straight to the caller
            // without spending a retry.
            HandShake.getInstance().handShake(
                    context,
                    DeviceUtils.getDeviceId2(context),
                    DeviceUtils.getOsVersion(),
                    DeviceUtils.getAppKey(context),
                    DeviceUtils.getVersionNameSafe(context),
                    new XutilCallBack() {

                        @Override
                        public void onFailure(Object s) {
                            // Decrementing before the recursive call is what ends the retries; the
                            // retry reuses the context and callback held in fields.
                            if (retryCount > 0) {
                                retryCount--;
                                authenticateDevice();
                            } else {
                                callback.onFailure(String.valueOf(s));
                            }

                        }

                        @Override
                        public void onSuccess(Object s) {
                            // The cookie is synced before the caller hears of success, so a page
                            // reloaded in response already has the ticket.
                            syncTicketCookie(context);
                            callback.onSuccess(String.valueOf(s));
                        }
                    });
        } catch (Exception e) {

            callback.onFailure(ObjectUtils.getStackTraceString(e));
        }

    }

    /**
     * The cookie value is the ticket from TicketStore if it is non-empty, otherwise the device id,
     * written as "ticket=<value>" for the configured cookie domain and then flushed with sync.
     */
    public void syncTicketCookie(Context context) {
        String tempTicket = "";
        if (!ObjectUtils
                .isEmpty(TicketStore.newInstance().getTicket(context))) {
            tempTicket = TicketStore.newInstance().getTicket(context);
        } else {
            tempTicket = DeviceIdUtil.getDeviceId(context);
        }

        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager
                .getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(
                ApiConfig.getInstance().getCookieDomain(), "ticket="
                        + tempTicket);// 设置cookie 从loginTicket
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();

    }

    public void authenticate(Context context, XutilCallBack listener, int retryCount) {

        this.context = context;
        this.callback = listener;
        this.retryCount = retryCount;

        authenticateDevice();
    }


    /**
     * The callback parameter shadows the field of the same name, so login never touches the state
     * of an authenticate run.
     */
    public void login(Context context, String ticket, final XutilCallBack callback) {
        SessionManager.getInstance().refreshTicket(context, ticket, new XutilCallBack() {
            @Override
            public void onSuccess(Object ticket) {
                // A null or empty ticket is passed back as the failure value. On success the order
                // is save, report, cookie sync, then notify, so syncTicketCookie reads the ticket
                // just saved.
                if (!ObjectUtils.isEmpty(ticket)) {

                    TicketStore.newInstance().saveTicket(context, ticket.toString());

                    ParamReporter.getInstance().sendParams(context);

                    syncTicketCookie(context);

                    callback.onSuccess(ticket);
                } else {
                    callback.onFailure(ticket);
                }
            }

            @Override
            public void onFailure(Object s) {
                callback.onFailure(s);
            }
        });
    }


}
