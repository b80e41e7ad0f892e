/*
 * Defines the attribute-name strings that the rest of the library uses as keys. Every member is a
 * String constant, and interface fields are implicitly public, static and final. That lets an
 * implementing class use ATTR_ names unqualified. Each value is the exact key text. Changing a
 * value changes the key for every place that references the constant, while renaming a constant
 * leaves the key text unchanged.
 */
package com.gallenia.libs.tangram.i;

/**
 * 属性配置
 *
 */
public interface AttrInterface {

    /** id */
    String ATTR_ID = "id";
    /** class */
    String ATTR_CLASS = "class";
    /** name */
    String ATTR_NAME = "name";
    /** tag */
    String ATTR_TAG = "tag";
    /** style */
    String ATTR_STYLE = "style";
    /** width */
    String ATTR_WIDTH = "width";
    /** height */
    String ATTR_HEIGHT = "height";
    /** minWidth */
    String ATTR_MINWIDTH = "minWidth";
    /** minHeight */
    String ATTR_MINHEIGHT = "minHeight";

    /** margin-left */
    String ATTR_MARGINLEFT = "marginLeft";
    /** margin-right */
    String ATTR_MARGINRIGHT = "marginRight";
    /** margin-top */
    String ATTR_MARGINTOP = "marginTop";
    /** margin-bottom */
    String ATTR_MARGINBOTTOM = "marginBottom";

    /** padding-left */
    String ATTR_PADDINGLEFT = "paddingLeft";
    /** padding-right */
    String ATTR_PADDINGRIGHT = "paddingRight";
    /** padding-top */
    String ATTR_PADDINGTOP = "paddingTop";
    /** padding-bottom */
    String ATTR_PADDINGBOTTOM = "paddingBottom";

    /** textSize */
    String ATTR_TEXTSIZE = "textSize";
    /** textColor */
    String ATTR_TEXTCOLOR = "textColor";
    /** textAlign */
    String ATTR_TEXTALIGN = "textAlign";
    /** hint */
    String ATTR_HINT = "hint";
    /** 显示类型 */
    String ATTR_SHOWTYPE = "showType";
    /** 键盘类型 */
    String ATTR_KEYBOARD = "keyboard";

    /** 边框粗细 */
    String ATTR_BORDER = "border";
    /** 边框颜色 */
    String ATTR_BORDERCOLOR = "borderColor";
    /** borderWidth */
    String ATTR_BORDERWIDTH = "borderWidth";

    /** backgroundResource */
    String ATTR_BACKGROUNDRESOURCE = "backgroundResource";
    /** backgroundColor */
    String ATTR_BACKGROUNDCOLOR = "backgroundColor";

    /** text */
    String ATTR_TEXT = "text";
    /** 数据 */
    String ATTR_DATA = "data";
    /** 事件动作 */
    String ATTR_ACTION = "action";
    /** 页面ID */
    String ATTR_PAGEID = "pageId";
    /** type */
    String ATTR_TYPE = "type";
    /** source */
    String ATTR_SOURCE = "source";

    /** 父布局 */
    String ATTR_PARENT_ID = "parentId";
    /** gravity */
    String ATTR_GRAVITY = "gravity";
    /** 居中显示 */
    String ATTR_CENTER_IN_PARENT = "centerInParent";
    /** 父布局水平居中 */
    String ATTR_CENTER_HORIZONTAL = "centerHorizontal";
    /** 父布局垂直居中 */
    String ATTR_CENTER_VERTICAL = "centerVertical";
    /** ALIGN_PARENT_BOTTOM */
    String ATTR_ALIGNPARENTBOTTOM = "alignParentBottom";
    /** ALIGN_PARENT_LEFT */
    String ATTR_ALIGNPARENTLEFT = "alignParentLeft";
    /** ALIGN_PARENT_RIGHT */
    String ATTR_ALIGNPARENTRIGHT = "alignParentRight";
    /** ALIGN_PARENT_TOP */
    String ATTR_ALIGNPARENTTOP = "alignParentTop";

