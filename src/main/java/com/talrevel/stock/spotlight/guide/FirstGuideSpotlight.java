/*
 * Shows a one-target onboarding highlight: a circle at a point, with an image placed at one of
 * four spots around it. The Builder inflates the overlay and sets the image. It also fixes the
 * shape and animation, and schedules the image placement for after layout. show then runs this
 * target alone through Spotlight. When the guide ends, show clicks the highlighted view and
 * notifies the optional listener.
 */
package com.talrevel.stock.spotlight.guide;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.spotlight.SpotlightCallback;
import com.talrevel.stock.ui.component.spotlight.Spotlight;
import com.talrevel.stock.ui.component.spotlight.SpotlightListener;
import com.talrevel.stock.ui.component.spotlight.shape.CircleShape;
import com.talrevel.stock.ui.component.spotlight.shape.SpotlightShape;
import com.talrevel.stock.ui.component.spotlight.target.SpotlightBuilder;
import com.talrevel.stock.ui.component.spotlight.target.SpotlightTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FirstGuideSpotlight extends SpotlightTarget {

    public FirstGuideSpotlight(SpotlightShape shape, PointF point, View overlay,
                               long duration, int repeatCount, TimeInterpolator interpolator,
                               SpotlightListener listener) {
        super(shape, point, overlay, duration, repeatCount, interpolator, listener);
    }

    /**
     * The view passed in is the one clicked when the guide ends, and listener may be null.
     */
    public void show(Activity baseActivity, View view, OnTargetClickListener listener) {
        // The guide uses a clear blend mode and a transparent overlay colour. It is set not to
        // close on outside touches and to close on a target touch, with the target clickable and
        // the animation repeating.
        Spotlight.with(baseActivity)
                .setDuration(100L)
                .setOverlayColor(R.color.transparent)
                .setPorterDuffMode(PorterDuff.Mode.CLEAR)
                .setClosedOnTouchedOutside(false)
                .setClosedOnTouchedTarget(true)
                .setTargetClickable(true)
                .setTargets(this)
                .setRepeatAnimation(true)
                .setOnSpotlightStateListener(new SpotlightCallback() {
                    @Override
                    public void onEnded() {
                        // pass the tap on to the highlighted view once the guide closes
                        view.performClick();
                        if (listener != null) {
                            listener.onClicked(view);
                        }
                    }

                    @Override
                    public void onStarted() {
                    }
                }).start();
    }

    public interface OnTargetClickListener {
        void onClicked(View view);
    }

    /**
     * Call setImage before build to choose the picture and where it sits relative to the target.
     */
    public static class Builder extends SpotlightBuilder<Builder, FirstGuideSpotlight> {

        public static final int ABOVE_LEFT = 0;
        public static final int ABOVE_CENTER = 1;
        public static final int BELOW_CENTER = 2;
        public static final int BELOW_RIGHT = 3;

        /**
         * With source retention, only lint checks that imageLocation is one of the four constants,
         * and at runtime any int is accepted.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                ABOVE_LEFT,
                ABOVE_CENTER,
                BELOW_CENTER,
                BELOW_RIGHT
        })
        private @interface ImageLocation {
        }

        /**
         * Drawable id for the guide image; it stays 0 unless setImage is called.
         */
        private int imageResource;
        @ImageLocation
        private int imageLocation = ABOVE_LEFT;

        public Builder(@NonNull Activity context) {
            super(context);
        }

        /**
         * The container is wrapped to its content size before positioning. positionLayout needs
         * the container's measured width and height, so it is deferred to a global-layout
         * listener.
         */
        private void attachLayout(final PointF point, final SpotlightShape shape, View overlay) {
            final LinearLayout layout = overlay.findViewById(R.id.container);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener stays registered, so the position is recomputed on every later layout
            // pass as well.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                    positionLayout(layout, point, shape));
        }

        /**
         * Offsets the container from the target point by the shape's size. Take a point at (500,
         * 800), a shape reporting 100 by 100 and a 300 by 200 container. ABOVE_LEFT gives (400,
         * 500), ABOVE_CENTER (350, 500), BELOW_CENTER (350, 900) and BELOW_RIGHT (300, 900). Any
         * other value matches no case and leaves the container where it is.
         */
        private void positionLayout(final LinearLayout layout, final PointF point, final SpotlightShape shape) {
            switch (imageLocation) {
                case ABOVE_LEFT:
                    layout.setX(point.x - shape.getWidth());
                    layout.setY(point.y - shape.getHeight() - layout.getHeight());
                    break;
                case ABOVE_CENTER:
                    // This is integer division, so an odd container width drops half a pixel when
                    // centring.
                    layout.setX(point.x - layout.getWidth() / 2);
                    layout.setY(point.y - shape.getHeight() - layout.getHeight());
                    break;
                case BELOW_CENTER:
                    layout.setX(point.x - layout.getWidth() / 2);
                    layout.setY(point.y + shape.getHeight());
                    break;
                case BELOW_RIGHT:
                    layout.setX(point.x + shape.getWidth() - layout.getWidth());
                    layout.setY(point.y + shape.getHeight());
                    break;
            }
        }

        @Override
        public FirstGuideSpotlight build() {
            // Inflated without a parent, so the overlay view is handed to the target on its own.
            View overlay = getActivity().getLayoutInflater().inflate(R.layout.layout_first_guide_spotlight, null);
            ImageView image = overlay.findViewById(R.id.image);
            image.setImageResource(imageResource);
            // These setters run at build time, after anything the caller set. Every guide from
            // this builder therefore uses a circle, duration 1000, 8 repeats and this
            // interpolator.
            setShape(new CircleShape());
            setDuration(1000L);
            setRepeatCount(8);
            setInterpolator(new LinearOutSlowInInterpolator());

            // Must follow setShape so that the layout listener captures the circle rather than any
            // earlier shape.
            attachLayout(point, shape, overlay);

            return new FirstGuideSpotlight(shape, point, overlay, duration, repeatCount,
                    interpolator, listener);
        }

        /**
         * Stores both values for build and returns the builder for chaining.
         */
        public Builder setImage(@DrawableRes int image, @ImageLocation int imageLocation) {
            this.imageResource = image;
            this.imageLocation = imageLocation;

            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
