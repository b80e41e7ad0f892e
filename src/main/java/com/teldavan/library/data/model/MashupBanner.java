package com.teldavan.library.data.model;

import java.io.Serializable;
import java.util.List;

public class MashupBanner implements Serializable {
    private List<MashupBanner.Banner> banner;

    public List<MashupBanner.Banner> getBanner() {
        return banner;
    }

    public static class Banner implements Serializable {
        private String displayContent;

        public String getDisplayContent() {
            return displayContent;
        }
    }
}
