/*
 * Shows the detail page of a course offered for purchase and runs its payment flows. refreshData,
 * called on every resume and pull-down, queues request 462; updateViewData parses the reply into
 * courseDetail, and showCourseView passes it to the bind methods, each of which fills one section
 * or hides it when its data is missing. Other request ids bring Alipay order data, WeChat order
 * data, pay status, subscription and coupon replies. Alipay is paid on a worker thread with the
 * result posted back to messageHandler, while WeChat completion arrives as a broadcast to
 * PayResultReceiver. messageHandler also fades the title bar as the scroll view reports offsets.
 * Payment and coupon replies read courseDetail, and the WeChat receiver reads wxBillNo and
 * wxPayType, so earlier replies must have set those fields.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.data.entity.CouponListResponse;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResult;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.ScrollChangeListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relies on members it does not declare, such as scrollView, initRequest, refreshComplete,
 * addRequestToRequestCache, getBasicDrawable and getResColor, and overrides the setLayout,
 * refreshData, pullDownRefresh, updateViewData and goBack hooks of its base classes.
 */
public class CourseDetailActivity1 extends SystemBasicScrollActivity
{
    TextView titleName;
    ImageView titleMoreImage;
    TextView titleTag;
    RelativeLayout titleBackButton;
    ImageView titleBackImage;

    /**
     * The what codes that messageHandler switches on; PAY_RESULT_MSG comes from the Alipay worker
     * thread and SCROLL_ALPHA_MSG from the scroll listener in initView, so the values must stay
     * distinct.
     */
    private static final int PAY_RESULT_MSG = 10001;
    private static final int CANCEL_MSG = 10002;
    private static final int SCROLL_ALPHA_MSG = 1004;
    View mainTitleLine;

    LayoutInflater layoutInflater;
    View detailView;

    PreBuyCourseDetail courseDetail;
    List<CourseDetailResponse> courseDetailList = new ArrayList<>();

    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;

    CouponListResponse couponList;

    /**
     * Created and registered in onCreate, then used by the requestID 381 branch of updateViewData
     * to hand a PayReq to WeChat.
     */
    IWXAPI wxApi;
    /**
     * Registered in onCreate for the course_wxpay_result broadcast and unregistered in onDestroy,
     * so it listens for the whole life of the activity.
     */
    BroadcastReceiver payResultReceiver;
    /**
     * Set to true only when the Alipay result message reports success; goBack turns it into the
     * payType extra "1" or "0".
     */
    boolean paySuccess = false;

    /**
     * Built with no Looper argument while the activity is constructed, so messages run on the main
     * thread; this is how the Alipay worker thread and the scroll listener hand their UI work back
     * to it.
     */
    private Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {

                // Posted by the worker thread started in the requestID 368 branch: msg.obj is the
                // Map returned by PayTask.payV2, and the Bundle carries the bill number and pay
                // type of that order.
                case PAY_RESULT_MSG: {
                    Bundle bundle = msg.getData();
                    final String billno = bundle.getString("payNo");
                    final String paytype = bundle.getString("payType");

                    // The cast is unchecked; it holds because the 368 worker is the only place
                    // that posts this code, and it always puts a Map in obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String resultMsg = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess = true;
                        ToastTool.showToast("支付成功");
                        // On success the bill is checked through CoursePayManager.queryPayBill
                        // with the number and type taken from the Bundle; the WeChat path reaches
                        // the same call through PayResultReceiver.
                        CoursePayManager.queryPayBill(CourseDetailActivity1.this, paytype, billno);
                    }
                    else
                    {
                        // Any other status shows the SDK's memo text when there is one, otherwise
                        // a fixed failure toast; paySuccess is left as it was, so an earlier
                        // success in this activity still counts in goBack.
                        if (!CommonUtils.isEmpty(resultMsg))
                        {
                            ToastTool.showToast(resultMsg);
                        } else
                        {
                            ToastTool.showToast("支付失败");
                        }
                    }
                    break;
                }
                case CANCEL_MSG:
                    break;
                // arg1 0 means the offset is still inside the fade band and arg2 holds the toolbar
                // alpha computed in initView; arg1 1 means the page has scrolled past the band and
                // the bar becomes fully opaque.
                case SCROLL_ALPHA_MSG:
                    if (msg.arg1 == 0)
                    {
                        int alpha = msg.arg2;
                        toolbarLayout.setBackgroundResource(R.color.color_standard_white);
                        // mutate gives the toolbar its own copy of the drawable before setAlpha,
                        // so the alpha change does not spread to other views that share the same
                        // resource's drawable state.
                        toolbarLayout.getBackground().mutate().setAlpha(alpha);
                        // The title layout background stays transparent inside the band, so only
                        // the toolbar layer shows the fade.
                        mainTitleLayout.getBackground().setAlpha(0);
                        titleMoreImage.setImageResource(R.drawable.titlebar_white_helpicon);
                        titleBackImage.setImageResource(R.drawable.titlebar_white_lefterbackicon);
                        titleName.setVisibility(View.GONE);
                        mainTitleLine.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Past the band the icons switch to their dark variants, the title and its
                        // divider appear, and both backgrounds go to alpha 255; the scroll
                        // listener checks that 255 so it can stop posting this state again.
                        titleMoreImage.setImageResource(R.drawable.titlebar_black_helpicon);
                        titleBackImage.setImageResource(R.drawable.titlebar_black_lefterbackicon);
                        titleName.setVisibility(View.VISIBLE);
                        mainTitleLine.setVisibility(View.VISIBLE);
                        titleTag.setVisibility(View.GONE);
                        toolbarLayout.setBackgroundResource(R.color.color_standard_black);
                        toolbarLayout.getBackground().setAlpha(255);
                        mainTitleLayout.getBackground().setAlpha(255);
                    }

