/*
 * Persists, through SimpleDBImpl columns, the last login prompt message with its type, time and
 * ignore-today state, plus a JSON map of show-count status for warnings. updateShowMsg detects a
 * new message by comparing hash codes with mShowMsgHash, which load() seeds from the stored
 * message. canShowWarnMsg and decreaseWarnMsgShowTimes share mJsWarnMsgs entries keyed
 * "code@subCode", each holding a remaining count and, for per-day limits, the time of the last
 * show. mShouldShowRegistDlg and mShowMsgHash have no @Column annotation and live only in memory.
 */
package cn.ixrira.data;

import android.content.Context;
import android.text.format.DateUtils;

import com.gallenia.libs.db.SimpleDBImpl;
import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.log.Tracer;

import org.json.JSONObject;

@Table("db_loginmsg")
/**
 * 记录最后一次外部弹窗内容，用于登录界面弹窗显示
 */
public class LoginMsgInfo extends SimpleDBImpl {
    /** 登录提示信息，如果为空不提示 */
    @Column("showmsg")
    private String mShowMsg = "";
    /** 登录内容时间 */
    @Column("showmsg_time")
    private long mShowMsgTime = "".hashCode();
    /** 提示框类型（0:仅显示为toast提示方式，1：显示为弹窗，默认为1） */
    @Column("showmsg_type")
    private int mShowMsgType = 1;
    /** 是否今日不再提醒 */
    @Column("showmsg_ignoretoday")
    private boolean mShowMsgIgnoreToday = false;
    /** 上次忽略时间 */
    @Column("showmsg_lastignoredate")
    private long mShowMsgLastIgnoreTime = -1;
    /** 记录服务器下发不同提示信息时，提示框当前状态(包含提示次数)： key为提示信息code值（{@link LoginWarnInfoModel#mWarnCode}）加@subcode，value为提示状态 */
    @Column("warnmsgs")
    private JSONObject mJsWarnMsgs = new JSONObject();

    /** 是否打开注册弹窗 */
    private boolean mShouldShowRegistDlg = false;

    /**
     * Field names inside each per-warning status object stored in mJsWarnMsgs.
     */
    private final String KEY_WARNMSG_SHOWTIMES = "warnmsg_showtimes";
    private final String KEY_WARNMSG_LASTSHOWTIME = "warnmsg_lastshowtime";

    /**
     * Hash of the current mShowMsg, set by load() and by updateShowMsg.
     */
    private int mShowMsgHash;

    public LoginMsgInfo(Context context) {
        super(context);
    }

    private String getWarnMsgKey(LoginWarnInfoModel infoModel, String subCode) {
        // For example, a code of 1001 with subCode "a" gives "1001@a", and an empty subCode gives
        // "1001@".
        return infoModel.mWarnCode + "@" + subCode;
    }

    private boolean isNewShowMsg(String showMsg) {
        // Null is never new, so updateShowMsg(null, ...) takes the old-message branch; two
        // different strings with equal hash codes also count as the same message.
        if (showMsg == null)
            return false;

        return showMsg.hashCode() != mShowMsgHash;
    }

