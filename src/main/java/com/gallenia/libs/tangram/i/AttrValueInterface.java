/*
 * Holds the string values that attributes are compared against, grouped by the name part after
 * ATTRVALUE_, such as type, usefor, gravity or list type. Every field is implicitly public static
 * final and a compile-time constant, so Java copies the literal into each class that reads it, and
 * a changed value reaches those classes only after they are recompiled. Many groups reuse the same
 * literal, for example "normal", "none", "line", "left" or "0", so a string alone does not tell
 * which group it came from; the attribute it was read for decides that.
 */
package com.gallenia.libs.tangram.i;

public interface AttrValueInterface {
    /**
     * Colour, background, drawable-side and image-resource values; unlike the groups below they
     * carry no group word after the prefix.
     */
    String ATTRVALUE_TEXTCOLOR = "textColor";
    String ATTRVALUE_BACKGROUND_RESOURCE = "backgroundResource";
    String ATTRVALUE_BACKGROUND_COLOR = "backgroundColor";
    String ATTRVAULE_DRAWABLE_LEFT = "drawableLeft";
    String ATTRVAULE_DRAWABLE_TOP = "drawableTop";
    String ATTRVAULE_DRAWABLE_RIGHT = "drawableRight";
    String ATTRVAULE_DRAWABLE_BOTTOM = "drawableBottom";
    String ATTRVALUE_IMAGE_RESOURCE = "imageResource";
    //=========================type=========================
    String ATTRVALUE_TYPE_GROUP = "group";
    String ATTRVALUE_TYPE_IMAGE = "image";
    String ATTRVALUE_TYPE_TEXT = "text";
    String ATTRVALUE_TYPE_GRIDTEXT = "gridtext";
    String ATTRVALUE_TYPE_KVTEXT = "kvtext";
    String ATTRVALUE_TYPE_ICON = "icon";
    String ATTRVALUE_TYPE_SCROLL = "scroll";
    String ATTRVALUE_TYPE_HSCROLL = "hscroll";
    String ATTRVALUE_TYPE_REFRESH = "refresh";
    String ATTRVALUE_TYPE_COMBINE = "combine";
    String ATTRVALUE_TYPE_LIST = "list";
    String ATTRVALUE_TYPE_GRID = "grid";
    String ATTRVALUE_TYPE_STICK = "stick";
    String ATTRVALUE_TYPE_STACK = "stack";
    String ATTRVALUE_TYPE_COLUMNAR = "columnar";
    String ATTRVALUE_TYPE_HORIZONTALCOLEMNAR = "horizontalcolumnar";
    String ATTRVALUE_TYPE_SHAPE = "shape";
    String ATTRVALUE_TYPE_LINE = "line";
    String ATTRVALUE_TYPE_BEZIER = "bezier";
    String ATTRVALUE_TYPE_PIE = "pie";
    String ATTRVALUE_TYPE_NINEPOINTS = "ninepoints";
    String ATTRVALUE_TYPE_CUSTOM = "custom";
    String ATTRVALUE_TYPE_XAXIS = "xaxis";
    String ATTRVALUE_TYPE_YAXIS = "yaxis";
    String ATTRVALUE_TYPE_TOOL = "tool";
    //=========================type end=======================
    String ATTRVALUE_USEFOR_NORMAL = "normal";
    String ATTRVALUE_USEFOR_HEADER = "header";
    String ATTRVALUE_USEFOR_FOOTER = "footer";
    String ATTRVALUE_USEFOR_DIVIDER = "divider";
    String ATTRVALUE_USEFOR_MORE = "more";
    /**
     * Height and the width constants further down share two codes, "1" for fill and "0" for wrap,
     * so "1" means fill for either dimension.
     */
    String ATTRVALUE_HEIGHT_FILL = "1";
    String ATTRVALUE_HEIGHT_WRAP = "0";
    String ATTRVALUE_VISIBILITY_VISIABLE = "visiable";
    String ATTRVALUE_VISIBILITY_GONE = "gone";
    String ATTRVALUE_VISIBILITY_INVISIABLE = "invisiable";
    /**
     * "none" equals the textmode, bridgemode, scrolltype and gridmode none values, and "line"
     * equals the gridmode and stickmode line values.
     */
    String ATTRVALUE_CHECKSTYLE_NONE = "none";
    String ATTRVALUE_CHECKSTYLE_CROSS = "cross";
    String ATTRVALUE_CHECKSTYLE_LINE = "line";
    String ATTRVALUE_CHECKSTYLE_CROSS_FREE = "cross_free";
    /**
     * Gravity values come as single sides, two center_ axis forms, and six compound forms that put
     * the vertical side first, as in "top_left".
     */
    String ATTRVALUE_GRAVITY_LEFT = "left";
    String ATTRVALUE_GRAVITY_TOP = "top";
    String ATTRVALUE_GRAVITY_RIGHT = "right";
    String ATTRVALUE_GRAVITY_BOTTOM = "bottom";
    String ATTRVALUE_GRAVITY_CENTER = "center";
    String ATTRVALUE_GRAVITY_CENTER_HORIZONTAL = "center_horizontal";
    String ATTRVALUE_GRAVITY_CENTER_VERTICAL = "center_vertical";
    String ATTRVALUE_GRAVITY_TOP_LEFT = "top_left";
    String ATTRVALUE_GRAVITY_TOP_RIGHT = "top_right";
    String ATTRVALUE_GRAVITY_BOTTOM_LEFT = "bottom_left";
    String ATTRVALUE_GRAVITY_BOTTOM_RIGHT = "bottom_right";
    String ATTRVALUE_GRAVITY_TOP_CENTER = "top_center";
    String ATTRVALUE_GRAVITY_BOTTOM_CENTER = "bottom_center";

