/*
 * Shows one image, loaded from a URL passed in the launching intent, in a large-image view.
 * openSelf puts the URL into the intent under a private extra key. onCreate inflates the layout,
 * finds the views, wires the click listener, and then starts a Glide bitmap load. The load's
 * callback stores the decoded bitmap and hands it to the picture view.
 */
package com.talrevel.stock.hkus.new_stock_detail.detail.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.ui.largeimage.LargeImageView;

public class OnePicActivity extends AppCompatActivity implements View.OnClickListener {

    private LargeImageView picView;

    private ImageView backView;

    private ImageView shareView;

    private Bitmap bitmap;

    private static final String EXTRA_IMG_URL = "img_url";

    private String imgUrl = "";

    private void initData() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so imgUrl can become null here
            // even though it starts as an empty string.
            imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        }

        // asBitmap makes the callback receive a decoded Bitmap. The SimpleTarget is not bound to
        // any view, so the result reaches the screen only through the manual setImage call below.
        Glide.with(this).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                if (bitmap != null) {
                    picView.setImage(bitmap);
                }
            }
        });
    }

    private void initView() {
        backView = findViewById(R.id.iv_one_pic_back);
        shareView = findViewById(R.id.iv_one_pic_share);
        picView = findViewById(R.id.liv_one_pic_img);
    }

    private void setClickListeners() {
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    /**
     * Callers go through this method so the extra key can stay private to the class.
     */
    public static void openSelf(Context context, String imgUrl) {
        Intent intent = new Intent(context, OnePicActivity.class);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_one_pic_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_pic);
        // Views must be found before listeners are set and before initData runs, because the Glide
        // callback writes into picView.
        initView();
        setClickListeners();
        initData();
    }
}