    /** aboveId */
    String ATTR_ABOVE_ID = "aboveId";
    /** belowId */
    String ATTR_BELOW_ID = "belowId";
    /** alignBottom */
    String ATTR_ALIGNBOTTOM = "alignBottom";
    /** alignTop */
    String ATTR_ALIGNTOP = "alignTop";
    /** alignLeft */
    String ATTR_ALIGNLEFT = "alignLeft";
    /** alignRight */
    String ATTR_ALIGNRIGHT = "alignRight";
    /** leftOf */
    String ATTR_LEFT_OF = "leftOf";
    /** rightOf */
    String ATTR_RIGHT_OF = "rightOf";
    /** alignWithParentIfMissing */
    String ATTR_ALIGNWITHPARENTIFMISSING = "alignWithParentIfMissing";
    /** includeFloor */
    String ATTR_INCLUDEFLOOR = "includeFloor";

    /** modal */
    String ATTR_MODAL = "modal";

    /** moreId */
    String ATTR_MOREID = "moreId";
    /** headerId */
    String ATTR_HEADERID = "headerId";
    /** header */
    String ATTR_HEADER = "header";
    /** footerId */
    String ATTR_FOOTERID = "footerId";
    /** footer */
    String ATTR_FOOTER = "footer";
    /** emptyId */
    String ATTR_EMPTYID = "emptyId";
    /** scrollHeader */
    String ATTR_SCROLLHEADER = "scrollHeader";
    /** 固定头 */
    String ATTR_FIXEDHEADERID = "fixedHeaderId";
    /** 绑定头 */
    String ATTR_BINDHEADERID = "bindHeaderId";
    /** scrollId */
    String ATTR_SCROLLID = "scrollId";
    /** parentScrollId */
    String ATTR_PARENT_SCROLLID = "parentScrollId";
    /** scrollItemId */
    String ATTR_SCROLLITEMID = "scrollItemId";
    /** scrollType */
    String ATTR_SCROLLTYPE = "scrollType";
    /** stickMode */
    String ATTR_STICKMODE = "stickMode";
    /** gridType */
    String ATTR_GRIDTYPE = "gridType";
    /** 展示形式 */
    String ATTR_SHOW = "show";
    /** 加载方向 */
    String ATTR_LOADDIRECTION = "loadDirection";
    /** 懒加载类型 */
    String ATTR_LAZYLOAD = "lazyLoad";
    /** 条目点击事件 */
    String ATTR_ONITEMCLICK = "onItemClick";
    /** 切换事件 */
    String ATTR_ONSWITCH = "onSwitch";
    /** dividerResource */
    String ATTR_DIVIDERRESOURCE = "dividerResource";
    /** dividerWidth */
    String ATTR_DIVIDERWIDTH = "dividerWidth";
    /** dividerColor */
    String ATTR_DIVIDERCOLOR = "dividerColor";
    /** 上分割线和item的间距 */
    String ATTR_DIVIDER_MARGINTOP = "dividerMarginTop";
    /** 左分割线和item的间距 */
    String ATTR_DIVIDER_MARGINLEFT = "dividerMarginLeft";
    /** 右分割线和item的间距 */
    String ATTR_DIVIDER_MARGINRIGHT = "dividerMarginRight";
    /** 下分割线和item的间距 */
    String ATTR_DIVIDER_MARGINBOTTOM = "dividerMarginBottom";

    /** listType */
    String ATTR_LISTTYPE = "listType";
    /** 列数目 */
    String ATTR_COLUMNS = "columns";
    /** itemSpace */
    String ATTR_ITEMSPACE = "itemSpace";
    /** rowSpace */
    String ATTR_ROWSPACE = "rowSpace";
    /** verticalSpace */
    String ATTR_VERTICALSPACE = "verticalSpace";

    /**
     * Four row and column keys. Note that "colSpace" is distinct from the "rowSpace" and
     * "itemSpace" keys above.
     */
    String ATTR_ROWS = "rows";
    String ATTR_COLSPACE = "colSpace";
    String ATTR_COLALIGNS = "colAligns";
    String ATTR_COLWEIGHTS = "colWeights";

    /**
     * Key strings kept with the same camel-case spelling as the constant suffix.
     */
    String ATTR_APPLYTOTAGS = "applyToTags";
    String ATTR_FLOORVALUE = "floorValue";
    String ATTR_MAXSPACE = "maxSpace";
    String ATTR_MINSPACE = "minSpace";

