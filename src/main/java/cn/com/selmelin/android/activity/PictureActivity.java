package cn.com.selmelin.android.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facefr.server.in.CollectInfoInstance;

import java.util.List;

/**
 * 活体照片预览：shows the first photo kept by the body check; a tap closes the page.
 */
public class PictureActivity extends com.facefr.activity.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		CollectInfoInstance info = CollectInfoInstance.getInstance();
		List<Bitmap> photos = info == null ? null : info.getBodyBmps();
		if (photos != null && !photos.isEmpty()) {
			imageView.setImageBitmap(photos.get(0));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
	}
}
