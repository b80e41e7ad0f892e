/*
 * Keeps one application-wide Toast that initToast creates once and showToast reuses by replacing
 * its text. initToast must be called first: before it, showToast's failure is caught and printed,
 * while cancelToast throws.
 */
package com.nortavo.trade;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

public class RealToastTool {
	private static Toast toast;
	
	public static void initToast(Activity context){
		try{
		if(toast == null){
			toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	// 仅在 API 14 以下系统上先取消旧的提示
	private static void toastCancel(){
		try{
			// On API levels below 14 the previous toast is cancelled before it is reused; if that
			// attempt throws, cancel is tried once more.
			if(Build.VERSION.SDK_INT < 14){
				toast.cancel();
			}
		}catch(Exception ex){
			try{
				toast.cancel();
			}catch(Exception ex1){
				ex1.printStackTrace();
			}
		}
	}
	public static void showToast(String toastStr){
		try{
			toastCancel();			
			toast.setText(toastStr);
			toast.show();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static void cancelToast(){
	    toast.cancel();
	}
}
