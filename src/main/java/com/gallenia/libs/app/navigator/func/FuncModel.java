/*
 * Row type for table tb_func, with seven fields mapped to columns through @Column and public key
 * constants that FuncFactory uses to store, look up and search rows. The status constants 0
 * through 3 mark a func as release, preview, inner-test or deprecated. Apart from the fields, the
 * class has only plain getters and setters.
 */
package com.gallenia.libs.app.navigator.func;

import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.db.core.AbstractFinder;

/**
 * <p>
 * function: Func FireDB table name : tb_func , Field = {"c_func_name",
 * "c_func_id", "c_func_title", "c_func_parentid", "c_func_status",
 * "c_func_pinyin", "c_func_iconurl"}
 */
@Table("tb_func")
public class FuncModel extends AbstractFinder {
    /** FuncID Key */
    public final static String KEY_FUNC_ID = "c_func_id";
    /** FuncName Key */
    public final static String KEY_FUNC_NAME = "c_func_name";
    /** FuncPinyin Key ,用于搜索*/
    public final static String KEY_FUNC_PINYIN = "c_func_pinyin";
    /** FuncStatus Key ,用于搜索*/
    public final static String KEY_FUNC_STATUS = "c_func_status";
    /** Func版本状态，0为外网版 */
    public final static int FUNCSTATUS_RELEASE = 0;
    /** Func版本状态，1为预览版 */
    public final static int FUNCSTATUS_PREVIEW = 1;
    /** Func版本状态，2为内测版可见用户包含内测人员 */
    public final static int FUNCSTATUS_USER_RIGHTS = 2;
    /** Func版本状态3为已作废的Func */
    public final static int FUNCSTATUS_DEPRECATED = 3;

    /** 功能名 */
    @Column(KEY_FUNC_NAME)
    private String mFuncName = null;
    /** 唯一的功能码 */
    @Column(KEY_FUNC_ID)
    private String mFuncId = null;
    /** 说明信息 */
    @Column("c_func_title")
    private String mFuncTitle = null;
    /** 父标记 */
    @Column("c_func_parentid")
    private String mFuncParentId = null;
    /** Func版本状态，0为外网版，1为预览版，2为内测版可见用户包含内测人员 */
    @Column(KEY_FUNC_STATUS)
    private int mFuncStatus = 0;
    /** 拼音简码 */
    @Column(KEY_FUNC_PINYIN)
    private String mFuncPinyin = null;
    /** 应用的Icon */
    @Column("c_func_iconurl")
    private String mFuncIconUrl = null;
    /** 应用的Icon资源索引码 */
    private int mFuncIconSource = 0;

    public int getFuncIconSource() {
        return mFuncIconSource;
    }

    public void setFuncIconSource(int source) {
        mFuncIconSource = source;
    }

    public String getFuncIconUrl() {
        return mFuncIconUrl;
    }

    /**
     * FuncFactory uses this id as its cache key and matches table rows on it.
     */
    public String getFuncId() {
        return mFuncId;
    }

    /**
     * queryFuncs searches this column when the key contains Chinese characters.
     */
    public String getFuncName() {
        return mFuncName;
    }

    public String getFuncParentId() {
        return mFuncParentId;
    }

    /**
     * queryFuncs searches this column when the key has no Chinese characters.
     */
    public String getFuncPinyin() {
        return mFuncPinyin;
    }

    /**
     * queryFuncs filters on this value; the setter does not check that it lies in 0 to 3.
     */
    public int getFuncStatus() {
        return mFuncStatus;
    }

    public String getFuncTitle() {
        return mFuncTitle;
    }

    public void setFuncIconUrl(String funcIconUrl) {
        mFuncIconUrl = funcIconUrl;
    }

    /**
     * Changing the id of a model already cached does not move its cache entry, which stays under
     * the old id.
     */
    public void setFuncId(String funcId) {
        mFuncId = funcId;
    }

    public void setFuncName(String funcName) {
        mFuncName = funcName;
    }

    public void setFuncParentId(String funcParentId) {
        mFuncParentId = funcParentId;
    }

    public void setFuncPinyin(String funcPinyin) {
        mFuncPinyin = funcPinyin;
    }

    public void setFuncStatus(int funcStatus) {
        mFuncStatus = funcStatus;
    }

    public void setFuncTitle(String funcTitle) {
        mFuncTitle = funcTitle;
    }
}
