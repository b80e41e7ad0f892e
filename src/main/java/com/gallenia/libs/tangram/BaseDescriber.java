package com.gallenia.libs.tangram;

import android.content.Context;
import android.graphics.Color;

import com.gallenia.libs.app.module.Module;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件描述基类
 * 描述组件所有必须的基本属性功能
 *
 */
public class BaseDescriber {
    /**
     * 组件描述属性的集合
     */
    protected Map<String, String> mMapAttrs = new HashMap<String, String>();

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     *
     * @param context  上下文环境
     * @param dipValue 以dp 为单位值
     * @return 包含单位的大小
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     *
     * @param context 上下文环境
     * @param spValue 以sp 为单位值
     * @return 包含单位的大小
     */
    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, so the result follows the user's font size setting. For example,
        // 12sp at scaledDensity 2 gives 24px.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 复制属性到新的描述器中
     * 复制该组件的属性到一个新组件描述器，并返回
     *
     * @return 属性
     */
    public BaseDescriber copy() {
        // Always builds a plain BaseDescriber, even when called on a subclass instance that does
        // not override copy. Values are shared String references.
        BaseDescriber aNew = new BaseDescriber();
        for (Map.Entry<String, String> item : this.mMapAttrs.entrySet()) {
            aNew.setAttr(item.getKey(), item.getValue());
        }
        return aNew;
    }

    /**
     * 获取属性值或者默认值
     *
     * @param strAttr      属性名
     * @param strDefaValue 默认值
     * @return 值
     */
    public String getAttr(String strAttr, String strDefaValue) {
        if (mMapAttrs.containsKey(strAttr)) {
            String strVal = mMapAttrs.get(strAttr);
            // setAttrs can store null values, so null is treated the same as a missing key.
            if (strVal == null) {
                return strDefaValue;
            } else {
                return strVal;
            }
        }
        return strDefaValue;
    }

