// Stand-in for JPush (cn.jpush.android): push is not rebuilt; nothing registers and no message ever arrives.
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
    public int cmd;
    public int errorCode;
    public String msg;
}
