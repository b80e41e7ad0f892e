/*
 * Shows a titled, non-cancelable alert on the activity most recently given to setActivity, so
 * setActivity must be called before showDialog. The positive button reads "确认" unless a non-empty
 * operater is given. When the activity is a TradeRealCancelActivity or a TradePositionActivity,
 * that button calls back onDialogClick before dismissing. A "取消" button is added only when
 * isCancel is true. Any exception while building or showing the dialog is printed and no dialog
 * appears.
 */
package com.nortavo.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class RealDialogTool {
    
    private static AlertDialog.Builder builder;
    private static RealSystemBasicActivity activity;
    
    
    public static void setActivity(RealSystemBasicActivity activity){
        RealDialogTool.activity = activity;
    }
    
    public static void showDialog(String msg,boolean isCancel,String operater){
        try{
            // A fresh builder is made on every call, so settings from an earlier dialog never
            // carry over.
            if(builder == null){
                builder = new AlertDialog.Builder(activity);
            }else{
                builder = null;
                builder = new AlertDialog.Builder(activity);
            }
            
            builder.setTitle("提示");
            builder.setMessage(msg);
            // With cancelable set to false, the dialog closes only through its buttons, not
            // through back or an outside tap.
            builder.setCancelable(false);

            String operaterTemp = "确认";
            if(!RealCommonUtils.isNull(operater)){
                operaterTemp = operater;
            }
            builder.setPositiveButton(operaterTemp, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Other activity types get only the dismiss, with no callback.
                    if(activity instanceof TradeRealCancelActivity 
                            || activity instanceof TradePositionActivity){
                        activity.onDialogClick();
                    }
                    
                    dialog.dismiss();
                }
                
            });
            
            if(isCancel){
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
        
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                    
                });
            }
            
            builder.create().show();
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    
    /**
     * Callback that a screen implements to react to the dialog's positive button.
     */
    public interface DialogAction{
        public void onDialogClick();
    }
    
    

}
