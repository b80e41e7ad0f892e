/*
 * Holds one securities holder account and moves it to and from JSON, with fromJson and toJson
 * using the same key names. Market privilege flags and subscription balances sit outside that JSON
 * mapping and change only through their setters. Equality and hashing rest on account number plus
 * account type, and toFormatString renders a label joining market name and account.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.form.IObject2String;

import org.json.JSONException;
import org.json.JSONObject;

public class SecAccountInfo implements TradeInterface, IObject2String {
    public String mClientId = "";
    public String mAccountName = "";
    public String mMarketCode = "";
    public String mMarketName = "";
    public String mAccount = "";
    public String mAccountType = "";
    public String mFundAccount = "";
    public String mMainAccountFlag = "";
    public String mSeatNo = "";
    public String mAccountRight = "";
    public String mUsable = "";

    // 以下验证权限
    private String mKCBRightFlag = "1";         // 1 - 有权限，0 - 无权限
    /**
     * All three privilege flags start at "1", so the has...Flag checks report a privilege until a
     * setter stores something else; fromJson never touches them.
     */
    private String mKCBCdrRightFlag = "1";      // 1 - 有权限，0 - 无权限
    private String mCYBRightFlag = "1";         // 1 - 有权限，0 - 无权限

    // 申购额度
    private long    mSHSubscribeBalance = 0;
    /**
     * These balances start at zero and change only through their setters; neither toJson nor
     * fromJson carries them.
     */
    private long    mSZSubscribeBalance = 0;
    private long    mKCBSubscribeBalance = 0;

    @Override /*Object */
    public boolean equals(Object obj) {
        if ( obj instanceof SecAccountInfo) {
            SecAccountInfo o = (SecAccountInfo) obj;
            // Two accounts are equal when account number and account type match, whatever the
            // other fields hold; hashCode combines the same two fields so equal objects hash
            // alike.
            return mAccount.equals(o.getAccount()) && mAccountType.equals(o.getAccountType());
        }
        // Any other type falls back to Object identity, which gives false for an argument that is
        // not a SecAccountInfo.
        return super.equals(obj);
    }

    @Override /*Object */
    public int hashCode() {
        // Uses the usual 31-multiplier combination, and a null field contributes 0 instead of
        // throwing.
        int result = mAccount == null ? 0 : mAccount.hashCode();
        return 31 * result + (mAccountType == null ? 0 : mAccountType.hashCode());
    }

    public void fromJson( JSONObject body ){
        // getString throws at the first missing key, so fields assigned before it keep their new
        // values and fields after it keep their old ones; the exception is only logged.
        try {
            mClientId = body.getString("client_id");
            mAccountName = body.getString("sec_account_name");
            mMarketCode = body.getString("market_code");
            mMarketName = body.getString("market_name");
            mAccount = body.getString("sec_account");
            mAccountType = body.getString("sec_account_type");
            mFundAccount = body.getString("fund_account");
            mMainAccountFlag = body.getString("main_account_flag");
            mSeatNo = body.getString("seat_no");
            mAccountRight = body.getString("stockholder_right");
            mUsable = body.getString("usable");
        }
        catch ( JSONException e ) {
            Tracer.printStackTrace(e);
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountRight(){
        return mAccountRight;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getFundAccount() {
        return mFundAccount;
    }

    public long getKCBSubscribeBalance(){
        return mKCBSubscribeBalance;
    }

    public String getMarketCode() {
        return mMarketCode;
    }

    public String getMarketName() {
        return mMarketName;
    }

    public long getSHSubscribeBalance() {
        return mSHSubscribeBalance;
    }

    public long getSZSubscribeBalance(){
        return mSZSubscribeBalance;
    }

    public String getSeatNo() {
        return mSeatNo;
    }

    public boolean hasCYBRightFlag(){
        // Compares against the literal "1"; a null or "0" flag means no privilege, and the two
        // checks below follow the same rule.
        return "1".equals(mCYBRightFlag);
    }

    public boolean hasKCBCdrRightFlag(){
        return "1".equals(mKCBCdrRightFlag);
    }

    public boolean hasKCBRightFlag(){
        return "1".equals(mKCBRightFlag);
    }

    public boolean isMainAccount() {
        // Only a main_account_flag of "1" marks the main account.
        return "1".equals(mMainAccountFlag);
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setAccountName(String name) {
        mAccountName = name;
    }

    public void setAccountRight(String mAccountRight) {
        this.mAccountRight = mAccountRight;
    }

    public void setAccountType(String type) {
        mAccountType = type;
    }

    public void setCYBRightFlag(String mCYBRightFlag) {
        this.mCYBRightFlag = mCYBRightFlag;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setFundAccount(String fundAccount) {
        mFundAccount = fundAccount;
    }

    public void setKCBCdrRightFlag(String flag){
        mKCBCdrRightFlag = flag;
    }

    public void setKCBRightFlag(String mKCBRightFlag) {
        this.mKCBRightFlag = mKCBRightFlag;
    }

    public void setKCBSubscribeBalance(long balance){
        mKCBSubscribeBalance = balance;
    }

    public void setMainAccountFlag(String flag) {
        mMainAccountFlag = flag;
    }

    public void setMarketCode(String marketCode) {
        mMarketCode = marketCode;
    }

    public void setMarketName(String name) {
        mMarketName = name;
    }

    public void setSHSubscribeBalance(long balance) {
        mSHSubscribeBalance = balance;
    }

    public void setSZSubscribeBalance(long balance){
        mSZSubscribeBalance = balance;
    }

    public void setSeatNo(String seatNo) {
        mSeatNo = seatNo;
    }

    public void setUsable(String usable) {
        mUsable = usable;
    }

    @Override /*IObject2String */
    public String toFormatString() {
        // Market name "M" and account "123" give "M 123".
        return getMarketName() + " " + getAccount();
    }

    public JSONObject toJson(){
        // Mirrors the keys read by fromJson; a JSONException during put is logged and the partly
        // filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", mClientId);
            json.put("sec_account_name", mAccountName);
            json.put("market_code", mMarketCode);
            json.put("market_name", mMarketName);
            json.put("sec_account", mAccount);
            json.put("sec_account_type", mAccountType);
            json.put("fund_account", mFundAccount);
            json.put("main_account_flag", mMainAccountFlag);
            json.put("seat_no", mSeatNo);
            json.put("stockholder_right", mAccountRight);
            json.put("usable", mUsable);
        }
        catch ( JSONException e ) {
            Tracer.printStackTrace(e);
        }
        return json;
    }
}