    /**
     * 获取布尔值类型的属性值
     *
     * @param strAttr         属性名
     * @param bVarDefaultValue 默认值
     * @return true或者false
     */
    public boolean getAttrByBool(String strAttr, boolean bVarDefaultValue) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return bVarDefaultValue;
            }
            // Only the exact lowercase "true" is true. "TRUE", "1" and other text all give false.
            if ("true".equals(strVal)) {
                return true;
            }
            return false;
        }
        return bVarDefaultValue;
    }

    /**
     * 获取某个资源颜色的属性值
     * 如：@color/ic_bag 或者 #123456
     *
     * @param context    上下文环境
     * @param strAttr    属性名
     * @param nResult    默认值
     * @return 颜色值
     */
    public int getAttrByColor(Context context, String strAttr, int nResult) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return nResult;
            }
            // Any value containing "@" is resolved as a color resource. Otherwise the value goes
            // to Color.parseColor, which throws IllegalArgumentException on unknown formats.
            if (strVal.contains("@")) {
                //资源
                int nResource = getAttrByResource(context, strAttr);
                return context.getResources().getColor(nResource);
            } else {
                return Color.parseColor(strVal);
            }
        }
        return nResult;
    }

    /**
     * 获取浮点属性值
     *
     *
     * @param strAttr        属性名
     * @param fVarDefaultValue 默认值
     * @return fVarDefaultValue 的值
     */
    public float getAttrByFloat(String strAttr, float fVarDefaultValue) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return fVarDefaultValue;
            }
            // Non-numeric text throws NumberFormatException. The default applies only when the
            // attribute is absent or null.
            return Float.parseFloat(strVal);
        }
        return fVarDefaultValue;
    }

    /**
     * 获取整形属性值
     *
     * @param strAttr      属性名
     * @param nVarDefaultValue 默认值
     * @return nVarDefaultValue 的值
     */
    public int getAttrByInt(String strAttr, int nVarDefaultValue) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return nVarDefaultValue;
            }
            // Non-integer text, such as "3.5" or "10dp", throws NumberFormatException.
            return Integer.parseInt(strVal);
        }
        return nVarDefaultValue;
    }

    /**
     * 在父容器中的百分比(%sw , %sh)
     * 获取该属性在占父容器的百分比
     *
     * @param context    上下文环境
     * @param strAttr    属性名
     * @param fVarDefaultValue 默认值
     * @return fVarDefaultValue的值
     */
    public float getAttrByRate(Context context, String strAttr, float fVarDefaultValue) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return fVarDefaultValue;
            }
            // "%sw" and "%sh" are tested before the plain "%" because they also contain "%". The
            // context must be a Module for these two forms, or the cast throws.
            if (strVal.contains("%sw")) {
                float per = Float.parseFloat(strVal.replaceAll("%sw", ""));
                int acceptedWidth = ((Module) context).getScreenWidth();
                // Percent of screen width. For example, "50%sw" with a width of 1080 gives 540.
                return per * acceptedWidth / 100f;
            } else if (strVal.contains("%sh")) {
                float per = Float.parseFloat(strVal.replaceAll("%sh", ""));
                int acceptedHeight = ((Module) context).getScreenHeight();
                return per * acceptedHeight / 100f;
            } else if (strVal.contains("%")) {
                float per = Float.parseFloat(strVal.replaceAll("%", ""));
                // A plain percent becomes a fraction. For example, "25%" gives 0.25.
                return per / 100f;
            } else {
                // Values without "%" fall back to size parsing, so "10dp" returns pixels.
                return getAttrBySize(context, strAttr, fVarDefaultValue);
            }
        }
        return fVarDefaultValue;
    }

    /**
     * 获取该属性所引用的资源ID
     * 该属性必须是 @+类型/资源ID 否则将获取不了
     * 如：@string/app_name
     *
     * @param context 上下文环境
     * @param strAttr 属性名
     * @return 0 或者资源 ID
     */
    public int getAttrByResource(Context context, String strAttr) {
        if (!this.hasAttr(strAttr)) {
            return 0;
        }
        // A null default is safe here, because the attribute is known to exist.
        AttrType type = getAttrType(context, strAttr, null);
        return type.getResourceId();
    }

    /**
     * 获取某个大小或者某个资源大小@xxx
     *
     * @param context    上下文环境
     * @param strAttr    属性名
     * @param fVarDefaultValue 默认值
     * @return fVarDefaultValue的值
     */
    public float getAttrBySize(Context context, String strAttr, float fVarDefaultValue) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return fVarDefaultValue;
            }
            // A value containing "@" is always treated as a resource, even when its name ends in
            // a unit suffix.
            if (!strVal.contains("@") && (strVal.endsWith("dp") || strVal.endsWith("dip") || strVal.endsWith("sp")
                    || strVal.endsWith("px"))) {
                return getSize(context, strVal, fVarDefaultValue);
            } else if (strVal.contains("@")) {
                int nResInt = getAttrByResource(context, strAttr);
                // Resolved from a dimension resource. A failed lookup gives ID 0.
                return context.getResources().getDimension(nResInt);
            } else {//absolute width
                // A bare number is taken as raw pixels.
                return Float.parseFloat(strVal);
            }
        }
        return fVarDefaultValue;
    }

    /**
     * 获取文字的属性值如果字符串是@string 格式将获取
     * 字符串的多语言值。
     *
     * @param context    上下文环境
     * @param strAttr    属性名
     * @param strDefault 默认值
     * @return 属性值或为空
     */
    public String getAttrByString(Context context, String strAttr, String strDefault) {
        if (this.hasAttr(strAttr)) {
            String strVal = this.getAttr(strAttr, null);
            if (strVal == null) {
                return strDefault;
            }
            if (strVal.contains("@")) {
                int nResInt = getAttrByResource(context, strAttr);
                // Any "@" value is treated as a string resource and returned in the current
                // locale.
                return context.getResources().getString(nResInt);
            }
            return strVal;
        }
        return strDefault;
    }

    /**
     * 获取指定属性值的属性类型描述器
     *
     * @param context    上下文环境
     * @param strAttr    属性名
     * @param strDefault 属性值的默认值
     * @return 类型描述器
     */
    public AttrType getAttrType(Context context, String strAttr, String strDefault) {
        if (mMapAttrs.containsKey(strAttr)) {
            String strVal = mMapAttrs.get(strAttr);
            // A stored non-null value always overrides the given default.
            if (strVal != null) {
                strDefault = strVal;
            }
        }
        AttrType type = new AttrType(context, strAttr, strDefault);
        return type;
    }

    /**
     * 获取所有属性
     *
     * @return 属性
     */
    public Map<String, String> getAttrs() {
        // Returns the live map, so changes made by callers alter this describer.
        return this.mMapAttrs;
    }

    /**
     * 获取该属性所引用的资源名称。
     *
     * @param strAttr 属性名
     * @return String
     */
    @Deprecated
    public String getResourceName(Context context, String strAttr) {
        if (!this.hasAttr(strAttr)) {
            return "";
        }
        String strVal = this.getAttr(strAttr, null);
        if (strVal == null) {
            return "";
        }
        if (strVal.contains("@")) {
            // Assumes the form "@type/name". A value without a slash throws
            // ArrayIndexOutOfBoundsException.
            String v[] = strVal.split("/");
            String strName = v[1];
            String strType = v[0].substring(1).replaceAll("\\+", "");
            return strName;
        } else {
            return "";
        }
    }

    /**
     * 获取单位距离的值：
     * 根据dp,dip,sp,px
     *
     * @param context    上下文环境
     * @param strVal     值包含dp,sp等值
     * @param fVarDefaultValue 默认值
     * @return 真实分辨率大小
     */
    public float getSize(Context context, String strVal, float fVarDefaultValue) {
        if (strVal == null) {
            return fVarDefaultValue;
        }
        if (strVal.endsWith("dp")) {
            // replaceAll strips every occurrence, not only the suffix. For example, "16dp" becomes
            // "16".
            strVal = strVal.replaceAll("dp", "");
            return dip2px(context, Float.parseFloat(strVal));
        }
        // Reached only for "dip" values, because "dip" does not end with "dp".
        if (strVal.endsWith("dip")) {
            strVal = strVal.replaceAll("dip", "");
            return dip2px(context, Float.parseFloat(strVal));
        }
        if (strVal.endsWith("sp")) {
            strVal = strVal.replaceAll("sp", "");
            return sp2px(context, Float.parseFloat(strVal));
        }
        if (strVal.endsWith("px")) {
            strVal = strVal.replaceAll("px", "");
            return Float.parseFloat(strVal);
        }
        // A value without a known suffix is parsed as a raw number of pixels.
        return Float.parseFloat(strVal);
    }

    /**
     * 判断是否有该属性
     *
     * @param strAttr 属性名
     * @return true或者false
     */
    public boolean hasAttr(String strAttr) {
        return mMapAttrs.containsKey(strAttr);
    }

    /**
     * 是否包含单位：
     * 判断该属性值是否包含@,dip,dp,%sw,%sh,sp,px 等
     * 常用单位
     *
     * @param strAttr 属性名
     * @return 真或假
     */
    public boolean hasUnit(String strAttr) {
        String style = this.getAttr(strAttr, null);
        if (style == null) {
            return false;
        } else if (style.contains("@") || style.contains("dip") || style.contains("dp")
                || style.contains("sp") || style.contains("px") || style.contains("%sw") || style.contains("%sh")) {
            return true;
        }
        return false;
    }

    /**
     * 移除某个属性
     *
     * @param strAttr 属性名
     * @return true成功,false 失败
     */
    public boolean removeAttr(String strAttr) {
        if (this.hasAttr(strAttr)) {
            mMapAttrs.remove(strAttr);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重新设置该属性值
     *
     * @param strAttr 属性名
     * @param strVal  属性值
     */
    public void setAttr(String strAttr, String strVal) {
        // Null values are dropped here, so setAttr cannot store or clear a null. Use removeAttr to
        // delete an attribute.
        if (strVal == null) {
            return;
        }
        mMapAttrs.put(strAttr, strVal);
    }

    /**
     * 设置一批属性
     *
     * @param mapAttr 属性值
     */
    public void setAttrs(Map<String, String> mapAttr) {
        // Entries are copied as given, so null values can enter the map this way. Existing keys
        // are overwritten.
        this.mMapAttrs.putAll(mapAttr);
    }

}
