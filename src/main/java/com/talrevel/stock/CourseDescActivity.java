/*
 * Shows a course introduction fetched by course id, either as a column of images or, when no image
 * comes back, as pairs of tag-styled title and body text views. onCreate inflates
 * course_desc_layout into the scroll view, turns off pull refresh and calls refreshData, which
 * queues request 407. updateViewData parses the 407 result and fills contentLayout. Image loads
 * finish asynchronously, so imageViewsByUrl groups the views by URL, and onDestroy sets it to null
 * so that callbacks arriving after destruction stop early.
 */
package com.talrevel.stock;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.CourseDescResponse;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDescActivity extends SystemBasicScrollActivity {
    LayoutInflater inflater;
    CourseDescResponse descResponse;

    LinearLayout contentLayout;
    /**
     * Maps an image URL to every ImageView created for it, so one finished load can size and fill
     * all of them.
     */
    Map<String, List<ImageView>> imageViewsByUrl = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("课程介绍");
        inflater = LayoutInflater.from(this);
        // The parent is null, so the layout's root params are not applied here. setFillViewport
        // then stretches the content to at least the viewport height.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.course_desc_layout, null);
        scrollView.addView(contentLayout);
        scrollView.setFillViewport(true);
        refreshScrollView.setPullRefreshEnabled(false);

        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null rather than cleared, so any pending onLoadingComplete returns at its guard
        // instead of touching views.
        imageViewsByUrl = null;
        System.gc();
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.commonscroll);
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> keyValuseDatas = new ArrayList<KeyValueData>();
        keyValuseDatas.add(new KeyValueData("action", "getcourseintro"));
        // The course id comes from initRequest, which the base activity supplies. The 407 id set
        // below is the one matched in updateViewData.
        keyValuseDatas.add(new KeyValueData("courseid", initRequest.getId()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(407);
        requestContext.setKeyValueDatas(keyValuseDatas);
        addRequestToRequestCache(requestContext);

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 407:
                descResponse = CommonResolver.fromJson4(resultStr, CourseDescResponse.class);
                // Only the URL map is reset. Views already in contentLayout stay, and in this
                // class refreshData is called from onCreate while pullDownRefresh does nothing.
                imageViewsByUrl.clear();
                // Images take priority: when the image list has at least one entry, the text intro
                // is not shown even if it is present.
                if (descResponse.getDescImgData() != null && descResponse.getDescImgData().size() > 0) {
                    addDescImages();
                } else if (descResponse.getCourseintroData() != null) {
                    for (CourseDetailResponse.CourseDesc desc : descResponse.getCourseintroData()) {
                        TextView titleView = new TextView(this);
                        // The tag is fixed at 14dp high and its width wraps the title. The margins
                        // put 20dp above each tag and 15dp below it.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppEnvironment.dpToPx(14, this));
                        layoutParams.setMargins(0, AppEnvironment.dpToPx(20, this), 0, AppEnvironment.dpToPx(15, this));
                        titleView.setLayoutParams(layoutParams);
                        titleView.setText(desc.getTitle());
                        titleView.setPadding(AppEnvironment.dpToPx(3, this), 0, AppEnvironment.dpToPx(3, this), 0);
                        titleView.setTextAppearance(this, R.style.base_blue_tag_long);
                        titleView.setBackgroundResource(R.drawable.shape_tag_blue_edge_n);

                        TextView textView = new TextView(this);
                        textView.setText(desc.getContent());
                        textView.setTextColor(getResColor(R.color.color_first_text));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        // Adds 12dp of extra spacing between lines of the 12sp body text, with a
                        // multiplier of 1.
                        textView.setLineSpacing(AppEnvironment.dpToPx(12, this), 1);
                        contentLayout.addView(titleView);
                        contentLayout.addView(textView);
                    }

                }
                break;
            default:

                break;
        }
    }


    @Override
    protected void pullDownRefresh() {

    }

    /**
     * 展示课程介绍图片
     */
    private void addDescImages() {
        // Builds the views in response order. Each one is registered under its URL before its load
        // starts, so the completion callback can find it in the map.
        for (int i = 0; i < descResponse.getDescImgData().size(); i++) {
            CourseDetailResponse.CourseDesc courseDesc = descResponse.getDescImgData().get(i);
            ImageView imageView = new ImageView(this);
            if (imageViewsByUrl.containsKey(courseDesc.getUrl())) {
                imageViewsByUrl.get(courseDesc.getUrl()).add(imageView);
            } else {
                List<ImageView> sameUrlImageViews = new ArrayList<ImageView>();
                sameUrlImageViews.add(imageView);
                imageViewsByUrl.put(courseDesc.getUrl(), sameUrlImageViews);
            }
            // Full width with wrap height until the bitmap arrives and a fixed size replaces it.
            // Set before the load, which may complete at once from the memory cache.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first image gets a 20dp top margin, which sets the image block off from the
            // top of the page.
            if (i == 0) {
                layoutParams.setMargins(0, AppEnvironment.dpToPx(20, this), 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().loadImage(courseDesc.getUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // 页面已销毁
                    if (imageViewsByUrl == null) {
                        return;
                    }
                    // The target width is the display width less 30dp, and the height keeps the
                    // bitmap's aspect ratio. Example: a 1080 px display at 3x density gives 1080 -
                    // 90 = 990, so a 660 x 330 bitmap becomes 990 / 660 * 330 = 495 px tall.
                    int maxWidth = getWindowManager().getDefaultDisplay().getWidth() - AppEnvironment.dpToPx(30, CourseDescActivity.this);
                    int realHeight = (int) (maxWidth / (float) bitmap.getWidth() * bitmap.getHeight());
                    // The params of the view captured by this callback are resized and then set on
                    // every view with the same URL, so those views share one params instance.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = maxWidth;
                    layoutParams.height = realHeight;
                    List<ImageView> sameUrlImageViews = imageViewsByUrl.get(s);
                    if (sameUrlImageViews != null) {
                        for (ImageView v : sameUrlImageViews) {
                            // FIT_XY stretches the bitmap to exactly the computed size, and that
                            // size already matches its aspect ratio.
                            v.setScaleType(ImageView.ScaleType.FIT_XY);
                            v.setLayoutParams(layoutParams);
                            v.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Views are added in response order, whichever load finishes first.
            contentLayout.addView(imageView);
        }
    }
}
