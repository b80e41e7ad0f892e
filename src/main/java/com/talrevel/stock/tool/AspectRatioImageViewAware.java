/*
 * Acts as an image-loader target that resizes its ImageView before showing an image, so the view's
 * height follows the image's aspect ratio at the view's own measured width. For both bitmaps and
 * drawables, the view is measured with no constraints, that width is written into its layout
 * params, and the height is scaled from the image size. An AnimationDrawable is also started after
 * it is set.
 */
package com.talrevel.stock.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class AspectRatioImageViewAware extends ImageViewAware {
    public AspectRatioImageViewAware(ImageView imageView) {
        super(imageView);
    }

    /**
     * Example: a measured width of 300 and a 600×400 bitmap give percent 0.5 and a height of 200.
     * Measuring with UNSPECIFIED gives the view's desired width, not a width imposed by its
     * parent.
     */
    private void fitHeightToBitmap(Bitmap bitmap, View view){

        ViewGroup.LayoutParams params = view.getLayoutParams();

        view.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        int width = params.width = view.getMeasuredWidth();

        double percent = (double) width / bitmap.getWidth();
        params.height = (int) (bitmap.getHeight() * percent);

        view.setLayoutParams(params);
    }

    /**
     * Uses the drawable's intrinsic width and height in place of bitmap pixel sizes.
     */
    private void fitHeightToDrawable(Drawable drawable, View view){

        ViewGroup.LayoutParams params = view.getLayoutParams();

        view.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        int width = params.width = view.getMeasuredWidth();

        double percent = (double) width / drawable.getIntrinsicWidth();
        params.height = (int) (drawable.getIntrinsicHeight() * percent);

        view.setLayoutParams(params);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view){
        // The layout params change before the image is set, so the new size and the new content
        // are applied together.
        fitHeightToBitmap(bitmap, view);
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        fitHeightToDrawable(drawable, view);
        ((ImageView) view).setImageDrawable(drawable);
        // An AnimationDrawable does not run just because it is set on a view, so it is started
        // here.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

}
