package cn.com.selmelin.android.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facefr.server.out.BodyCheckBaseInterface;
import com.facefr.server.out.BodyServerOutCallBack;

import java.util.List;

/**
 * 活体检测. The face check is a device SDK that is not available in this build: showing it puts
 * a "not available" note in the parent and reports a failed check.
 */
public class BodyCheckImpl implements BodyCheckBaseInterface {
	private final Activity activity;
	private BodyServerOutCallBack outCallBack;
	private TextView noteView;
	private int actType;
	private int actCount;
	private int actDifficult;
	private int pictureNum;
	private boolean openTick;

	public BodyCheckImpl(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setActType(int actType) {
		this.actType = actType;
	}

	@Override
	public void setActCount(int actCount) {
		this.actCount = actCount;
	}

	@Override
	public void setActDifficult(int actDifficult) {
		this.actDifficult = actDifficult;
	}

	@Override
	public void setPictureNum(int pictureNum) {
		this.pictureNum = pictureNum;
	}

	@Override
	public void isOpenTick(boolean open) {
		this.openTick = open;
	}

	@Override
	public void setOutCallBack(BodyServerOutCallBack callBack) {
		this.outCallBack = callBack;
	}

	@Override
	public void show(ViewGroup parent) {
		if (parent != null) {
			if (noteView == null) {
				noteView = new TextView(activity);
				noteView.setGravity(Gravity.CENTER);
				noteView.setText("活体检测不可用");
			}
			if (noteView.getParent() == null) {
				parent.addView(noteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		if (outCallBack != null) {
			final BodyServerOutCallBack callBack = outCallBack;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callBack.detectionOk(false);
				}
			});
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void destory() {
		outCallBack = null;
	}

	@Override
	public List<Bitmap> getBmpList() {
		return null;
	}

	@Override
	public String getPackagedData() {
		return null;
	}
}