    String ATTRVALUE_WIDTH_WRAP = "0";
    String ATTRVALUE_WIDTH_FILL = "1";
    /**
     * The showtype group is split: cover sits here among the check modes, while popup, normal and
     * dropdown follow them.
     */
    String ATTRVALUE_SHOWTYPE_COVER = "cover";
    /**
     * Check modes; the lock-scroll variant extends the single-tap string with a suffix rather than
     * combining two constants.
     */
    String ATTRVALUE_CHECKMODE_SINGLE_TAP = "single_tap";
    String ATTRVALUE_CHECKMODE_DOUBLE_TAP = "double_tap";
    String ATTRVALUE_CHECKMODE_PRESS = "press";
    String ATTRVALUE_CHECKMODE_SINGLE_TAP_LOCK_SCROLL = "single_tap_lock_scroll";
    String ATTRVALUE_SHOWTYPE_POPUP = "popup";
    String ATTRVALUE_SHOWTYPE_NORMAL = "normal";
    String ATTRVALUE_SHOWTYPE_DROPDOWM = "dropdown";
    /**
     * Text modes; "bottom" and "top" are the same strings as the matching gravity values.
     */
    String ATTRVALUE_TEXTMODE_BOTTOM = "bottom";
    String ATTRVALUE_TEXTMODE_TOP = "top";
    String ATTRVALUE_TEXTMODE_BOTH = "both";
    String ATTRVALUE_TEXTMODE_NONE = "none";
    String ATTRVALUE_FLAGTYPE_TEXT = "text";
    String ATTRVALUE_FLAGTYPE_POINT = "point";
    String ATTRVALUE_FLAGTYPE_ICON = "icon";
    String ATTRVALUE_FLAGTYPE_NUMBER = "number";
    String ATTRVALUE_GRIDTYPE_NORMAL = "normal";
    String ATTRVALUE_GRIDTYPE_DRAGDROP = "dragdrop";

    // source
    String ATTRVALUE_DIRECTION_S = "S";
    String ATTRVALUE_DIRECTION_H = "H";
    String ATTRVALUE_DIRECTION_C = "C";
    String ATTRVALUE_DIRECTION_R = "R";
    String ATTRVALUE_DIRECTION_V = "V";
    String ATTRVALUE_DIRECTION_VF = "VF";
    String ATTRVALUE_DIRECTION_NP = "NP";
    String ATTRVALUE_DIRECTION_NC = "NC";
    //barItemType
    String ATTRVALUE_BARTYPE_NAVIGATE = "navigate";
    String ATTRVALUE_BARTYPE_TOOL = "tool";
    String ATTRVALUE_BARTYPE_TITLE = "title";
    String ATTRVALUE_BARTYPE_LIST = "list";
    String ATTRVALUE_BARTYPE_GRID = "grid";
    String ATTRVALUE_BARTYPE_TIME = "time";
    String ATTRVALUE_BARTYPE_WHEEL = "wheel";
    String ATTRVALUE_BARTYPE_LINKAGE = "linkage";
    //Drawer
    String ATTRVALUE_DRAWERPOSITION_LEFT = "left";
    String ATTRVALUE_DRAWERPOSITION_RIGHT = "right";
    String ATTRVALUE_DRAWERTYPE_FLOAT = "float";
    String ATTRVALUE_DRAWERTYPE_NORMAL = "normal";
    //bridge
    String ATTRVALUE_BRIDGEMODE_NONE = "none";
    String ATTRVALUE_BRIDGEMODE_SIDE = "side";
    String ATTRVALUE_BRIDGEMODE_RADIATE = "radiate";
    /**
     * Command types, each a distinct lower-case word.
     */
    String ATTRVALUE_CMDTYPE_REQUEST = "request";
    String ATTRVALUE_CMDTYPE_LOAD = "load";
    String ATTRVALUE_CMDTYPE_MSG = "msg";
    String ATTRVALUE_CMDTYPE_QUERY = "query";
    String ATTRVALUE_CMDTYPE_CALL = "call";
    String ATTRVALUE_CMDTYPE_REDIRECT = "redirect";
    String ATTRVALUE_CMDTYPE_REFERENCE = "reference";

