// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide 2.x): shows a guide's pages one by one
// over the activity (a dimmed layer with holes over the highlighted views); a tap moves on, and after the
// last page the guide goes and its label is stored so it is not shown again.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private ViewGroup decorView;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (builder.activity == null || builder.guidePages.isEmpty()) {
            return;
        }
        if (builder.label != null && prefs().getBoolean(builder.label, false)) {
            return;
        }
        decorView = (ViewGroup) builder.activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                pageIndex = 0;
                showPage();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    private void showPage() {
        current = new GuideLayout(decorView.getContext(), builder.guidePages.get(pageIndex));
        decorView.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        decorView.removeView(current);
        current = null;
        pageIndex++;
        if (pageIndex < builder.guidePages.size()) {
            showPage();
        } else {
            finish();
        }
    }

    private void finish() {
        if (builder.label != null) {
            prefs().edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /** Closes the guide at once. */
    public void remove() {
        if (current != null) {
            decorView.removeView(current);
            current = null;
            finish();
        }
    }

    private final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] origin = new int[2];
        private final int[] location = new int[2];

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            LayoutInflater inflater = LayoutInflater.from(context);
            if (page.getLayoutRes() != 0) {
                addView(inflater.inflate(page.getLayoutRes(), this, false));
            }
            decorView.getLocationInWindow(origin);
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            for (GuidePage.Target target : page.getTargets()) {
                RelativeGuide guide = target.relativeGuide;
                if (guide == null || guide.layout == 0) {
                    continue;
                }
                RectF rect = rectOf(target);
                View view = inflater.inflate(guide.layout, this, false);
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                switch (guide.gravity) {
                    case Gravity.LEFT:
                        params.gravity = Gravity.RIGHT | Gravity.TOP;
                        params.rightMargin = (int) (width - rect.left);
                        params.topMargin = (int) rect.top;
                        break;
                    case Gravity.RIGHT:
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.leftMargin = (int) rect.right;
                        params.topMargin = (int) rect.top;
                        break;
                    case Gravity.TOP:
                        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                        params.leftMargin = (int) rect.left;
                        params.bottomMargin = (int) (height - rect.top);
                        break;
                    default:
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.leftMargin = (int) rect.left;
                        params.topMargin = (int) rect.bottom;
                        break;
                }
                addView(view, params);
            }
        }

        /** The target's bounds in this layer, grown by its padding. */
        private RectF rectOf(GuidePage.Target target) {
            target.view.getLocationInWindow(location);
            float left = location[0] - origin[0] - target.padding;
            float top = location[1] - origin[1] - target.padding;
            return new RectF(left, top, left + target.view.getWidth() + 2 * target.padding,
                    top + target.view.getHeight() + 2 * target.padding);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (GuidePage.Target target : page.getTargets()) {
                RectF rect = rectOf(target);
                if (target.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(rect.width(), rect.height()) / 2, clearPaint);
                } else if (target.shape == HighLight.Shape.OVAL) {
                    canvas.drawOval(rect, clearPaint);
                } else if (target.shape == HighLight.Shape.ROUND_RECTANGLE) {
                    canvas.drawRoundRect(rect, target.round, target.round, clearPaint);
                } else {
                    canvas.drawRect(rect, clearPaint);
                }
            }
        }
    }
}
