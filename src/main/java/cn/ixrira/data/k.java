package cn.ixrira.data;

import java.util.List;

/**
 * The trade module's view of the host user (normal trade): who the host user is, whether this
 * device keeps a trade account of theirs and whether that account is logged in. State lives in
 * UserInfo and the normal-trade user, so both views always agree.
 */
public class k {

    private static k sInstance;

    private k() {
    }

    public static synchronized k a() {
        if (sInstance == null) {
            sInstance = new k();
        }
        return sInstance;
    }

    /** Sets the host app's user id. */
    public void b(String userId) {
        UserInfo.getInstance().setUserId(userId);
    }

    /** Whether the normal trade account is logged in. */
    public boolean c() {
        return UserInfo.getInstance().isLogined();
    }

    /** Whether a trade login account is kept on this device. */
    public boolean e() {
        List<LoginAccountInfo> accounts = UserInfo.getInstance().getUser(1).getLoginAccounts();
        return accounts != null && !accounts.isEmpty();
    }
}