                    break;
            }
        }
    };

    /**
     * Shared click handler for the back button, op_layout and the two protocol links; a view whose
     * id has no case here does nothing when clicked.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.title_back_btn:
                    // goBack is overridden below, so the back button also sets the activity result
                    // when the page was opened with type 1.
                    goBack();
                    break;
                case R.id.op_layout:
                    // Goes through startPay, which checks login before paying.
                    startPay();
                    break;
                case R.id.protocol_tv:
                case R.id.pay_protocol_tv:
                    // The protocol views carry their URL string in the view tag; a tag of any
                    // other type would fail this cast.
                    RequestManager2.openWebUrl((String)v.getTag());
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

        }
    };

    /**
     * Rows for the items of the first enjoyService block. The class is static, so it keeps no
     * hidden reference to the activity.
     */
    private static class EnjoyServiceAdapter extends BaseAdapter
    {
        private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items;
        private Context context;

        public EnjoyServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount()
        {
            // A null item list counts as empty, so an adapter built with null shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is never reused, so every row starts from the layout's default state
            // before its divider and texts are set.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_enjoy_server_item, parent, false);
            PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity item = items.get(position);
            TextView titleText = view.findViewById(R.id.server_item_text_1);
            TextView textText = view.findViewById(R.id.server_item_text_2);
            ImageView imageView = view.findViewById(R.id.server_item_img);
            View space = view.findViewById(R.id.server_item_divider);
            // The divider is hidden only under the last row; with three items, positions 0 and 1
            // show it and position 2 does not.
            if (position == getCount() - 1)
            {
                space.setVisibility(View.GONE);
            }
            else
            {
                space.setVisibility(View.VISIBLE);
            }
            titleText.setText(item.getTitle());
            textText.setText(item.getContent());
            CommonUtils.displayImageWithSize(item.getPicurl(), imageView, R.drawable.chat_service_icon1, 320);
            return view;
        }
    }

    /**
     * Rows for the items of the first historyRecord block, each with a label, a title, a content
     * text and an optional image.
     */
    private static class HistoryRecordAdapter extends BaseAdapter
    {
        private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items;

        public HistoryRecordAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_history_item, parent, false);
            PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity item = items.get(position);
            TextView label = view.findViewById(R.id.history_item_text_1);
            TextView title = view.findViewById(R.id.history_item_text_2);
            TextView time = view.findViewById(R.id.history_item_text_3);
            ImageView imageView = view.findViewById(R.id.history_item_img);
            final View space = view.findViewById(R.id.space);
            label.setText(item.getLabel());
            title.setText(item.getTitle());
            time.setText(item.getContent());
            // Same last-row divider rule as EnjoyServiceAdapter, applied to the view with id
            // space.
            if (position == getCount() - 1)
            {
                space.setVisibility(View.GONE);
            }
            else
            {
                space.setVisibility(View.VISIBLE);
            }
            // An item with no image URL collapses the image view, so text-only rows take no image
            // space; otherwise the image loads with resource 0 passed as the default.
            if (TextUtils.isEmpty(item.getImageUrl()))
            {
                imageView.setVisibility(View.GONE);
            }
            else
            {
                imageView.setVisibility(View.VISIBLE);
                CommonUtils.displayImage(item.getImageUrl(), imageView, 0);
            }
            return view;
        }
    }

    /**
     * Fills the header and the author area. Title and intro are shrunk with fitTextToWidth after
     * setText so each fits the screen width, and up to three author labels come from nrintroList
     * in order.
     */
    private void bindCourseInfo(PreBuyCourseDetail detail)
    {
        courseTitle.setText(detail.getCoursename());
        fitTextToWidth(courseTitle, detail.getCoursename());
        courseIntro.setText(detail.getInshort());
        fitTextToWidth(courseIntro, detail.getInshort());
        CommonUtils.displayImage(detail.getUserlogo(), userImage, R.drawable.user_male);
        userName.setText(detail.getUsername());
        fanCount.setText(detail.getFollowcount());
        userInfo.setText(detail.getUserintro());
        List<PreBuyCourseDetail.NrintroListEntity> nrintroList = detail.getNrintroList();
        // Each of the first three entries drives one label, and a null entry hides its label. The
        // early returns hide the remaining labels when the list is short: with two entries, label1
        // and label2 show text and label3 is hidden. Entries after the third are ignored.
        if (nrintroList != null && !nrintroList.isEmpty())
        {
            PreBuyCourseDetail.NrintroListEntity nr0 = nrintroList.get(0);
            if (nr0 != null)
            {
                userLabel1.setVisibility(View.VISIBLE);
                userLabel1.setText(nr0.getNrIntro());
            }
            else
            {
                userLabel1.setVisibility(View.GONE);
            }
            if (nrintroList.size() <= 1)
            {
                userLabel2.setVisibility(View.GONE);
                userLabel3.setVisibility(View.GONE);
                return;
            }
            PreBuyCourseDetail.NrintroListEntity nr1 = nrintroList.get(1);
            if (nr1 != null)
            {
                userLabel2.setVisibility(View.VISIBLE);
                userLabel2.setText(nr1.getNrIntro());
            }
            else
            {
                userLabel2.setVisibility(View.GONE);
            }
            if (nrintroList.size() <= 2)
            {
                userLabel3.setVisibility(View.GONE);
                return;
            }
            PreBuyCourseDetail.NrintroListEntity nr2 = nrintroList.get(2);
            if (nr2 != null)
            {
                userLabel3.setVisibility(View.VISIBLE);
                userLabel3.setText(nr2.getNrIntro());
            }
            else
            {
                userLabel3.setVisibility(View.GONE);
            }
        }
        else
        {
            // A null or empty list hides all three labels.
            userLabel1.setVisibility(View.GONE);
            userLabel2.setVisibility(View.GONE);
            userLabel3.setVisibility(View.GONE);
        }
    }

    /**
     * Pay entry used by op_layout and by the coupon dialog callback. It stops when toLoginPage
     * returns true; otherwise it asks CoursePayManager to pay for the current courseDetail, so a
     * detail must already be loaded.
     */
    private void startPay()
    {
        if (UserSessionManager.toLoginPage(this, 1))
        {
            return;
        }
        CoursePayManager.payCourse(this, courseDetail.getCourseid(), new PayResultCallBack()
        {
            @Override
            public void onResult(int resultCode, Object resultValue)
            {
                // RequestManager2.activity is read when the callback fires, not when payment
                // starts, so the course detail opens on whichever activity is current then; if
                // there is none, nothing opens.
                SystemBasicActivity activity = RequestManager2.activity;
                if (activity != null)
                {
                    CoursePayManager.openCourseDetail(activity, courseDetail.getCourseid());
                }
            }
        });
    }

    /**
     * Looks up every view and sets up the transparent title bar. All fields come from
     * findViewById, so the content layout must be set before this runs, and the bind methods and
     * handler messages need these fields to be filled first.
     */
    private void initView()
    {
        titleName = (TextView)findViewById(R.id.title_name);
        titleName.setText("VIP课程");
        titleName.setVisibility(View.GONE);
        titleTag = (TextView)findViewById(R.id.title_tag);
        titleTag.setOnClickListener(clickListener);
        titleBackButton = (RelativeLayout)findViewById(R.id.title_back_btn);
        titleBackImage = (ImageView)findViewById(R.id.title_back_img);
        titleBackButton.setOnClickListener(clickListener);
        mainTitleLine = findViewById(R.id.main_title_line);

        layoutInflater = LayoutInflater.from(this);
        // The scrolling body is inflated on its own and added to the inherited scrollView;
        // setFillViewport stretches it to the viewport height when it is shorter.
        detailView = layoutInflater.inflate(R.layout.course_detail2, null);
        scrollView.addView(detailView);
        scrollView.setFillViewport(true);
        scrollView.setScrollViewListener(new ScrollChangeListener()
        {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY)
            {
                // Offsets up to 110 px map linearly onto alpha, with 183.4 as the distance for
                // full opacity. y 55 gives 55/183.4 ≈ 0.300, times 255 ≈ 76; y 110 gives about
                // 0.600, which is alpha 153. Math.abs makes a negative overscroll offset fade the
                // same way.
                if (y <= 110)
                {
                    float rate = Math.abs(y) / 183.4f;
                    int alpha = Math.round(rate * 255);
                    Message message = new Message();
                    message.what = SCROLL_ALPHA_MSG;
                    message.arg1 = 0;
                    message.arg2 = alpha;
                    messageHandler.sendMessage(message);
                    return;
                }
                // Drawable.getAlpha exists only from API 19, so the check is guarded by the
                // version. On newer devices the opaque message is not sent again while the title
                // background is already at 255; on older ones it is sent for every scroll event
                // past 110.
                if (Build.VERSION.SDK_INT >= 19 && mainTitleLayout.getBackground().getAlpha() == 255)
                {
                    return;
                }
                Message message = new Message();
                message.what = SCROLL_ALPHA_MSG;
                message.arg1 = 1;
                messageHandler.sendMessage(message);
            }
        });
        // These lookups come after the listener is registered, but the listener reads
        // toolbarLayout and mainTitleLayout only when a scroll happens, and by then initView has
        // returned.
        toolbarLayout = (FrameLayout)findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout)findViewById(R.id.main_title_layout);
        mainTitleLayout.setOnClickListener(clickListener);
        titleMoreImage = (ImageView)findViewById(R.id.title_more_img);
        titleMoreImage.setImageResource(R.drawable.titlebar_white_helpicon);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImage.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        // The page starts with a fully transparent bar over the header, matching the arg1 0 state
        // at offset 0; mutate keeps these alpha changes off other users of the same drawables.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackButton.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);

        courseTitle = findViewCast(R.id.pre_course_title);
        courseIntro = findViewCast(R.id.pre_course_intro);
        userImage = findViewCast(R.id.pre_user_img);
        userName = findViewCast(R.id.pre_user_name);
        fanCount = findViewCast(R.id.pre_fan_count);
        userInfo = findViewCast(R.id.pre_user_info);
        userLabel1 = findViewCast(R.id.pre_user_label1);
        userLabel2 = findViewCast(R.id.pre_user_label2);
        userLabel3 = findViewCast(R.id.pre_user_label3);
        serviceListView = findViewCast(R.id.serviceListView);
        serviceTitle = findViewCast(R.id.serviceTitle);
        historyListView = findViewCast(R.id.historyListView);
        historyTitle = findViewCast(R.id.historyTitle);
        combineLayout = findViewCast(R.id.combineLayout);
        combineTitle = findViewCast(R.id.combineTitle);
        timeTitle = findViewCast(R.id.timeTitle);
        serverTimeLayout1 = findViewCast(R.id.serverTimeLayout1);
        serverTimeLayout2 = findViewCast(R.id.serverTimeLayout2);
        timeTitle1 = findViewCast(R.id.timeTitle1);
        timeView1 = findViewCast(R.id.timeView1);
        timeView2 = findViewCast(R.id.timeView2);
        timeView3 = findViewCast(R.id.timeView3);
        timeLabel1 = findViewCast(R.id.timeLabel1);
        timeLabel2 = findViewCast(R.id.timeLabel2);
        timeLabel3 = findViewCast(R.id.timeLabel3);
        timeText1 = findViewCast(R.id.timeText1);
        timeText2 = findViewCast(R.id.timeText2);
        timeText3 = findViewCast(R.id.timeText3);
        timeText4 = findViewCast(R.id.timeText4);
        agreementText = findViewCast(R.id.agreementText);
        serverButton = findViewCast(R.id.serverButton);
        sumProfitLabel = findViewCast(R.id.sumProfitLabel);
        sumProfitText = findViewCast(R.id.sumProfitText);
        profitValue1 = findViewCast(R.id.profitValue1);
        profitValue1Percent = findViewCast(R.id.profitValue1P);
        profitKey1 = findViewCast(R.id.profitKey1);
        profitValue2 = findViewCast(R.id.profitValue2);
        profitKey2 = findViewCast(R.id.profitKey2);
        profitImage = findViewCast(R.id.profitImg);

        // Index-aligned slot arrays for bindServiceTime: slot i uses timeViews[i] and
        // timeTexts[i], plus labelViews[i] when i is below 3. The fourth slot is serverTimeLayout2
        // with timeText4 and has no label.
        timeViews = new View[]{timeView1, timeView2, timeView3, serverTimeLayout2};
        labelViews = new TextView[]{timeLabel1, timeLabel2, timeLabel3};
        timeTexts = new TextView[]{timeText1, timeText2, timeText3, timeText4};
    }

    /**
     * Shrinks a TextView's font until the text fits on one line within the screen width, minus the
     * view's horizontal padding and a 20 dp margin, and applies the result in pixels. It measures
     * with a copy of the view's paint, so the final setTextSize is the only change to the view.
     */
    private void fitTextToWidth(TextView textView, String text)
    {
        float maxSize = textView.getTextSize();
        float density = getResources().getDisplayMetrics().density;
        // Example: a 1080 px wide screen at density 3 with no padding leaves 1080 − 60 = 1020 px.
        int availableWidth = (int)(getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft()
                - textView.getPaddingRight() - 20 * density);
        // When no width is left, the method returns and keeps the current size.
        if (availableWidth <= 0)
            return;
        // 从当前大小逐步降到可容纳的最大字号
        android.text.TextPaint paint = new android.text.TextPaint(textView.getPaint());
        float currentSize = paint.getTextSize();
        // Each pass lowers the size by one pixel and measures again; text that already fits skips
        // the loop and keeps its current size.
        while (paint.measureText(text) > availableWidth)
        {
            currentSize -= 1;
            paint.setTextSize(currentSize);
        }
        // 只允许缩小，不放大
        if (currentSize > maxSize)
            currentSize = maxSize;
        // COMPLEX_UNIT_PX is needed because currentSize is in pixels; setTextSize(float) alone
        // would read the value as sp and scale it again.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, currentSize);
    }

    /**
     * Turns the agreement text into a tappable link over the first 《…》 pair. Empty text clears the
     * view, and text without both brackets returns early and leaves the view unchanged.
     */
    private void bindAgreement(final PreBuyCourseDetail detail)
    {
        String agreementText1 = detail.getAgreementtext();
        if (TextUtils.isEmpty(agreementText1))
        {
            agreementText.setText("");
            return;
        }
        if (!agreementText1.contains("《") || !agreementText1.contains("》")) {
            return;
        }
        SpannableString spannableString = new SpannableString(agreementText1);
        ForegroundColorSpan what = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_blue));
        // The span runs from the first 《 to the first 》 inclusive, hence end + 1: for "Read
        // 《Terms》 now", start is 5, end is 11, and the span covers indices 5 to 11.
        int start = agreementText1.indexOf("《");
        int end = agreementText1.indexOf("》");
        // If the first 》 comes before the first 《 there is no valid pair, so the text is cleared
        // instead of linked.
        if (start >= end) {
            agreementText.setText("");
            return;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View p0) {
                // On a tap, WebActivity opens with the agreement URL from the activity that
                // RequestManager2 reports as current at that moment; nothing happens if there is
                // none.
                final SystemBasicActivity activity = RequestManager2.activity;
                if (activity != null) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(detail.getAgreementurl());
                    activity.moveNextActivity(WebActivity.class, requestContext);
                }
            }

            // Draws the link in the standard blue, without the underline that ClickableSpan adds
            // by default.
            @Override
            public void updateDrawState(TextPaint p0) {
                super.updateDrawState(p0);
                p0.setColor(getResources().getColor(R.color.color_standard_blue));
                p0.setUnderlineText(false);
                p0.clearShadowLayer();
            }
        };
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
        // link would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        if (start < end) {
            spannableString.setSpan(clickableSpan, start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.agreementText.setText(spannableString);
    }

    /**
     * Shows the service list from the first enjoyService block only. Title and list are hidden
     * together when the list, its first block or that block's items are missing or empty, so
     * neither appears alone.
     */
    private void bindServiceList(PreBuyCourseDetail detail)
    {
        List<PreBuyCourseDetail.EnjoyServiceEntity> enjoyServiceList = detail.getEnjoyService();
        if (enjoyServiceList == null || enjoyServiceList.isEmpty() || enjoyServiceList.get(0) == null)
        {
            serviceTitle.setVisibility(View.GONE);
            serviceListView.setVisibility(View.GONE);
        }
        else
        {
            PreBuyCourseDetail.EnjoyServiceEntity enjoyService = enjoyServiceList.get(0);
            if (enjoyService.getEsitem() == null || enjoyService.getEsitem().isEmpty())
            {
                serviceTitle.setVisibility(View.GONE);
                serviceListView.setVisibility(View.GONE);
            }
            else
            {
                serviceTitle.setText(enjoyService.getEnjoyServiceText());
                serviceTitle.setVisibility(View.VISIBLE);
                serviceListView.setVisibility(View.VISIBLE);
                // A new adapter is set on each bind, so a refresh replaces the rows instead of
                // updating them.
                EnjoyServiceAdapter enjoyServiceAdapter = new EnjoyServiceAdapter(this, enjoyService.getEsitem());
                serviceListView.setAdapter(enjoyServiceAdapter);
            }
        }
    }

    /**
     * Same pattern for the first historyRecord block: hidden when it is absent or has no items,
     * otherwise a new HistoryRecordAdapter over those items.
     */
    private void bindHistoryList(PreBuyCourseDetail detail)
    {
        List<PreBuyCourseDetail.HistoryRecordEntity> historyRecordEntityList = detail.getHistoryRecord();
        if (historyRecordEntityList == null || historyRecordEntityList.isEmpty() || historyRecordEntityList.get(0) == null)
        {
            historyTitle.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        }
        else
        {
            PreBuyCourseDetail.HistoryRecordEntity historyRecordEntity = historyRecordEntityList.get(0);
            // The title text is set before the item check, but it stays hidden when the block has
            // no items.
            historyTitle.setText(historyRecordEntity.getHistoryRecordText());
            List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> hrItems = historyRecordEntity.getHrItem();
            if (hrItems == null || hrItems.isEmpty())
            {
                historyTitle.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            }
            else
            {
                historyTitle.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.VISIBLE);
                HistoryRecordAdapter recordAdapter = new HistoryRecordAdapter(hrItems);
                historyListView.setAdapter(recordAdapter);
            }
        }
    }
    /**
     * Fills the account summary from the first accountData block: title, two left key/value pairs,
     * the first of three top pairs and a yield image. Each pair group is filled only when its list
     * has exactly the expected size; otherwise those views keep their earlier text.
     */
    private void bindAccountData(PreBuyCourseDetail detail)
    {
        List<PreBuyCourseDetail.AccountDataEntity> accountDataEntityList = detail.getAccountData();
        if (accountDataEntityList == null || accountDataEntityList.isEmpty() || accountDataEntityList.get(0) == null)
        {
            combineLayout.setVisibility(View.GONE);
            combineTitle.setVisibility(View.GONE);
        }
        else
        {
            combineLayout.setVisibility(View.VISIBLE);
            combineTitle.setVisibility(View.VISIBLE);
            PreBuyCourseDetail.AccountDataEntity accountDataEntity = accountDataEntityList.get(0);
            combineTitle.setText(accountDataEntity.getTitle());
            List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDicEntities = accountDataEntity.getLeftDic();
            if (leftDicEntities != null && leftDicEntities.size() == 2)
            {
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity leftDicEntity1 = leftDicEntities.get(0);
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity leftDicEntity2 = leftDicEntities.get(1);
                if (leftDicEntity1 != null)
                {
                    profitKey1.setText(leftDicEntity1.getKey());
                    if (!TextUtils.isEmpty(leftDicEntity1.getValue()))
                    {
                        // The percent and plus signs are removed before display and colouring, so
                        // "+12.5%" becomes "12.5". Both the value and the separate percent view
                        // take the colour that StockDisplayUtils.colorForDoubleText picks for that
                        // number.
                        String temp = leftDicEntity1.getValue().replace("%", "").replace("+", "");
                        profitValue1.setTextColor(StockDisplayUtils.colorForDoubleText(temp));
                        profitValue1Percent.setTextColor(StockDisplayUtils.colorForDoubleText(temp));
                        profitValue1.setText(temp);
                    }
                }
                if (leftDicEntity2 != null)
                {
                    profitKey2.setText(leftDicEntity2.getKey());
                    if (!TextUtils.isEmpty(leftDicEntity2.getValue()))
                    {
                        // The second value is stripped the same way but keeps its current colour.
                        profitValue2.setText(leftDicEntity2.getValue().replace("%", "").replace("+",""));
                    }
                }
            }
            List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDicEntities = accountDataEntity.getTopDic();
            // Of the three top entries, only the first is shown, in sumProfitLabel and
            // sumProfitText.
            if (topDicEntities != null && topDicEntities.size() == 3)
            {
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity topDicEntity1 = topDicEntities.get(0);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity topDicEntity2 = topDicEntities.get(1);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity topDicEntity3 = topDicEntities.get(2);
                if (topDicEntity1 != null)
                {
                    sumProfitLabel.setText(topDicEntity1.getKey());
                    sumProfitText.setText(topDicEntity1.getValue());
                }
            }
            // The yield image is requested whenever the block exists, with resource 0 passed as
            // the default.
            CommonUtils.displayImage(accountDataEntity.getYieldUrl(), profitImage, 0);
        }
    }
    /**
     * Styles and wires the purchase button from btnstatus. "0" gives a grey, normal-weight,
     * disabled button. Any other value, null included, gives the live_service_button background,
     * bold white text and a click handler that starts payment.
     */
    private void bindBuyButton(final PreBuyCourseDetail detail)
    {
        if ("0".equals(detail.getBtnstatus()))
        {
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 0);
            serverButton.setBackgroundColor(Color.parseColor("#dddddd"));
            serverButton.setTextColor(Color.parseColor("#b0b0b0"));
            serverButton.setText(detail.getBtntext());
            serverButton.setTypeface(typeface);
            serverButton.setEnabled(false);
        }
        else
        {
            Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 1);
            serverButton.setBackgroundDrawable(getBasicDrawable(R.drawable.live_service_button));
            serverButton.setTextColor(getResColor(R.color.white));
            serverButton.setText(detail.getBtntext());
            serverButton.setTypeface(typeface);
            serverButton.setEnabled(true);
            serverButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The view tag holds the time of the last accepted click, and clicks less than
                    // 500 ms after it are dropped. Dropped clicks do not update the tag: clicks at
                    // 1000, 1300 and 1600 ms accept the first, drop the second (300 ms later) and
                    // accept the third (600 ms later).
                    if (v.getTag() != null)
                    {
                        long lastTime = (long) v.getTag();
                        if (System.currentTimeMillis() - lastTime < 500)
                        {
                            return;
                        }
                    }
                    v.setTag(System.currentTimeMillis());
                    CoursePayManager.payCourse(CourseDetailActivity1.this, detail.getCourseid(), new PayResultCallBack()
                    {
                        @Override
                        public void onResult(final int resultCode, Object resultValue)
                        {
                            // Only resultCode 0 reloads the course detail; any other code leaves
                            // the page as it is.
                            if (resultCode == 0)
                            {
                                refreshData();
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Fills up to four service-time slots from the first serviceTime block. With four or more
     * items, they are shown by position. Shorter lists are spread into a template list by each
     * item's type, so a slot's place on screen follows its type, not its order in the response.
     */
    private void bindServiceTime(PreBuyCourseDetail detail)
    {
        List<PreBuyCourseDetail.ServiceTimeEntity> serviceTimeList = detail.getServiceTime();
        if (serviceTimeList == null || serviceTimeList.isEmpty() || serviceTimeList.get(0) == null)
        {
            timeTitle.setVisibility(View.GONE);
            serverTimeLayout1.setVisibility(View.GONE);
            serverTimeLayout2.setVisibility(View.GONE);
        }
        else
        {
            PreBuyCourseDetail.ServiceTimeEntity entity = serviceTimeList.get(0);
            timeTitle.setText(entity.getServiceTimeText());
            List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> stItemList = entity.getStItem();
            if (stItemList == null || stItemList.isEmpty())
            {
                timeTitle.setVisibility(View.GONE);
                serverTimeLayout1.setVisibility(View.GONE);
                serverTimeLayout2.setVisibility(View.GONE);
            }
            else
            {
                int size = stItemList.size();
                if (size < 4)
                {
                    // Example: a single item with type 3 marks template entry 2 as shown and
                    // copies its time type and plan, so the loop below shows timeViews[2]; the
                    // other slots follow the template entries' own show flags.
                    stItemList = PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
                    for (int i = 0; i < size; i++)
                    {
                        PreBuyCourseDetail.ServiceTimeEntity.StItemEntity stItemEntity = entity.getStItem().get(i);
                        int type = stItemEntity.getType();
                        // Type -1 marks an item with no slot and is skipped; a type from 1 to 4
                        // picks template index type − 1.
                        if (type != -1 && type <= 4)
                        {
                            stItemList.get(type - 1).setShow(true);
                            stItemList.get(type - 1).setTimeType(stItemEntity.getTimeType());
                            stItemList.get(type - 1).setTimePlan(stItemEntity.getTimePlan());
                        }
                    }
                }
                timeTitle.setVisibility(View.VISIBLE);
                serverTimeLayout1.setVisibility(View.VISIBLE);
                serverTimeLayout2.setVisibility(View.VISIBLE);
                // The loop stops at the shorter of the item list and the four slot views, so extra
                // items are not drawn; a hidden item collapses its slot and skips the text
                // updates.
                for (int i = 0; i < stItemList.size() && i < timeViews.length; i++)
                {
                    PreBuyCourseDetail.ServiceTimeEntity.StItemEntity itemEntity = stItemList.get(i);
                    if (!itemEntity.isShow())
                    {
                        if (i < timeViews.length)
                        {
                            timeViews[i].setVisibility(View.GONE);
                        }
                        continue;
                    }
                    timeViews[i].setVisibility(View.VISIBLE);
                    if (i < timeTexts.length)
                    {
                        timeTexts[i].setText(itemEntity.getTimePlan());
                    }
                    if (i < labelViews.length)
                    {
                        // Slot 3 has a text view but no label view, so for it only the plan text
                        // is set.
                        labelViews[i].setText(itemEntity.getTimeLabelBuyType());
                    }
                }
            }
        }
    }

    /**
     * When the page was opened with request type 1 and a detail has loaded, the course id and a
     * payType of "1" or "0" go back to the caller with RESULT_OK before the normal back handling;
     * otherwise no result is set here.
     */
    @Override
    protected void goBack()
    {
        if (initRequest.getType() == 1 && courseDetail != null)
        {
            String payType = paySuccess ? "1" : "0";
            Intent intent = new Intent();
            intent.putExtra("courseID", courseDetail.getCourseid());
            intent.putExtra("payType", payType);
            setResult(Activity.RESULT_OK, intent);
        }
        super.goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so the flag is only added there, and it is
        // set on the window before the base onCreate runs.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // initView finds its views by id, so the content layout must already be set when it runs.
        initView();

        // The receiver is registered before any payment can start, so a WeChat completion
        // broadcast that arrives later always finds PayResultReceiver listening.
        payResultReceiver = new PayResultReceiver();
        registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (payResultReceiver != null)
        {
            // Pairs with the registration in onCreate; a receiver left registered would leak past
            // the activity's life.
            unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume means the sections and the button state are rebuilt whenever
        // the user returns from another screen, not just on first start.
        refreshData();
    }

    /**
     * Pull-down refresh from the scroll base class sends the same detail request.
     */
    @Override
    protected void pullDownRefresh()
    {
        refreshData();
    }

    /**
     * Queues the course detail request with the course id from initRequest and the value from
     * UserSessionManager.getUserTokenOrDevice; the reply is handled in the requestID 462 branch of
     * updateViewData.
     */
    @Override
    protected void refreshData()
    {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "getcourseshowlist"));
        keyValueDatas.add(new KeyValueData("courseid", initRequest.getId()));
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(462);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * The return type is inferred from the assignment, so callers need no cast; the cast is
     * unchecked, so an id bound to the wrong view type throws ClassCastException at the caller's
     * assignment.
     */
    protected <T extends View> T findViewCast(int id)
    {
        T dest = findViewById(id);
        if (dest != null)
        {
            return dest;
        }
        return findViewById(id);
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.course_detail_layout2);
    }

    /**
     * Fills every section in a fixed order from one parsed detail. Each bind method hides its own
     * section when its data is missing, so a partial response still shows the rest; an early
     * return inside bindCourseInfo only ends that method.
     */
    public void showCourseView(final PreBuyCourseDetail detail)
    {
        // 课程标题和介绍
        bindCourseInfo(detail);
        // 我给你的服务
        bindServiceList(detail);

        bindHistoryList(detail);

        bindServiceTime(detail);

        bindAccountData(detail);

        bindAgreement(detail);

        bindBuyButton(detail);
    }

    /**
     * Handles every network reply by request id: 462 course detail, 368 Alipay order, 381 WeChat
     * order, 370 pay status, 327 and 329 subscription changes, 418 coupons. Any other id only
     * reaches the superclass handler.
     */
    @Override
    protected void updateViewData(int requestID, String result)
    {
        super.updateViewData(requestID, result);
        if (requestID == 462)
        {
            // refreshComplete runs before parsing, so the refresh ends even when the reply cannot
            // be parsed.
            refreshComplete();

            // Each detail load resets the shared coupon selection and pay state in
            // CoursePayManager, even if the body later fails to parse, so a new payment starts
            // with no coupon chosen.
            CoursePayManager.selectedCouponId = "";
            CoursePayManager.selectedCoupon = null;
            CoursePayManager.useCoupon = true;
            CoursePayManager.payState = 0;
            courseDetail = CommonResolver.fromJson4(result, PreBuyCourseDetail.class);

            // A missing body or a non-zero code leaves the views as they were, but courseDetail
            // has already been replaced, so goBack and the pay actions then see the new value,
            // which may be null.
            if (courseDetail == null)
            {
                return;
            }

            if (courseDetail.getCode() != 0) {
                return;
            }
            showCourseView(courseDetail);
        }
        else if (requestID == 368)
        {
            // 获取支付宝地址
            PayURLData urlData = CommonResolver.fromJson4(result, PayURLData.class);
            if (urlData == null)
            {
                return;
            }
            // A null parse is ignored; a code of "-1" shows the server message as a toast; an
            // empty order string does nothing.
            if ("-1".equals(urlData.getCode()))
            {
                ToastTool.showToast(urlData.getMessage());
                return;
            }
            if (!CommonUtils.isEmpty(urlData.getOrderInfo()))
            {
                final String orderInfo   = urlData.getOrderInfo();
                final String billno = urlData.getBillno();
                final String paytype = urlData.getPayType();
                // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new worker
                // thread; the result map, bill number and pay type are then posted to
                // messageHandler as PAY_RESULT_MSG.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CourseDetailActivity1.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = PAY_RESULT_MSG;
                        msg.obj = result;
                        Bundle bundle = new Bundle();
                        bundle.putString("payNo", billno);
                        bundle.putString("payType", paytype);
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
        else if (requestID == 381)
        {
            // 获取微信地址
            PayWXWayBillData wxData = CommonResolver.fromJson4(result, PayWXWayBillData.class);
            if (wxData == null)
            {
                return;
            }
            if ("-1".equals(wxData.getCode()))
            {
                ToastTool.showToast(wxData.getMessage());
                return;
            }
            // Bill number and pay type are kept in fields because the WeChat result arrives later
            // as a broadcast; PayResultReceiver reads them then, and each new 381 reply overwrites
            // them.
            wxBillNo = wxData.getBillno();
            wxPayType = wxData.getPayType();
            List<PayWXWayBillData.PayWXData> payData = wxData.getOrderInfo();
            if (payData != null && payData.size() > 0)
            {
                PayWXWayBillData.PayWXData data0 = payData.get(0);
                // Only the first order entry is used; its fields are copied one-to-one into the
                // WeChat PayReq, which is sent through wxApi.
                PayReq req = new PayReq();
                req.appId = data0.getAppid();
                req.partnerId = data0.getPartnerid();
                req.prepayId = data0.getPrepayid();
                req.packageValue = data0.getPackage_();
                req.nonceStr = data0.getNoncestr();
                req.timeStamp = data0.getTimestamp();
                req.sign = data0.getSign();
                wxApi.sendReq(req);
            }
        }
        else if (requestID == 370)
        {
            // 支付结果
            PayResultData resultData = CommonResolver.fromJson4(result, PayResultData.class);
            if (resultData == null)
            {
                return;
            }
            // Pay status "1" shows a dialog whose button leaves the page through goBack. "0" shows
            // a dialog with a phone link that dials resultData's number and a close button that
            // reloads. "2" offers close, which reloads, or continue, which starts payment again.
            // Any other status shows nothing.
            if ("1".equals(resultData.getPaystatus()))
            {
                DialogHelper.showConfirmDialogOnCurrent(resultData.getContent(), resultData.getTitle(), "确定", null,
                        R.color.color_fund_f23030, 0, new DialogHelper.DialogActionListener()
                        {

                            @Override
                            public void onDialogClick()
                            {
                                goBack();
                            }
                        }, null);
            }
            else if ("0".equals(resultData.getPaystatus()))
            {
                DialogHelper.showConfirmDialogWithLinkOnCurrent(resultData.getContent(), resultData.getTitle(), "关闭",
                        null, R.color.color_first_text, 0, new DialogHelper.DialogActionListener()
                        {
                            @Override
                            public void onDialogClick()
                            {
                                refreshData();
                            }
                        }, null,
                        resultData.getTelphone(), new DialogHelper.DialogActionListener()
                        {
                            @Override
                            public void onDialogClick()
                            {
                                SubscribeStockHelper.dialPhone(CourseDetailActivity1.this, resultData.getTelphone());
                            }
                        });
            }
            else if ("2".equals(resultData.getPaystatus()))
            {
                DialogHelper.showConfirmDialogOnCurrent(resultData.getContent(), resultData.getTitle(), "关闭", "继续支付",
                        R.color.color_first_text, R.color.color_fund_f23030, new DialogHelper.DialogActionListener()
                        {
                            @Override
                            public void onDialogClick()
                            {
                                refreshData();
                            }
                        },
                        new DialogHelper.DialogActionListener()
                        {
                            @Override
                            public void onDialogClick()
                            {
                                // Continuing needs courseDetail from an earlier 462 reply; when
                                // payment completes, the course detail opens on the activity
                                // RequestManager2 reports as current.
                                CoursePayManager.payCourse(CourseDetailActivity1.this, courseDetail.getCourseid(),
                                        new PayResultCallBack()
                                        {
                                            @Override
                                            public void onResult(final int resultCode, Object resultValue)
                                            {
                                                SystemBasicActivity activity = RequestManager2.activity;
                                                if (activity != null)
                                                {
                                                    CoursePayManager.openCourseDetail(activity,
                                                            courseDetail.getCourseid());
                                                }
                                            }
                                        });
                            }
                        });
            }
        }
        else if (requestID == 327)
        {
            // 订阅课程
            SubscribeResponse response = SubscribeResolver.parseSubscribe(result);
            // A parsed subscribe reply reloads the page and then shows a notice chosen by its
            // code; a null parse does neither.
            if (response != null)
            {
                refreshData();
                DialogHelper.showNoticeByType(response.getCode(), response.getTitle(), response.getContent(),
                        response.getUrl());
            }
        }
        else if (requestID == 329)
        {
            // 取消订阅课程
            SubscribeResponse response = SubscribeResolver.parseSubscribe(result);
            if (response != null)
            {
                // Unsubscribing reloads only when result is 1; otherwise the server message is
                // shown as a toast.
                if (response.getResult() == 1)
                {
                    refreshData();
                    ToastTool.showToast("取消订阅成功");
                }
                else
                {
                    ToastTool.showToast(response.getMessage());
                }
            }
        }
        else if (requestID == 418)
        {
            // 优惠券列表
            couponList = CommonResolver.fromJson4(result, CouponListResponse.class);
            // The parsed list is kept in couponList. The dialog opens only when there is at least
            // one valid coupon, and choosing one calls startPay, which needs the courseDetail
            // loaded by an earlier 462 reply.
            if (couponList == null)
            {
                return;
            }
            if (couponList.getValiddatas() != null && couponList.getValiddatas().size() > 0)
            {
                DialogHelper.showCouponDialogOnCurrent(courseDetail.getCourseid(), couponList.getValiddatas(),
                        new DialogHelper.ResultCallback()
                        {
                            @Override
                            public void onResult(Object resultValue)
                            {
                                startPay();
                            }
                        });
            }
        }
    }

    /**
     * A non-static inner class, so it can read wxPayType and wxBillNo. Every course_wxpay_result
     * broadcast starts a bill query with the values saved by the last 381 reply, or with nulls if
     * none has arrived; the intent's contents are not read.
     */
    class PayResultReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            CoursePayManager.queryPayBill(CourseDetailActivity1.this, wxPayType, wxBillNo);
        }
    }

    /**
     * The percent sign view next to profitValue1; this class only sets its colour.
     */
    private TextView profitValue1Percent;

    private TextView serviceTitle;
    private ListView serviceListView;

    private TextView courseTitle;
    private TextView courseIntro;
    private TextView historyTitle;
    private ListView historyListView;

    private ImageView userImage;
    private TextView userName;
    private TextView fanCount;
    private TextView userInfo;
    private TextView userLabel1;
    private TextView userLabel2;
    private TextView userLabel3;

    private View combineLayout;
    private TextView combineTitle;

    private TextView timeTitle;
    private View serverTimeLayout1;
    private View serverTimeLayout2;
    private TextView timeTitle1;
    private View timeView1;
    private View timeView2;
    private View timeView3;
    private TextView timeLabel1;
    private TextView timeLabel2;
    private TextView timeLabel3;
    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText4;
    private TextView agreementText;
    private Button serverButton;
    private TextView sumProfitLabel;
    private TextView sumProfitText;
    private TextView profitValue1;
    private TextView profitKey1;
    private TextView profitValue2;
    private TextView profitKey2;
    private ImageView profitImage;


    private View[] timeViews;
    private TextView[] labelViews;
    private TextView[] timeTexts;

    /**
     * Saved from the WeChat order reply and read by PayResultReceiver; both are null until a 381
     * reply arrives.
     */
    private String wxPayType;
    private String wxBillNo;
}
