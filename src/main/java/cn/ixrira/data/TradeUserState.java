package cn.ixrira.data;

import java.util.List;

/**
 * The trade module's view of the host user (normal trade): who the host user is, whether this
 * device keeps a trade account of theirs and whether that account is logged in. State lives in
 * UserInfo and the normal-trade user, so both views always agree.
 */
public class TradeUserState {

    private static TradeUserState sInstance;

    private TradeUserState() {
    }

    public static synchronized TradeUserState getInstance() {
        if (sInstance == null) {
            sInstance = new TradeUserState();
        }
        return sInstance;
    }

    /** Sets the host app's user id. */
    public void setUserId(String userId) {
        UserInfo.getInstance().setUserId(userId);
    }

    /** Whether the normal trade account is logged in. */
    public boolean isLogined() {
        return UserInfo.getInstance().isLogined();
    }

    /** Whether a trade login account is kept on this device. */
    public boolean hasLoginAccount() {
        List<LoginAccountInfo> accounts = UserInfo.getInstance().getUser(1).getLoginAccounts();
        return accounts != null && !accounts.isEmpty();
    }
}