    String ATTRVALUE_CHARTTYPE_NORMAL = "normal";

    /**
     * Scroll types; "refresh" equals both the refresh element type and the refresh list type.
     */
    String ATTRVALUE_SCROLLTYPE_RESILIENT = "resilient";
    String ATTRVALUE_SCROLLTYPE_REFRESH = "refresh";
    String ATTRVALUE_SCROLLTYPE_NORMAL = "normal";
    String ATTRVALUE_SCROLLTYPE_NESTED = "nested";
    String ATTRVALUE_SCROLLTYPE_INNER = "inner";
    String ATTRVALUE_SCROLLTYPE_NONE = "none";

    /**
     * Stick modes; "columnar" and "custom" equal element type values, and "point" equals the point
     * flag type.
     */
    String ATTRVALUE_STICKMODE_COLUMNAR = "columnar";
    String ATTRVALUE_STICKMODE_LINE = "line";
    String ATTRVALUE_STICKMODE_POINT = "point";
    String ATTRVALUE_STICKMODE_CUSTOM = "custom";

    /**
     * List types; "dragdrop" is the same string as the dragdrop grid type.
     */
    String ATTRVALUE_LISTTYPE_NORMAL = "normal";
    String ATTRVALUE_LISTTYPE_REFRESH = "refresh";
    String ATTRVALUE_LISTTYPE_FIXED = "fixed";
    String ATTRVALUE_LISTTYPE_BLOCK = "block";
    String ATTRVALUE_LISTTYPE_SLIDE = "slide";
    String ATTRVALUE_LISTTYPE_DRAGDROP = "dragdrop";
    String ATTRVALUE_LISTTYPE_INDEX = "index";
    String ATTRVALUE_LISTTYPE_PINNED = "pinned";
    String ATTRVALUE_LISTTYPE_DIY = "diy";
    //updata list item scene
    String ATTRVALUE_LOADDIRECTION_INIT ="init";
    String ATTRVALUE_LOADDIRECTION_PREV ="prev";
    String ATTRVALUE_LOADDIRECTION_NEXT ="next";


    String ATTRVALUE_LAYOUTTYPE_NORMAL = "normal";
    String ATTRVALUE_LAYOUTTYPE_CONTAINER = "container";

    String ATTRVALUE_DISPLAYMODE_MONTH = "month";
    String ATTRVALUE_DISPLAYMODE_WEEK = "week";

    /**
     * Text alignment; "left", "right" and "center" match gravity strings.
     */
    String ATTRVALUE_TEXTALIGN_LEFT ="left";
    String ATTRVALUE_TEXTALIGN_RIGHT = "right";
    String ATTRVALUE_TEXTALIGN_CENTER = "center";
    String ATTRVALUE_TEXTALIGN_SIDE = "side";


    String ATTRVALUE_SWITCHTYPE_NORMAL ="normal";
    String ATTRVALUE_SWITCHTYPE_BLOCK ="block";
    String ATTRVALUE_SWITCHTYPE_FLIPPER ="flipper";
    String ATTRVALUE_SWITCHTYPE_LOOP ="loop";
    String ATTRVALUE_SWITCHTYPE_BANNER ="banner";
    String ATTRVALUE_SWITCHTYPE_STATE ="state";

    /**
     * Grid modes: each of line and dash has a plain form and an _edge form.
     */
    String ATTRVALUE_GRIDMODE_NONE ="none";
    String ATTRVALUE_GRIDMODE_LINE ="line";
    String ATTRVALUE_GRIDMODE_LINE_EDGE ="line_edge";
    String ATTRVALUE_GRIDMODE_DASH ="dash";
    String ATTRVALUE_GRIDMODE_DASH_EDGE ="dash_edge";
}
