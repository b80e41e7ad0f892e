// Stand-in for the ID-card scanning SDK (com.pelrofen.idcardscan.sdk, a vendor SDK, not on any
// registry), written from its callers in this app.
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

/** One recognized ID card: which side, whether the card was complete, and the saved images. */
public class ResultData implements Serializable {
    private boolean front;
    private boolean complete;
    private String oriImagePath;
    private String trimImagePath;
    private String avatarPath;
    private String idShotsPath;

    public boolean isFront() {
        return front;
    }

    public boolean isComplete() {
        return complete;
    }

    public String getOriImagePath() {
        return oriImagePath;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getIdShotsPath() {
        return idShotsPath;
    }
}