    /**
     * Three switch-related keys; "animSource" shares its "Source" suffix with "source" and
     * "loadViewSource" but is a separate key.
     */
    String ATTR_SWITCHTYPE = "switchType";
    String ATTR_ANIMSOURCE = "animSource";
    String ATTR_SWITCHDURATION = "switchDuration";

    /**
     * Values are the exact strings "holderText" and "itemVertical".
     */
    String ATTR_HOLDERTEXT = "holderText";
    String ATTR_ITEMVERTICAL = "itemVertical";

    /** helperId */
    String ATTR_HELPERID = "helperId";
    /**
     * Numbered siblings of "helperId"; each is a separate key, so "helperId2" does not match
     * "helperId".
     */
    String ATTR_HELPERID2 = "helperId2";
    String ATTR_HELPERID3 = "helperId3";

    /** 回调 */
    String ATTR_CALLID = "callId";

    /**
     * Plain key strings. Like every constant here, a lookup with equals or a Map key must use this
     * exact casing.
     */
    String ATTR_DISABLEEVENTS = "disableEvents";

    String ATTR_DEFVALUE = "defValue";

    /**
     * Paired keys; the values keep the spelling "endsWidth" and "startsWidth" as written.
     */
    String ATTR_ENDSWIDTH = "endsWidth";
    String ATTR_STARTSWIDTH = "startsWidth";
    String ATTR_BACKVIEWID = "backViewId";
    String ATTR_FRONTVIEWID = "frontViewId";


    /**
     * "hDividerEnabled" and "vDividerEnabled" begin with a lowercase letter followed by an
     * uppercase one, and that casing is part of the key.
     */
    String ATTR_DIVIDERENABLED = "dividerEnabled";
    String ATTR_HDIVIDERENABLED = "hDividerEnabled";
    String ATTR_VDIVIDERENABLED = "vDividerEnabled";

    /**
     * Single key "useFor".
     */
    String ATTR_USEFOR = "useFor";

    /**
     * "itemGravity" is a separate key from both "gravity" and "layoutGravity".
     */
    String ATTR_ITEM_GRAVITY = "itemGravity";

    /**
     * Three unrelated keys grouped here.
     */
    String ATTR_SWITCHABLE = "switchable";
    String ATTR_TEAMID = "teamId";
    String ATTR_LAYOUTTYPE = "layoutType";

    /**
     * The "item" keys mirror top-level keys such as "backgroundColor" and "textSize" under
     * distinct names, so setting one does not set the other.
     */
    String ATTR_LAYOUT_GRAVITY = "layoutGravity";
    String ATTR_LISTSELECTOR = "listSelector";
    String ATTR_ITEM_BACKGROUNDRESOURCE = "itemBackgroundResource";
    String ATTR_ITEM_BACKGROUNDCOLOR = "itemBackgroundColor";
    String ATTR_ITEM_TEXTCOLOR = "itemTextColor";
    String ATTR_ITEM_TEXTSIZE = "itemTextSize";
    String ATTR_ITEM_SELECTEDTEXTCOLOR = "itemSelectedTextColor";
    String ATTR_ITEM_SELECTEDTEXTSIZE = "itemSelectedTextSize";

    /**
     * Two keys: "referenceId" and "loadViewSource".
     */
    String ATTR_REFERENCEID = "referenceId";
    String ATTR_LOADVIEWSOURCE = "loadViewSource";

    /**
     * Two keys that differ only by "Un"; the value "itemUnSelectable" keeps its capital S.
     */
    String ATTR_ITEMUNSELECTABLE = "itemUnSelectable";
    String ATTR_ITEMSELECTABLE = "itemSelectable";

    /**
     * Flag-related keys followed by selection and ignore keys. "ignore" is a prefix of
     * "ignoreIfHasId", so a prefix match would overlap them, while an equals comparison does not.
     */
    String ATTR_FLAGSOURCE = "flagSource";
    String ATTR_FLAGDATAKEY = "flagDataKey";
    String ATTR_SELECTABLE = "selectable";
    String ATTR_IGNOREIFHASID = "ignoreIfHasId";
    String ATTR_IGNORE = "ignore";

    /**
     * Four "icon" keys sharing one prefix.
     */
    String ATTR_ICON_POSITION = "iconPosition";
    String ATTR_ICON_URL = "iconUrl";
    String ATTR_ICON_SOURCE = "iconSource";
    String ATTR_ICON_PADDING = "iconPadding";

