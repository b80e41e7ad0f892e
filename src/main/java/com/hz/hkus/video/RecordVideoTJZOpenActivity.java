/*
 * Hosts a video recording screen. The launch helpers pack a tip text, a recording duration and a
 * mode flag into the Intent. initView reads them back and passes them in a Bundle to a
 * Camera2VideoFragment placed in the container. The two public upload flags are only read here. On
 * finish the activity reports whether the uploads required by the mode succeeded, keyed by the
 * logic service's result code.
 */
package com.hz.hkus.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.hz.hkus.R;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.video.fragment.Camera2VideoFragment;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecordVideoTJZOpenActivity extends BaseActivity {

    public String tipStr;
    private int durationRecord;
    private int caVersionTag;
    public boolean imgIsUploadSucces;
    public boolean videoIsUploadSucces;

    //caVersionTag = 0   只录制视频
    //caVersionTag = 1   录制视频和拍照

    public static void startActivity(Context context, String tipStr, int durationRecord) {
        Intent starter = new Intent(context, RecordVideoTJZOpenActivity.class);
        starter.putExtra("tipStr", tipStr);
        starter.putExtra("durationRecord", durationRecord);
        context.startActivity(starter);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startActivityForResult(AppCompatActivity context, String tipStr, int durationRecord, int caVersionTag, int requestCode) {
        Intent starter = new Intent(context, RecordVideoTJZOpenActivity.class);
        starter.putExtra("tipStr", tipStr);
        starter.putExtra("durationRecord", durationRecord);
        starter.putExtra("caVersionTag", caVersionTag);
        // The caller gets the outcome in its onActivityResult under requestCode.
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The key is "isSuccess" plus the result code: a code of 3 gives "isSuccess3". The same
        // code becomes the result code, so the caller can rebuild the key from the resultCode it
        // receives.
        intent.putExtra("isSuccess" + ServiceLocator.getInstance().getLogicService().getResultCode(), isUploadSucces());
        setResult(ServiceLocator.getInstance().getLogicService().getResultCode(), intent);
        // setResult has to come before super.finish or the result is not delivered.
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_video_tjz_open_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            tipStr = getIntent().getStringExtra("tipStr");
            // Defaults to 10 when the caller gave no duration.
            durationRecord = getIntent().getIntExtra("durationRecord", 10);
            caVersionTag = getIntent().getIntExtra("caVersionTag", 0);
        }

        // If there is no Intent, the fields keep their Java defaults: a null tip, duration 0 and
        // mode 0.
        Bundle bundle = new Bundle();
        bundle.putString("tipStr", tipStr);
        bundle.putInt("durationRecord", durationRecord);
        bundle.putInt("caVersionTag", caVersionTag);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, Camera2VideoFragment.newInstance(bundle));
        // Unlike commit, this does not throw when the state is already saved, but the replacement
        // can be lost on restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Mode 1 needs both the image and the video flag. Any other tag, including 0, needs only the
     * video flag. For example, tag 1 with only videoIsUploadSucces true returns false.
     */
    public boolean isUploadSucces() {
        if (1 == caVersionTag) {
            if (imgIsUploadSucces && videoIsUploadSucces) {
                return true;
            }
            return false;
        } else {
            if (videoIsUploadSucces) {
                return true;
            }
            return false;
        }
    }
}
