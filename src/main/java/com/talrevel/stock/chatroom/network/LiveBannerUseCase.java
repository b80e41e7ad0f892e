/*
 * Fetches the banner list for one live room and passes on only its first entry. execute sends a
 * LivePackage built from the live id, parses the reply with LiveParseUtil.parseBanner and wraps
 * item 0 in a BannerResponse.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.LivePackage;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.network.NetworkClient2;

import java.util.List;

public class LiveBannerUseCase extends UseCase<LiveBannerUseCase.BannerParams, LiveBannerUseCase
        .BannerResponse> {


    @Override
    protected void execute(BannerParams requestValues) {
        // The package is created before the try block, and its reply is read from the same object
        // after sendPacket.
        LivePackage entity = new LivePackage(415, requestValues.liveId);
        try {
            NetworkClient2.sendPacket(entity);
            List<ADLinkData> adLinkDataList = LiveParseUtil.parseBanner((String) entity.getData());
            // A null or empty list goes to onError, as does a parse or network exception. With two
            // or more banners, all but the first are dropped.
            if (getCallback() != null && adLinkDataList != null && !adLinkDataList.isEmpty()) {
                getCallback().onSuccess(new BannerResponse(adLinkDataList.get(0)));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class BannerParams implements UseCase.RequestValues {
        private String liveId;

        public BannerParams(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }
    }

    public static class BannerResponse implements UseCase.ResponseValues {
        private ADLinkData linkData;

        public BannerResponse(ADLinkData linkData) {
            this.linkData = linkData;
        }

        public ADLinkData getLinkData() {
            return linkData;
        }

        public void setLinkData(ADLinkData linkData) {
            this.linkData = linkData;
        }
    }
}
