/*
 * Keeps the state of one course payment in static fields shared across screens, and provides entry
 * points that open course and pay screens or queue payment requests. payCourseWithPhone checks
 * login, stores the result callback and starts PayActivity with a request context that carries the
 * course id and phone. queryPayBill and requestCouponList send nothing themselves: each builds a
 * request context with an id and key/value parameters and adds it to the activity's request cache.
 * The open methods wrap the course id in the same kind of context and navigate with it.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.CourseDescActivity;
import com.talrevel.stock.CourseDetailActivity1;
import com.talrevel.stock.CourseNoteMoreActivity;
import com.talrevel.stock.CourseVideoMoreActivity;
import com.talrevel.stock.PayActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.CouponData;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursePayManager {

    public static final String PAY_TYPE_CODE_5 = "5";
    public static final String PAY_TYPE_CODE_4 = "4";
    public static CouponData selectedCoupon = null;
    public static boolean useCoupon = true;
    public static CoursePayDateData coursePayData;
    public static String payType = "";
    /** Bill number of the payment last handed to WeChat; queried back with payType. */
    public static String billNo = "";
    public static int payState = -1;
    public static String payPrice = "";
    public static String selectedCouponId = "";
    /** The phone number typed on the pay screen (kept by PhoneTextWatcher), sent as clmobile. */
    public static String inputPhone = "";
    /** Index of the chosen entry in the course price list. */
    public static int selectedPriceIndex = 0;
    public static String placeholderK = "";
    public static String placeholderL = "";
    /**
     * Set by payCourseWithPhone before PayActivity starts and replaced on every call; being
     * static, it holds only the latest pay flow's callback.
     */
    public static PayResultCallBack payResultCallBack;
    public static final String WXPAY_RESULT_KEY = "course_wxpay_result";
    public static String placeholderM = "";

    /**
     * Delegates with an empty phone number.
     */
    public static void payCourse(Activity activity, String id, PayResultCallBack callBack) {
        payCourseWithPhone(activity, id, "", callBack);
    }

    public static void payCourseWithPhone(Activity activity, String id, String loginMobile, PayResultCallBack callBack) {
        // The login check uses RequestManager2.activity, not the activity passed in. When it
        // returns true, the method returns before storing the callback or opening PayActivity.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) return;
        payResultCallBack = callBack;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activityRequestContext.setUserPhone(loginMobile);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stored under the key initRequest, the same key openCourseDetailForResult uses.
        bundle.putSerializable("initRequest", activityRequestContext);
        intent.putExtras(bundle);
        intent.setClass(activity, PayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing; e.g. "abc" gives 0.0 and
     * "12.50" gives 12.5.
     */
    public static double parsePrice(String price) {
        double parsePrice = 0;
        try {
            parsePrice = Double.parseDouble(price);
        } catch (Exception ignore) {
        }
        return parsePrice;
    }

    /**
     * The billNo parameter hides the static field of the same name, so the caller must pass the
     * bill number in; the request is only queued on the activity.
     */
    public static void queryPayBill(SystemBasicActivity context, String paytype, String billNo) {
        List<KeyValueData> paras = new ArrayList<>();
        paras.add(new KeyValueData("action", "querybillno"));
        paras.add(new KeyValueData("billno", billNo));
        paras.add(new KeyValueData("paytype", paytype));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(370);
        activityRequestContext.setKeyValueDatas(paras);
        context.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Asks for the first page of up to 50 coupons for course pid. ucost is sent only when it is
     * not empty.
     */
    public static void requestCouponList(SystemBasicActivity context, String pid, String ucost) {
        ActivityRequestContext activityRequestContext1 = new ActivityRequestContext();
        activityRequestContext1.setRequestID(418);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("action", "getcouponlist"));
        params.add(new KeyValueData("index", "1"));
        params.add(new KeyValueData("size", "50"));
        params.add(new KeyValueData("cid", pid));

        if(!CommonUtils.isEmpty(ucost))
            params.add(new KeyValueData("ucost", ucost));
        activityRequestContext1.setKeyValueDatas(params);
        context.addRequestToRequestCache(activityRequestContext1);
    }

    /**
     * Navigates through moveNextActivity with no login check, as do openCourseDetail,
     * openCourseNoteMore and openCourseVideoMore.
     */
    public static void openCourseDesc(SystemBasicActivity activity, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activity.moveNextActivity(CourseDescActivity.class, activityRequestContext);
    }

    public static void openCourseDetail(SystemBasicActivity activity, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activity.moveNextActivity(CourseDetailActivity1.class, activityRequestContext);
    }

    /**
     * Unlike the other open methods, it checks login first and returns early when
     * toLoginAfterPrivacy returns true. It sets type 1 on the context and starts the screen for a
     * result, so the caller's onActivityResult receives requestCode.
     */
    public static void openCourseDetailForResult(SystemBasicActivity activity, String id, int requestCode) {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) return;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activityRequestContext.setType(1);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", activityRequestContext);
        intent.putExtras(bundle);
        intent.setClass(activity, CourseDetailActivity1.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCourseNoteMore(SystemBasicActivity activity, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activity.moveNextActivity(CourseNoteMoreActivity.class, activityRequestContext);
    }

    public static void openCourseVideoMore(SystemBasicActivity activity, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setId(id);
        activity.moveNextActivity(CourseVideoMoreActivity.class, activityRequestContext);
    }
}
