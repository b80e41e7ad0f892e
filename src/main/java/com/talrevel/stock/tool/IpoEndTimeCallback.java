package com.talrevel.stock.tool;

import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.IPOEndTimeData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;

/**
 * H5-config load callback of the IPO end-time dialog: once the config has loaded, the dialog's
 * rows are bound again (their broker logos and names come from that config).
 */
final class IpoEndTimeCallback implements OpenAccountCallback {
    private final SystemBasicActivity activity;
    private final IPOEndTimeData ipoEndTimeData;
    private final TextView titleTV;
    private final ImageView securityLogoTV;
    private final TextView securityTxtTV;
    private final TextView endTimeHours;
    private final TextView endTimeHoursDate;
    private final ImageView securityLowgo2TV;
    private final TextView securityTxt2TV;
    private final TextView endTimeHours2;
    private final TextView endTimeHoursDate2;

    IpoEndTimeCallback(SystemBasicActivity activity, IPOEndTimeData ipoEndTimeData, TextView titleTV,
                       ImageView securityLogoTV, TextView securityTxtTV, TextView endTimeHours,
                       TextView endTimeHoursDate, ImageView securityLowgo2TV, TextView securityTxt2TV,
                       TextView endTimeHours2, TextView endTimeHoursDate2) {
        this.activity = activity;
        this.ipoEndTimeData = ipoEndTimeData;
        this.titleTV = titleTV;
        this.securityLogoTV = securityLogoTV;
        this.securityTxtTV = securityTxtTV;
        this.endTimeHours = endTimeHours;
        this.endTimeHoursDate = endTimeHoursDate;
        this.securityLowgo2TV = securityLowgo2TV;
        this.securityTxt2TV = securityTxt2TV;
        this.endTimeHours2 = endTimeHours2;
        this.endTimeHoursDate2 = endTimeHoursDate2;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDataLoaded(OpenAccountBaseData data) {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onFinish() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginDialogs.bindIpoEndTime(activity, ipoEndTimeData, titleTV, securityLogoTV, securityTxtTV,
                endTimeHours, endTimeHoursDate, securityLowgo2TV, securityTxt2TV, endTimeHours2, endTimeHoursDate2);
    }
}