    /**
     * Key "position"; "iconPosition" and "drawerPosition" are separate keys.
     */
    String ATTR_POSITION = "position";

    /** enabled */
    String ATTR_ENABLED = "enabled";

    /**
     * Single key "adjustContent".
     */
    String ATTR_ADJUSTCONTENT = "adjustContent";

    /**
     * A mixed group; "scrollOffsetY" is distinct from the "offsetY" key further down.
     */
    String ATTR_SCROLL_OFFSETY = "scrollOffsetY";
    String ATTR_MAXCOLUMNWIDTH = "maxColumnWidth";
    String ATTR_MINCOLUMNWIDTH = "minColumnWidth";
    String ATTR_COLUMNWIDTH = "columnWidth";
    String ATTR_STROKEWIDTH = "strokeWidth";
    String ATTR_STROKECOLOR = "strokeColor";
    String ATTR_FILL = "fill";
    String ATTR_AXISCOUNT = "axisCount";
    String ATTR_COLOR = "color";

    /**
     * Two name keys: "dbName" and "netName".
     */
    String ATTR_DBNAME = "dbName";
    String ATTR_NETNAME = "netName";

    /**
     * "value" is a separate key from "defValue", "maxValue" and "minValue".
     */
    String ATTR_VALUE = "value";

    /**
     * A long mixed group; each value matches the camel-case form of its constant suffix.
     */
    String ATTR_SUPPORT_ANIMATION = "supportAnimation";
    String ATTR_MAXCOUNT = "maxCount";
    String ATTR_ANIMIN = "animIn";
    String ATTR_ANIMOUT = "animOut";
    String ATTR_FIXMAXCOUNT = "fixMaxCount";
    String ATTR_ANCHORID = "anchorId";
    String ATTR_LINECOLOR = "lineColor";
    String ATTR_STATUS = "status";
    String ATTR_PINYIN = "pinyin";
    String ATTR_DEF_PAGEID = "defPageId";
    String ATTR_NUMBER = "number";
    String ATTR_FILENAME = "fileName";
    String ATTR_ITEM_PADDINGLEFT = "itemPaddingLeft";
    String ATTR_ITEM_PADDINGRIGHT = "itemPaddingRight";
    String ATTR_ITEM_PADDINGTOP = "itemPaddingTop";
    String ATTR_ITEM_PADDINGBOTTOM = "itemPaddingBottom";
    String ATTR_ITEM_MARGINLEFT = "itemMarginLeft";
    String ATTR_ITEM_MARGINRIGHT = "itemMarginRight";
    String ATTR_ITEM_MARGINTOP = "itemMarginTop";
    String ATTR_ITEM_MARGINBOTTOM = "itemMarginBottom";
    String ATTR_SCRIPT = "script";
    String ATTR_MAXVALUE = "maxValue";
    String ATTR_MINVALUE = "minValue";
    String ATTR_BACKGROUNDRADIUS = "backgroundRadius";
    String ATTR_SCROLL = "scroll";
    String ATTR_LINEWIDTH = "lineWidth";
    String ATTR_INPUT = "input";
    String ATTR_ONSELECT = "onSelect";
    String ATTR_VISIBILITY = "visibility";
    String ATTR_HLINENUM = "hLineNum";
    String ATTR_VLINENUM = "vLineNum";

    /**
     * "content" variants that are separate from "backgroundResource" and "backgroundColor".
     */
    String ATTR_CONTENT_BACKGROUNDRESOURCE = "contentBackgroundResource";
    String ATTR_CONTENT_BACKGROUNDCOLOR = "contentBackgroundColor";

    /**
     * Three "check" keys; "checkWidth" is distinct from "strokeWidth" and "lineWidth".
     */
    String ATTR_CHECKTEXTCOLOR = "checkTextColor";
    String ATTR_CHECKCOLOR = "checkColor";
    String ATTR_CHECKWIDTH = "checkWidth";

    String ATTR_THEME = "theme";
    String ATTR_CHECKMODE = "checkMode";
    String ATTR_CHECKSTYLE = "checkStyle";

    /**
     * The value keeps the spelling "maxVisiableItemCount", and a key spelled differently will not
     * match it.
     */
    String ATTR_MAX_VISIABLE_ITEMCOUNT = "maxVisiableItemCount";

