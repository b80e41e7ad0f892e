package cn.com.selmelin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量圆环：a gray ring with a red arc filled to the volume, 0 (empty) to 1 (full circle).
 */
public class VolumCircleBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float volume;

	public VolumCircleBar(Context context) {
		this(context, null);
	}

	public VolumCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 6 * context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.LTGRAY);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		setMinimumWidth((int) (stroke * 10));
		setMinimumHeight((int) (stroke * 10));
	}

	public void setVolume(float volume) {
		this.volume = Math.max(0f, Math.min(1f, volume));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawOval(bounds, ringPaint);
		canvas.drawArc(bounds, -90, 360 * volume, false, arcPaint);
	}
}
