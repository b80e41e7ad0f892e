/*
 * Holds a top tab bar setup as an index to show plus a list of tab descriptions. Each tab carries
 * a name, an int type, an opaque object data string and two icon strings, plain and checked.
 * Nothing here checks that the index falls inside the tab list, so callers must bound it before
 * use.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public class LiveTopTabBean {

    /**
     * ShowIndex : -1
     */

    private int ShowIndex;
    /**
     * May be null if never set; the getter returns this list without copying.
     */
    private List<LiveTabsBean> LiveTabs;

    public int getShowIndex() {
        return ShowIndex;
    }

    public void setShowIndex(int ShowIndex) {
        this.ShowIndex = ShowIndex;
    }

    public List<LiveTabsBean> getLiveTabs() {
        return LiveTabs;
    }

    public void setLiveTabs(List<LiveTabsBean> LiveTabs) {
        this.LiveTabs = LiveTabs;
    }

    /**
     * A single tab entry; the checked icon is kept beside the plain icon so the chosen state can
     * show a different image.
     */
    public static class LiveTabsBean {
        /**
         * TabName : 聊天室
         * TabType : 0
         * ObjectData : null
         * TabIcon : null
         * CheckedIcon : null
         */

        private String TabName;
        /**
         * Kept as an int with no range checks; 0 is also its default when never set.
         */
        private int TabType;
        /**
         * A raw string whose format this class neither parses nor checks.
         */
        private String ObjectData;
        private String TabIcon;
        private String CheckedIcon;

        public String getTabName() {
            return TabName;
        }

        public void setTabName(String TabName) {
            this.TabName = TabName;
        }

        public int getTabType() {
            return TabType;
        }

        public void setTabType(int TabType) {
            this.TabType = TabType;
        }

        public String getObjectData() {
            return ObjectData;
        }

        public void setObjectData(String ObjectData) {
            this.ObjectData = ObjectData;
        }

        public String getTabIcon() {
            return TabIcon;
        }

        public void setTabIcon(String TabIcon) {
            this.TabIcon = TabIcon;
        }

        public String getCheckedIcon() {
            return CheckedIcon;
        }

        public void setCheckedIcon(String CheckedIcon) {
            this.CheckedIcon = CheckedIcon;
        }
    }
}
