/*
 * Builds a spotlight target whose overlay shows a title and a description next to the target
 * point. build inflates the overlay, fills both texts and calls positionText. positionText picks
 * the side of the target with more vertical screen room and moves the text container there. It
 * keeps a fixed 100-pixel gap and 100-pixel side padding.
 */
package com.talrevel.stock.spotlight.guide;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.spotlight.SpotlightListener;
import com.talrevel.stock.ui.component.spotlight.shape.SpotlightShape;
import com.talrevel.stock.ui.component.spotlight.target.SpotlightBuilder;
import com.talrevel.stock.ui.component.spotlight.target.SpotlightTarget;

public class TextSpotlight extends SpotlightTarget {

    public TextSpotlight(SpotlightShape shape, PointF point, View overlay,
                         long duration, int repeatCount, TimeInterpolator interpolator, SpotlightListener listener) {
        super(shape, point, overlay, duration, repeatCount, interpolator, listener);
    }

    public static class TextSpotlightBuilder extends SpotlightBuilder<TextSpotlightBuilder, TextSpotlight> {

        private static final int ABOVE = 0;
        private static final int BELOW = 1;

        private CharSequence title;
        private CharSequence description;

        public TextSpotlightBuilder(@NonNull Activity context) {
            super(context);
        }

        /**
         * Decides above or below from the target's vertical position. It places the container half
         * the shape height plus 100 pixels away from the point.
         */
        private void positionText(final PointF point, final SpotlightShape shape, View overlay) {
            int position;
            float[] ratio = new float[2];

            Point screenSize = new Point();
            WindowManager wm = (WindowManager) overlay.getContext().getSystemService(Context.WINDOW_SERVICE);
            // getSize fills screenSize with the default display's width and height in pixels.
            wm.getDefaultDisplay().getSize(screenSize);

            // place the text on whichever side of the target has more room
            ratio[0] = point.y / screenSize.y;
            // Example: on a display 2000 pixels tall with the target at y = 1500, ratio[0] is 0.75
            // and ratio[1] is 0.25, so the text goes above.
            ratio[1] = (screenSize.y - point.y) / screenSize.y;

            // The comparison is strictly greater, so a target exactly at mid-screen gets BELOW.
            if (ratio[0] > ratio[1]) {
                position = ABOVE;
            } else {
                position = BELOW;
            }

            final LinearLayout container = overlay.findViewById(R.id.container);
            // Adds 100 pixels of padding on the container's left and right and none at top or
            // bottom.
            container.setPadding(100, 0, 100, 0);
            switch (position) {
                case ABOVE:
                    // Placing the text above needs the container's height, known only after
                    // layout, so y is set from a global-layout listener. With a shape 200 high at
                    // y = 1500 and a container 300 high, y = 1500 - 100 - 100 - 300 = 1000.
                    container.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    container.setY(point.y - shape.getHeight() / 2 - 100 - container.getHeight());
                                }
                            });
                    break;
                case BELOW:
                    // Placing the text below needs only the top edge, so y is set at once, and the
                    // int cast truncates it to whole pixels.
                    container.setY((int) (point.y + shape.getHeight() / 2 + 100));
                    break;
            }
        }

        @Override
        public TextSpotlight build() {
            View overlay = getActivity().getLayoutInflater().inflate(R.layout.layout_spotlight, null);

            TextView title = overlay.findViewById(R.id.title);
            title.setText(this.title);

            TextView description = overlay.findViewById(R.id.description);
            description.setText(this.description);

            // positionText reads point and shape immediately, so both must be set on the builder
            // before build is called.
            positionText(point, shape, overlay);

            return new TextSpotlight(shape, point, overlay, duration, repeatCount, interpolator, listener);
        }

        public TextSpotlightBuilder setDescription(CharSequence description) {
            this.description = description;
            return self();
        }

        public TextSpotlightBuilder setTitle(CharSequence title) {
            this.title = title;
            return self();
        }

        @Override
        protected TextSpotlightBuilder self() {
            return this;
        }
    }
}