    /**
     * 判断指定的警告信息还可以弹出来
     * @param infoModel 警告信息
     * @param subCode 子状态码，可以为空字符串，用@subcode的方式区分不同的警告信息
     * @return boolean  弹框是否可以正常显示
     */
    public boolean canShowWarnMsg(LoginWarnInfoModel infoModel, String subCode) {
        // Returns true when the warning has no limit, when no status is stored for its key yet, or
        // when reading the status throws.
        if (!infoModel.hasShowTimeLimit()) {
            return true;// 不判断
        }

        String key = getWarnMsgKey(infoModel, subCode);
        try {
            JSONObject jsonStatus = mJsWarnMsgs.optJSONObject(key);
            if (jsonStatus != null) {
                int times = jsonStatus.getInt(KEY_WARNMSG_SHOWTIMES);
                if (infoModel.isTotalShowTimeLimit()) {
                    // 总的剩余次数
                    if (times <= 0) {
                        return false;
                    }
                    else {
                        return true;
                    }
                } else {
                    // 当天剩余次数
                    long lastTime = jsonStatus.getLong(KEY_WARNMSG_LASTSHOWTIME);
                    // A per-day limit blocks only while the count is used up and the last show was
                    // today; for example, with a limit of 2 shown twice today, this returns false,
                    // and tomorrow isToday fails so it returns true.
                    if (times <= 0 && DateUtils.isToday(lastTime)) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            }
        }
        catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        return true;
    }

    public void decreaseWarnMsgShowTimes(LoginWarnInfoModel infoModel, String subCode) {
        // Changes only the in-memory mJsWarnMsgs; nothing in this method writes to storage.
        if (!infoModel.hasShowTimeLimit()) {
            return;// 不判断
        }

        String key = getWarnMsgKey(infoModel, subCode);

        JSONObject jsonStatus = mJsWarnMsgs.optJSONObject(key);

        try {
            if (jsonStatus == null) {
                jsonStatus = new JSONObject();
                // The first recorded show stores the limit minus one, so a per-day limit of 3
                // stores 2 with the current time, and a limit of 0 stores -1, which canShowWarnMsg
                // treats as used up.
                if (infoModel.isTotalShowTimeLimit()) {
                    // 总的剩余次数
                    jsonStatus.put(KEY_WARNMSG_SHOWTIMES,infoModel.mPopTimesTotal - 1);
                }
                else {
                    // 当天剩余次数
                    jsonStatus.put(KEY_WARNMSG_SHOWTIMES, infoModel.mPopTimesPerDay - 1);
                    jsonStatus.put(KEY_WARNMSG_LASTSHOWTIME, System.currentTimeMillis());
                }

                mJsWarnMsgs.put(key, jsonStatus);
            } else {
                int times = jsonStatus.getInt(KEY_WARNMSG_SHOWTIMES);
                if (infoModel.isTotalShowTimeLimit()) {
                    // 总的剩余次数
                    if (times > 0) {
                        // A total count stops at 0 and is never decremented below it.
                        jsonStatus.put(KEY_WARNMSG_SHOWTIMES, times - 1);
                    }
                }
                else {
                    // 当天剩余次数
                    long lastTime = jsonStatus.getLong(KEY_WARNMSG_LASTSHOWTIME);
                    if (!DateUtils.isToday(lastTime)) {
                        // A stored per-day count from an earlier day is refilled to the full limit
                        // before being decremented, so yesterday's 0 with a limit of 3 becomes 2,
                        // and the time is updated only when a show is actually counted.
                        times = infoModel.mPopTimesPerDay;
                    }

                    if (times > 0) {
                        jsonStatus.put(KEY_WARNMSG_SHOWTIMES, times - 1);
                        jsonStatus.put(KEY_WARNMSG_LASTSHOWTIME, System.currentTimeMillis());
                    }
                }
            }
        }
        catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }

    public long getLastIgnoreTime() {
        return mShowMsgLastIgnoreTime;
    }

    public String getShowMsg() {
        return mShowMsg;
    }

    public long getShowMsgTime() {
        return mShowMsgTime;
    }

    public int getShowMsgType() {
        return mShowMsgType;
    }

    public boolean isIgnoreToday() {
        return mShowMsgIgnoreToday;
    }

    @Override
    protected void load() {
        // Seeding the hash after the stored columns load means that resending the stored message
        // is not treated as new.
        super.load();
        if (mShowMsg != null) {
            mShowMsgHash = mShowMsg.hashCode();
        }
    }

    /**
     * 设置是否今日不再提醒
     *
     * @param isIgnore 是否今日不再提醒
     */
    public void setIgnoreToday(boolean isIgnore) {
        // The ignore time is recorded only on a false-to-true change, so a repeated
        // setIgnoreToday(true) keeps the first time; a true-to-false change resets it to -1.
        if (!mShowMsgIgnoreToday && isIgnore) {
            mShowMsgLastIgnoreTime = System.currentTimeMillis();
        }
        else if (mShowMsgIgnoreToday && !isIgnore) {
            mShowMsgLastIgnoreTime = -1;
        }
        mShowMsgIgnoreToday = isIgnore;
    }

    public void setShouldShowRegistDlg(boolean shouldShowRegistDlg) {
        mShouldShowRegistDlg = shouldShowRegistDlg;
    }

    public boolean shouldShowRegistDlg() {
        return mShouldShowRegistDlg;
    }

    /**
     * 更新最近一次的登录提示信息，如果新的提示信息和旧的不同，则更新缓存值，否则不更新
     * 如果旧的提示信息，设置过“今日不再提示”且是当天，则不会重置缓存值；如果设置过“今日不再提示”但已经不是当天，需要重置缓存值
     *
     * @param showMsg     提示信息
     * @param showMsgType 提示信息类别
     */
    public void updateShowMsg(String showMsg, int showMsgType) {
        if (isNewShowMsg(showMsg)) {
            // 设置了新的提示信息
            mShowMsg = showMsg;
            // The hash must change together with mShowMsg, or the next call would compare against
            // the old message.
            mShowMsgHash = mShowMsg.hashCode();
            mShowMsgType = showMsgType;
            mShowMsgTime = System.currentTimeMillis();

            // 设置今日不再提示为false
            setIgnoreToday(false);
        } else {
            // 设置了旧的提示信息
            if (mShowMsgIgnoreToday && !DateUtils.isToday(mShowMsgLastIgnoreTime)) {
                // 只要今日不再提示是今天以前设置的，就设置今日不再提示为false
                setIgnoreToday(false);
            }
        }
    }
}
