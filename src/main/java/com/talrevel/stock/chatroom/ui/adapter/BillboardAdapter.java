/*
 * Binds billboard items to list rows that show a title, a time and an image, and resizes each
 * image's height to match the picture's aspect ratio once it loads. convert fills in the text and
 * calls loadImage, which asks Glide to load the URL into the ImageView. When the image is ready,
 * the listener switches the view to FIT_XY and sets its height from the view's current width.
 * Returning false from both listener methods leaves the placeholder, error image and drawable
 * handling to Glide.
 */
package com.talrevel.stock.chatroom.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BillboardBean;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

public class BillboardAdapter extends BaseQuickAdapter<BillboardBean, BaseViewHolder> {

    public BillboardAdapter() {
        super(R.layout.item_roomtab_billboard);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillboardBean item) {
        helper.setText(R.id.tv_tab_billboard_title, item.title)
                .setText(R.id.tv_tab_billboard_time, item.time);
        // 按图片比例动态计算View的高度
        final ImageView imageView = helper.getView(R.id.iv_tab_billboard_pic);
        // default_logo is used as both the placeholder and the error image.
        BillboardAdapter.loadImage(mContext, item.imgUrl, R.drawable.default_logo, imageView);
    }

    /**
     * 加载图片，并按图片比例动态计算View的高度
     *
     * @param context
     * @param uri     图片资源
     * @param errImg  错误时的图片
     * @param view    需要动态设置高度的view
     */
    public static void loadImage(final Context context, final String uri, final int errImg, final ImageView view) {
        // DiskCacheStrategy.SOURCE caches the original downloaded data rather than the resized
        // result.
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (view == null) {
                            return false;
                        }
                        if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            // FIT_XY stretches the drawable to fill the height computed below, so
                            // it is not cropped or letterboxed.
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams vp = view.getLayoutParams();
                        // The width is the view's current width minus horizontal padding, so a
                        // view that has not been laid out yet gives 0 and ends up only as tall as
                        // its padding.
                        int width = view.getWidth() - view.getPaddingLeft()
                                - view.getPaddingRight();
                        float scale = (float) width / (float) resource.getIntrinsicWidth();
                        // For example, with a content width of 300 and a 600x400 image, scale is
                        // 0.5 and the height becomes 200 plus the top and bottom padding.
                        int height = Math.round(resource.getIntrinsicHeight()
                                * scale) + view.getPaddingTop() + view.getPaddingBottom();
                        // 动态更改ImageView控件大小
                        vp.height = height;
                        view.setLayoutParams(vp);
                        // Returning false lets Glide still put the drawable into the view after
                        // the resize.
                        return false;
                    }
                }).placeholder(errImg).error(errImg).into(view);
    }
}
