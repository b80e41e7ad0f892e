/*
 * Holds tag-name strings, grouped into layout and widget tags, source and request tags, script
 * event names, and loading and paging settings. Every field is implicitly public static final and
 * a compile-time constant, so readers get the literal copied in at build time. Matching is by
 * exact string, so case matters: widget tags are capitalised while most configuration tags start
 * in lower case.
 */
package com.gallenia.libs.tangram.i;

public interface TagInterface {
    String TAG_THEMES = "themes";
    String TAG_THEME = "theme";

    //Layout
    String TAG_LAYOUT = "Layout";
    String TAG_TANGRAM = "Tangram";
    String TAG_DECLARE = "Declare";
    String TAG_VIEW = "View";
    String TAG_BUTTON = "Button";
    String TAG_TEXTVIEW = "TextView";
    String TAG_EDITTEXT = "EditText";
    String TAG_IMAGEVIEW = "ImageView";
    String TAG_LISTVIEW = "ListView";
    String TAG_LISTITEM = "ListItem";
    String TAG_GRIDVIEW = "GridView";
    String TAG_GRIDITEM = "GridItem";
    String TAG_CHART = "Chart";
    String TAG_SECTION = "Section";
    String TAG_BAR = "Bar";
    String TAG_ALIAS = "alias";
    String TAG_COLOR = "color";
    String TAG_BARITEM = "BarItem";
    String TAG_BLOCK = "Block";
    String TAG_LAYERITEM = "LayerItem";
    String TAG_PAGE = "Page";
    String TAG_FORM = "Form";
    String TAG_FORMITEM = "FormItem";
    String TAG_CALENDAR = "Calendar";
    /**
     * The four deprecated tags keep their strings and still match the same input; the annotation
     * only draws deprecation warnings where code uses them.
     */
    @Deprecated
    String TAG_PAGEITEM = "PageItem";
    @Deprecated
    String TAG_PAGESWITCHER = "PageSwitcher";
    @Deprecated
    String TAG_TABLE = "Table";
    @Deprecated
    String TAG_TABLEITEM = "TableItem";
    String TAG_SWITCHER = "Switcher";
    String TAG_SWITCHERITEM = "SwitcherItem";
    String TAG_DATAFORMAT = "dataFormat";
    String TAG_DIALOG = "Dialog";
    String TAG_DRAWER = "Drawer";


    String TAG_SOURCE = "source";
    String TAG_REQUESTS = "requests";
    String TAG_REQUEST = "request";
    String TAG_CTSCRIPT = "CTScript";
    String TAG_STYLE = "style";
    String TAG_UISCRIPT = "UIScript";
    String TAG_EXECUTE = "Execute";
    /**
     * TAG_SOURCE_UP and TAG_SOURCE differ only in the capital S, as do TAG_IF_UP and TAG_IF, so a
     * case-sensitive comparison treats each pair as two separate tags.
     */
    String TAG_SOURCE_UP = "Source";


    String TAG_CONFIG = "config";


    String TAG_URL = "url";
    String TAG_INPUT = "input";
    String TAG_OUTPUT = "output";
    String TAG_FUNCS = "funcs";
    String TAG_FUNC = "func";
    String TAG_FUNC_PARAM = "param";
    String TAG_FLAG = "flag";


    String TAG_DATA = "data";
    String TAG_TYPE = "type";
    String TAG_DATEFORMAT = "dateFormat";
    String TAG_SCRIPT = "script";


    String TAG_METHOD = "method";


    String TAG_ITEM = "item";

    //script
    String TAG_ON_ACTION = "onAction";
    String TAG_ON_CREATE = "onCreate";
    String TAG_ON_FINISH = "onFinish";
    String TAG_ON_DESTROY = "onDestroy";
    String TAG_ON_START = "onStart";
    String TAG_ON_RESUME = "onResume";
    String TAG_ON_PAUSE = "onPause";
    String TAG_ON_SUCCESS = "onSuccess";
    String TAG_ON_FAILURE = "onFailure";


    String TAG_PARAM = "Param";
    String TAG_IF = "if";
    String TAG_IF_UP = "If";

    String TAG_CMD = "Cmd";
    String TAG_KEYBOARD = "Keyboard";

    String TAG_FAKEDATASOURCE = "fakeDataSource";

    String TAG_CACHE = "cache";
    String TAG_DEBUG = "debug";

    /**
     * Loading and paging tags: load mode and interval, next and previous URLs, the keys for page
     * number and page size, and the first page number and page size themselves.
     */
    String TAG_LOADMODE = "loadMode";
    String TAG_LOADINTERVAL = "loadInterval";
    String TAG_NEXTURL = "nextUrl";
    String TAG_PREVURL = "prevUrl";
    String TAG_PAGENOKEY = "pageNoKey";
    String TAG_FIRSTPAGENO = "firstPageNo";
    String TAG_PAGESIZEKEY = "pageSizeKey";
    String TAG_PAGESIZE = "pageSize";

    String TAG_RULE = "rule";
    String TAG_FILTER = "filter";

}