    /**
     * A mixed group; "textBold" and "textMode" share the "text" prefix with "textSize" but are
     * separate keys.
     */
    String ATTR_RADIUS = "radius";
    String ATTR_TEXTMODE = "textMode";
    String ATTR_SRCFORMAT = "srcFormat";
    String ATTR_MAXNUMBER = "maxNumber";
    String ATTR_TEXTBOLD = "textBold";
    String ATTR_LAYOUT_CLASS = "layoutClass";
    String ATTR_LABEL_TEXTSIZE = "labelTextSize";
    String ATTR_CHARTTYPE = "chartType";
    String ATTR_BARTYPE = "barType";

    /**
     * Single key "dataKey"; "flagDataKey" is separate.
     */
    String ATTR_DATAKEY = "dataKey";

    /**
     * The value is the literal string "attr".
     */
    String ATTR_ATTR = "attr";

    /**
     * Single key "forwardToPage".
     */
    String ATTR_FORWARDTO_PAGE = "forwardToPage";

    //drawer
    String ATTR_DRAWERPOSITION = "drawerPosition";
    /**
     * Companion to "drawerPosition" above.
     */
    String ATTR_DRAWERTYPE = "drawerType";

    /**
     * "ignoreId" is distinct from "ignoreIfHasId" and "ignore".
     */
    String ATTR_LAYOUT_ANIMATION = "layoutAnimation";
    String ATTR_TARGETVIEWID = "targetViewId";
    String ATTR_IGNOREID = "ignoreId";

    /**
     * Single key "displayMode".
     */
    String ATTR_DISPLAYMODE = "displayMode";

    /**
     * Keys whose values are the words "contains", "equals", "extends", "gt" and "lt"; as constants
     * they are only key strings, with no comparison logic.
     */
    String ATTR_CONTAINS = "contains";
    String ATTR_EQUALS = "equals";
    String ATTR_EXTENDS = "extends";
    String ATTR_GT = "gt";
    String ATTR_LT = "lt";

    /**
     * Three keys: "logId", "log" and "version".
     */
    String ATTR_LOGID = "logId";
    String ATTR_LOG = "log";
    String ATTR_VERSION = "version";

    /**
     * "rebindIfHasId" is a separate key from "ignoreIfHasId".
     */
    String ATTR_BIND_TARGET_ID = "bindTargetId";
    String ATTR_REBINDIFHASID = "rebindIfHasId";

    /**
     * Single key "ignoreInSwitcher".
     */
    String ATTR_IGNORE_IN_SWITCHER = "ignoreInSwitcher";

    /**
     * Two keys: "safeArea" and "preloadable".
     */
    String ATTR_SAFEAREA = "safeArea";
    String ATTR_PRELOADABLE = "preloadable";

    /**
     * "offsetX" and "offsetY" are plain keys, distinct from "scrollOffsetY".
     */
    String ATTR_REQUESTID = "requestId";
    String ATTR_REQUEST_CONFIG = "requestConfig";
    String ATTR_OFFSETY = "offsetY";
    String ATTR_OFFSETX = "offsetX";

    /**
     * These remaining keys are kept in alphabetical order; "default" is only a string value here,
     * not the Java keyword.
     */
    String ATTR_CLICKABLE = "clickable";
    String ATTR_CODE = "code";
    String ATTR_COLUMNCOLOR = "columnColor";
    String ATTR_CONTAINERID = "containerId";
    String ATTR_DEFAULT = "default";
    String ATTR_DIRECTION = "direction";
    String ATTR_FILTER_RULES = "filterRules";
    String ATTR_FILTER_SOURCE = "filterSource";
    String ATTR_GRID_LINECOLOR = "gridLineColor";
    String ATTR_GRID_LINEWIDTH = "gridLineWidth";
    String ATTR_GRID_MODE = "gridMode";
    String ATTR_ITEMID = "itemId";
    String ATTR_LEFTIMAGERESOURCE = "leftImageResource";
    String ATTR_RIGHTIMAGERESOURCE = "rightImageResource";
    String ATTR_SLIDEID = "slideId";
    String ATTR_SLIDERBACKGROUNDRESOURCE = "sliderBackgroundResource";
    String ATTR_SPACE = "space";
    String ATTR_TARGETTAG = "targetTag";
    String ATTR_TITLE = "title";
    String ATTR_TOGGLEID = "toggleId";
}
