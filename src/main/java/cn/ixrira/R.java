package cn.ixrira;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_common3_light = 0x7f080211;
        public static final int btn_dlg_single_normal = 0x7f080213;
        public static final int icon_close3 = 0x7f0806ae;
        public static final int icon_double_arrow_down = 0x7f0806b7;
        public static final int shape_btn_common3_light_disabled = 0x7f080d68;
        public static final int shape_btn_common3_light_normal = 0x7f080d69;
        public static final int shape_btn_dlg_single_normal = 0x7f080d6a;
        public static final int shape_btn_dlg_single_pressed = 0x7f080d6b;
        public static final int shape_level2_account_dlg_bg = 0x7f080e89;
    }

    public static final class id {
        private id() {
        }

        public static final int dlg_listview = 0x7f0908c8;
        public static final int dlg_scroll_view;
        public static final int dlg_tv_negative;
        public static final int dlg_tv_notice;
        public static final int dlg_tv_ok;
        public static final int dlg_tv_positive;
        public static final int dlg_tv_title;
        public static final int dlg_viewflipper;
        public static final int dlg_webview;
        public static final int dlg_webview_scroll_down_hint_area;
        static {
            dlg_scroll_view = (int)(0x7f0908cb);
            dlg_tv_negative = (int)(0x7f0908ce);
            dlg_tv_notice = (int)(0x7f0908cf);
            dlg_tv_ok = (int)(0x7f0908d0);
            dlg_tv_positive = (int)(0x7f0908d1);
            dlg_tv_title = (int)(0x7f0908d2);
            dlg_viewflipper = (int)(0x7f0908d3);
            dlg_webview = (int)(0x7f0908d4);
            dlg_webview_scroll_down_hint_area = (int)(0x7f0908d5);
        }
        public static final int flutter_container = 0x7f090b66;
        public static final int flutter_view = 0x7f090b67;
        public static final int item_tv_name = 0x7f090fff;
        public static final int item_tv_time = 0x7f091001;
        public static final int progressBar1 = 0x7f0919da;
        public static final int title_iv_close;
        static {
            title_iv_close = (int)(0x7f0924d9);
        }
    }

    public static final class layout {
        private layout() {
        }
        public static final int layout_dlg_notice;
        public static final int layout_dlg_webview2;
        static {
            layout_dlg_notice = (int)(0x7f0c082f);
            layout_dlg_webview2 = (int)(0x7f0c0830);
        }
        public static final int layout_title_close = 0x7f0c08d8;
        public static final int layout_tradelogin_dlglistitem = 0x7f0c08e9;
        public static final int layout_tradelogin_dlgview = 0x7f0c08ea;
        public static final int page_host = 0x7f0c09a0;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f10003f;
    }
}
