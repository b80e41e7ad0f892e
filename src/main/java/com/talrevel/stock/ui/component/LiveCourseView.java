/*
 * Shows one hot-course card: each constructor inflates the card layout and finds its views,
 * setData fills them from a HotCourse, and two buttons open either a text live room or a web page.
 * Every constructor goes through initViews, which casts the context to SystemBasicActivity, so the
 * view can only be built with that activity as its context. Nothing is visible until setData runs,
 * because that is where the inflated card is attached. setData can be called again to show another
 * item in the same views.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.FindDataResponse;

public class LiveCourseView extends FrameLayout
{
    SystemBasicActivity activity;
    RelativeLayout root;

    TextView titleText, userNameText, descriptionText, btnText;

    View liveButton, courseButton;


    ImageView coverImage, playIcon;


    public LiveCourseView(Context context)
    {
        super(context);
        initViews(context);
    }

    private void initViews(Context context)
    {

        // The activity is also used later for Glide loads and for navigation from both buttons.
        activity = (SystemBasicActivity) context;

        // Inflated with a null parent, so the card is not attached here and the root layout params
        // from the XML are not applied; setData adds it as the only child.
        root = (RelativeLayout) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.hot_course_item, null);

        titleText = root.findViewById(R.id.text1);
        userNameText = root.findViewById(R.id.text2);
        descriptionText = root.findViewById(R.id.text3);
        btnText = root.findViewById(R.id.text4);
        liveButton = root.findViewById(R.id.liveButton);
        courseButton = root.findViewById(R.id.courseButton);

        coverImage = root.findViewById(R.id.img);
        playIcon = root.findViewById(R.id.img2);


    }


    /**
     * Holds the last item passed to setData; the click handlers use the item captured in their
     * lambdas instead.
     */
    FindDataResponse.HotCourse course;


    public void setData(FindDataResponse.HotCourse data)
    {

        this.course = data;


        titleText.setText(data.getLiveTitle());
        userNameText.setText(data.getUserName());
        descriptionText.setText(data.getDescription());
        Glide.with(activity).load(data.getImg()).into(coverImage);
        // Only a buy value of 1 shows the description and the course button; any other value hides
        // both, and GONE lets the layout close the gap.
        if (data.getBuy() == 1)
        {
            descriptionText.setVisibility(VISIBLE);
            courseButton.setVisibility(VISIBLE);
        } else
        {
            descriptionText.setVisibility(GONE);
            courseButton.setVisibility(GONE);
        }
        btnText.setText(data.getBtnText());


        // Comparing on the literal means a null show type just hides the play icon and does not
        // throw.
        if ("1".equals(data.getShowType()))
        {
            playIcon.setVisibility(VISIBLE);
            Glide.with(activity).load(R.drawable.find_playicon_gif).into(playIcon);
        } else
        {
            playIcon.setVisibility(GONE);
        }

        // Listeners are replaced on every setData call, so clicks always act on the most recently
        // bound item.
        liveButton.setOnClickListener(v -> onLiveClick(data, v));

        courseButton.setOnClickListener(v -> onCourseClick(data, v));


        // Clearing first keeps exactly one copy of the card as a child, however many times setData
        // is called.
        removeAllViews();

        addView(root);


        postInvalidate();
    }

    private void onLiveClick(FindDataResponse.HotCourse data, View view)
    {

        LiveManager.moveToTextLive(activity, data.getUserid(), null, 0);

    }

    private void onCourseClick(FindDataResponse.HotCourse data, View view)
    {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The page URL comes from the item's afterbuy field, with request ID -1.
        requestContext.setRequestID(-1);
        requestContext.setUrl(data.getAfterbuy());
        activity.moveNextActivity(WebActivity.class, requestContext);
    }


    public LiveCourseView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public LiveCourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
