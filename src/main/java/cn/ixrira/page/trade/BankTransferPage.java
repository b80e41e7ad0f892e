package cn.ixrira.page.trade;

import cn.ixrira.TradeModule;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

/**
 * 银证转账（功能 20006）：转账金额与资金密码。
 */
public class BankTransferPage extends TradeFormPage {

    @Override
    protected short getFuncId() {
        return Short.parseShort(TradeModule.PAGETYPE_TRANSFER);
    }

    @Override
    protected String getTitle() {
        return "银证转账";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"转账金额", "资金密码"};
    }

    @Override
    protected String[] getKeys() {
        return new String[]{"occur_balance", "fund_pwd"};
    }

    @Override
    protected boolean isPassword(int i) {
        return i == 1;
    }

    @Override
    protected String check(String[] values) {
        try {
            if (Double.parseDouble(values[0]) <= 0) {
                return "请输入正确的转账金额";
            }
        } catch (NumberFormatException e) {
            return "请输入正确的转账金额";
        }
        return null;
    }

    @Override
    protected void onSuccess(String[] values, TradeDataHelper answer) {
        showTip("转账申请已提交");
    }
}
