/*
 * Dispatches a named action from the JavaScript bridge and reports through the given callback,
 * mostly with a Result bean. SaveTicket stores the ticket as received and returns it decrypted
 * with the device key. RefreshTicket passes the stored ticket to login and decrypts the new one.
 * SyncInfo defers to the host's sync listener through HBSecurityComponentHelper, and AuthDevice
 * runs the handshake with three retries. closeWebView and agreePrivacyAgreement never call the
 * callback, and unknown actions are ignored with no callback at all.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.app.Activity;
import android.content.Context;

import com.melrelix.hbsecuritycomponent.authentication.bridge.beans.Result;
import com.melrelix.hbsecuritycomponent.authentication.bridge.beans.UserTicket;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.CryptoUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.JsonUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.util.PermissionUtil;

public class BridgeActionHandler {


    /**
     * A switch on a String compares with equals, so action names are case-sensitive and a null
     * action throws NullPointerException.
     */
    public void handleAction(Context context, String action, String data, XutilCallBack callback) {

        switch (action) {

            case "closeWebView":
                // The context must be the hosting Activity, since it is cast before finish.
                if (null != context) {
                    ((Activity) context).finish();
                }
                break;
            case "SaveTicket":
                // data is JSON mapped onto UserTicket. The stored ticket is the value as received,
                // which TicketStore decrypts on read; only the copy returned to the page is
                // decrypted here.
                UserTicket ticket = JsonUtils.fromJson3(data, UserTicket.class);


                String result = ticket.getUserTicket();

                if (!ObjectUtils.isEmpty(result)) {
                    TicketStore.newInstance().saveTicket(context, ticket.getUserTicket());
                    // The cookie sync comes after the save so that syncTicketCookie reads the new
                    // ticket.
                    AuthenticationHelper.newInstance().syncTicketCookie(context);
                    try {
                        // If decryption throws, the page gets the stack trace text, but the ticket
                        // has already been saved and synced by then.
                        result = CryptoUtil
                                .decrypt(DeviceIdUtil.getEncryptKey(context), ticket.getUserTicket());
                        Result response = new Result();
                        response.setUserTicket(result);
                        callback.onSuccess(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        result = ObjectUtils.getStackTraceString(e);
                        callback.onFailure(result);
                    }

                } else {
                    // An empty ticket value is itself sent as the failure payload.
                    callback.onFailure(ticket.getUserTicket());
                }

                break;
            case "RefreshTicket":
                // getTicket returns the decrypted stored ticket, or "" if none is stored or
                // decryption fails. login calls back with success only for a non-empty new ticket,
                // and that value is decrypted again below before it reaches the page.
                AuthenticationHelper.newInstance().login(context,
                        TicketStore.newInstance().getTicket(context),
                        new XutilCallBack() {

                            @Override
                            public void onFailure(Object error) {
                                // Errors are turned into text, and a null error is passed on as
                                // null.
                                callback.onFailure(error != null ? error.toString() : null);
                            }

                            @Override
                            public void onSuccess(Object ticket) {
                                try {
                                    String result;
                                    result = CryptoUtil
                                            .decrypt(DeviceIdUtil.getEncryptKey(context), ticket.toString());
                                    Result response = new Result();
                                    response.setUserTicket(result);
                                    callback.onSuccess(response);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onFailure(ObjectUtils.getStackTraceString(e));
                                }

                            }
                        });
                break;
            case "agreePrivacyAgreement":
                // The agreement is saved first, then storage permissions are requested through the
                // context cast to Activity.
                PermissionUtil.saveAgreement(context);
                PermissionUtil.requestStoragePermissions(((Activity) context));
                break;
            case "SyncInfo":
                // If the host registered no sync listener, syncUserInfo does nothing and this
                // callback is never called.
                HBSecurityComponentHelper.newInstance().syncUserInfo(new XutilCallBack() {

                    @Override
                    public void onFailure(Object error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(Object info) {

                        Result response = new Result();
                        // Empty user info counts as failure; the log line below runs in both
                        // cases.
                        if (!ObjectUtils.isEmpty(info)) {
                            response.setUserInfo(info.toString());
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(info);
                        }
                        LogUtils2.logError("SyncInfo", info + "");
                    }
                });
                break;

            case "AuthDevice":
                // A value of 3 allows up to four handshake attempts; the success value becomes the
                // device UUID in the response.
                AuthenticationHelper.newInstance().authenticate(context, new XutilCallBack() {

                    @Override
                    public void onFailure(Object error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onSuccess(Object Result) {
                        Result response = new Result();
                        response.setDeviceUUID(Result.toString());
                        callback.onSuccess(response);
                    }
                }, 3);
                break;
            default:
                break;
        }
    }
}
