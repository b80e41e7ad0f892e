/*
 * Holds one login warning or notice entry as public fields and exposes small predicates over its
 * pop-up flag, display limits and forced-reading flag. The model is Parcelable so it can be
 * carried in an Android Parcel, and toMap repackages the message, jump and extend data under fixed
 * keys.
 */
package cn.ixrira.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LoginWarnInfoModel implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor, which must read fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<LoginWarnInfoModel> CREATOR = new Creator<LoginWarnInfoModel> () {
        @Override
        public LoginWarnInfoModel createFromParcel(Parcel p) {
            return new LoginWarnInfoModel(p);
        }

        @Override
        public LoginWarnInfoModel[] newArray(int size) {
            return new LoginWarnInfoModel[size];
        }
    };

    /**
     * Keys used by toMap; code reading that map must look values up with these same constants.
     */
    public static final String KEY_MSG_CONTENT = "msg_content";
    public static final String KEY_MSG_JUMP = "msg_jump";
    public static final String KEY_MSG_EXTENDDATA = "msg_extenddata";


    public String   mWarnMsg = "";              // 预警/公告的信息
    public String   mWarnCode = "";          // 预警代码
    public String   mBizType = "";           // 业务类型：公告(1-9)，预警（10-18）。目前定义为：告警（10,11）,公告（12：重点功能通知；13：常规公告）
    public String   mFuncId = "";            // 功能号
    public String   mExtendData = "";        // 如功能号为股市晴雨表，则extend_data返回市场编号；
    public String   mAction = "";
    public String   mJump = "";
    public String   mPopFlag = "0";          // 0 - 表示中途弹出；1 - 表示登陆弹出
    public int      mPopTimesPerDay = 0;    // 0表示不限制；大于0（如3）表示3次后不弹；该次数从第1次调用登陆时算起；每日更新一次；
    public String   mCaptionYes = "点开看看";
    public String   mCaptionNo = "下次再说";

    public int      mPopTimesTotal = 0;     // 0 - 表示不限制次数总弹窗
    public int      mReadNecessFlag = 0;    // 标识该消息是否需要强制必读 0 - 否， 1 - 是

    public String getBtnCancelCaption(){
        return mCaptionNo;
    }

    public String getBtnOkCaption(){
        // Warning code "250" replaces whatever caption came with the entry by a fixed caption;
        // every other code returns mCaptionYes.
        if ( "250".equals(mWarnCode) ){
            return "去确认修改";
        }
        return mCaptionYes;
    }

    public boolean hasShowTimeLimit(){
        // A negative per-day count is not treated as a limit, but any non-zero total is: per-day
        // -1 with total 0 gives false, per-day 0 with total 2 gives true.
        return mPopTimesPerDay > 0 || mPopTimesTotal != 0;
    }

    public boolean isForceReading(){
        return mReadNecessFlag != 0;
    }

    public boolean isPopup(){
        // Only the exact string "1" counts as a pop-up; null, "0" or any other value gives false.
        return "1".equals(mPopFlag);
    }

    public boolean isTotalShowTimeLimit(){
        return mPopTimesTotal != 0;
    }

    public Map<String, Object> toMap(){
        Map<String, Object> hm = new HashMap<String, Object>();
        hm.put(KEY_MSG_CONTENT, mWarnMsg);
        hm.put(KEY_MSG_JUMP, mJump);
        hm.put(KEY_MSG_EXTENDDATA, mExtendData);

        return hm;
    }

    @Override /*Parcelable */
    public int describeContents() {
        return 0;
    }

    @Override /*Parcelable */
    public void writeToParcel(Parcel p, int flag) {
        // This write order is the parcel layout: swapping two strings here without swapping the
        // matching reads in the Parcel constructor would put values in the wrong fields.
        p.writeString(mWarnMsg);
        p.writeString(mWarnCode);
        p.writeString(mBizType);
        p.writeString(mFuncId);
        p.writeString(mExtendData);
        p.writeString(mAction);
        p.writeString(mJump);
        p.writeString(mPopFlag);
        p.writeInt(mPopTimesPerDay);
        p.writeString(mCaptionYes);
        p.writeString(mCaptionNo);
        p.writeInt(mPopTimesTotal);
        p.writeInt(mReadNecessFlag);
    }

    public LoginWarnInfoModel(){}

    private LoginWarnInfoModel(Parcel p){
        mWarnMsg = p.readString();
        mWarnCode = p.readString();
        mBizType = p.readString();
        mFuncId = p.readString();
        mExtendData = p.readString();
        mAction = p.readString();
        mJump = p.readString();
        mPopFlag = p.readString();
        mPopTimesPerDay = p.readInt();
        mCaptionYes = p.readString();
        mCaptionNo = p.readString();
        mPopTimesTotal = p.readInt();
        mReadNecessFlag = p.readInt();
    }
}
