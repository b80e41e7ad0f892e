package cn.com.selmelin.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位：answers at once with the device's last known position as JSON in
 * "LOCATION_RESULT_DATA" ({"success":true,"latitude":..,"longitude":..}), or
 * {"success":false,"note":..} when no position or permission is available.
 */
public class LocationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("LOCATION_RESULT_DATA", locate().toString());
		setResult(RESULT_OK, data);
		finish();
	}

	private JSONObject locate() {
		JSONObject result = new JSONObject();
		try {
			Location best = null;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (manager != null) {
					for (String provider : manager.getProviders(true)) {
						Location location = manager.getLastKnownLocation(provider);
						if (location != null && (best == null || location.getTime() > best.getTime())) {
							best = location;
						}
					}
				}
			}
			if (best == null) {
				result.put("success", false);
				result.put("note", "定位不可用");
			} else {
				result.put("success", true);
				result.put("latitude", best.getLatitude());
				result.put("longitude", best.getLongitude());
			}
		} catch (JSONException | SecurityException e) {
			e.printStackTrace();
		}
		return result;
	}
}
