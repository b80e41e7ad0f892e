/*
 * Web page screen that chooses where to send its URL. setUrl reads the URL from initRequest. Media
 * file suffixes go to WebActivityWithoutVas. A URL ending in .pdf opens in PdfPreviewActivity
 * unless its query string also ends in .pdf. Any other URL gets a fromtype parameter when an exe
 * type is set and is loaded with the ad type. onCreate registers two RxBus events and onDestroy
 * unregisters them: one shows a success dialog whose confirm button reloads the page, and the
 * other closes the screen.
 */
package com.talrevel.stock;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.hkus.account.statement.activity.PdfPreviewActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SuffixMatcher;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.zhxh.xlibkit.rxbus.RxBus;

public class WebActivity extends SystemBasicVasWebActivity {
    private String titleName = "";
    private int adType = -1;

    /**
     * Each callback removes the stored sticky event for its tag, so the same event is not
     * delivered again to a later registration.
     */
    private void registerRxBus() {
        RxBus.getDefault().register(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String typeStr) {
                RxBus.getDefault().removeSticky("GET_GOLDSTOCK_SUCCESS_CLOSE", String.class);
                showGetSuccessDialog(typeStr);
            }
        });
        RxBus.getDefault().register(this, "CLOSE_QUANT_GUIDE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String typeStr) {
                // The screen is finished first, then the sticky event is cleared.
                finish();
                RxBus.getDefault().removeSticky("CLOSE_QUANT_GUIDE", String.class);
            }
        });
    }


    /**
     * Picks the image from the type string. "0" and any unmatched value use getsuccess_web, "-2"
     * and "-3" use web_status_2, and "-4" uses web_status_4.
     */
    private void showGetSuccessDialog(String type) {
        int resId = R.drawable.getsuccess_web;
        if ("0".equals(type)) {

        } else if ("-2".equals(type) || "-3".equals(type)) {
            resId = R.drawable.web_status_2;
        } else if ("-4".equals(type)) {
            resId = R.drawable.web_status_4;
        }

        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(WebActivity.this);
        CustomDialogFragment dialog = CustomDialogFragment.Factory.newInstance(new ADLinkData(), builder);

        if (!dialog.isVisible()) {
            builder.closeImageRes(-1)
                    .outsideCloseImageRes(-1)
                    .title("领取成功")
                    .cancelOutside(true)
                    .confirmListener(view -> {
                        // Confirm reloads the page URL with ad type 1 and then refreshes the view.
                        updateUrl(url, 1);
                        refresh();
                    })
                    .setDismissListener(new CustomDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss(@org.jetbrains.annotations.NotNull CustomDialogFragment dialog) {

                        }
                    })
                    .setImageRes(resId);

            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest may be null, in which case titleName stays empty and the title view is set
        // to an empty string.
        if (null != initRequest) {
            titleName = initRequest.getTitle();
        }
        if (!TextUtils.isEmpty(titleName)) {
            titleNameView.setText(titleName);
        } else {
            titleNameView.setText("");
        }
        registerRxBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void setUrl() {
        if (null != initRequest) {
            String url = initRequest.getUrl();
            // Media files are checked before PDFs. A matching URL is handed on with the same
            // initRequest, and this screen closes before anything loads.
            String[] suffixes = new String[]{".jpg", ".png", ".gif", ".mp4", ".mp3"};
            if (SuffixMatcher.endsWithAny(url, suffixes)) {
                moveNextActivity(WebActivityWithoutVas.class, initRequest);
                finish();
                return;
            }

            String[] suffixes2 = new String[]{".pdf"};
            // Example: a path ending /view?file=a.pdf has the query file=a.pdf, which also ends in
            // .pdf, so existFlag is true and the page loads here. A path ending /docs/a.pdf has no
            // query, so it opens in PdfPreviewActivity. If parsing throws, existFlag stays false.
            if (SuffixMatcher.endsWithAny(url, suffixes2)) {
                boolean existFlag = false;
                try {
                    String hostName = Uri.parse(url).getQuery();
                    if (!TextUtils.isEmpty(hostName)) {
                        existFlag = SuffixMatcher.endsWithAny(hostName, suffixes2);
                    }
                } catch (Exception e) {

                }
                if (!existFlag) {
                    // The current time in milliseconds is passed as the first string argument.
                    PdfPreviewActivity.createActivity(this, String.valueOf(System.currentTimeMillis()),
                            initRequest.getTitle(), url);
                    finish();
                    return;
                }
            }

            String exeType = initRequest.getExeType();
            if (!CommonUtils.isEmpty(exeType)) {
                // The parameter is joined with & when the URL already has a query and with ?
                // otherwise. Example: exe type 3 turns a URL ending /a?x=1 into /a?x=1&fromtype=3.
                if (url.contains("?")) {
                    url += "&fromtype=" + exeType;
                } else {
                    url += "?fromtype=" + exeType;
                }
            }
            adType = initRequest.getType();
            updateUrl(url, adType);
        }
    }
}
