package cn.ixrira.page.trade;

import cn.ixrira.TradeModule;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

/**
 * 修改密码（功能 20009）：原密码、新密码与确认新密码。
 */
public class ChangePasswordPage extends TradeFormPage {

    @Override
    protected short getFuncId() {
        return Short.parseShort(TradeModule.PAGETYPE_CHANGEPWD);
    }

    @Override
    protected String getTitle() {
        return "修改密码";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"原密码", "新密码", "确认新密码"};
    }

    @Override
    protected String[] getKeys() {
        return new String[]{"old_pwd", "new_pwd", "confirm_pwd"};
    }

    @Override
    protected String check(String[] values) {
        if (!values[1].equals(values[2])) {
            return "两次输入的新密码不一致";
        }
        return null;
    }

    @Override
    protected void onSuccess(String[] values, TradeDataHelper answer) {
        showTip("密码修改成功");
    }
}
