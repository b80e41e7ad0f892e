/*
 * Loads a user's trading data and a page of their dynamics, skipping the trading data when loading
 * more. execute calls fetchPointTrading and then fetchDynamic in that order. Each sends a
 * KeyValueRequest through NetworkClient2 and parses the reply string. TradingListParams decides
 * which calls run and supplies the boundary id that fetchDynamic sends. Both results go out
 * together in one TradingListResponse, so a failure in either fetch discards the other and ends in
 * onError.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.entity.PointTradingEntity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class PointTradingUseCase extends UseCase<PointTradingUseCase.TradingListParams, PointTradingUseCase
        .TradingListResponse> {

    /**
     * Sends the user id and session token and parses the reply into a PointTradingEntity with
     * JsonHelper.
     */
    private PointTradingEntity fetchPointTrading(final String userId) throws Exception {
        List<KeyValueData> kvDataList = new ArrayList<>();
        kvDataList.add(new KeyValueData("userId", userId));
        kvDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest kvRequest = new KeyValueRequest(475, kvDataList);
        NetworkClient2.sendPacket(kvRequest);
        String result = (String) kvRequest.getData();

        return JsonHelper.getInstance().fromJson(result, PointTradingEntity.class);
    }

    /**
     * Requests up to 20 dynamics for the user with type 0, and with direction and order both -1.
     * Only the boundary id varies between calls. The reply is parsed by
     * FindResponseResolver.parseFindDynamic.
     */
    private FindDynamicResponse fetchDynamic(final String userId, final String boundaryId) throws Exception {


        List<KeyValueData> kvDataList = new ArrayList<>();
        kvDataList.add(new KeyValueData("userId", userId));
        // These fixed values are passed as ints, unlike the string values for the user id and
        // token in the same list.
        kvDataList.add(new KeyValueData("type", 0));
        kvDataList.add(new KeyValueData("boundaryId", boundaryId));
        kvDataList.add(new KeyValueData("direction", -1));
        kvDataList.add(new KeyValueData("order", -1));
        kvDataList.add(new KeyValueData("size", 20));
        kvDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest kvRequest = new KeyValueRequest(473, kvDataList);
        NetworkClient2.sendPacket(kvRequest);

        return FindResponseResolver.parseFindDynamic((String) kvRequest.getData());
    }

    @Override
    protected void execute(TradingListParams requestValues) {
        PointTradingEntity pointTradingEntity = null;
        try {

            // On a first load both fetches run. On load more, pointTradingEntity stays null, so
            // the caller must keep the trading data from the first load.
            if (!requestValues.loadMore) {
                // 首次加载时获取交易数据
                pointTradingEntity = fetchPointTrading(requestValues.userId);
            }

            // 获取动态
            FindDynamicResponse findDynamicResponse = fetchDynamic(requestValues.userId, requestValues
                    .boundaryId);

            // Returning after onSuccess stops onError from also firing. With no callback, neither
            // runs.
            if (getCallback() != null) {
                getCallback().onSuccess(new TradingListResponse(pointTradingEntity, findDynamicResponse));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Reached after any exception, including one in fetchPointTrading, which keeps
        // fetchDynamic from running.
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class TradingListResponse implements UseCase.ResponseValues {
        private PointTradingEntity pointTrading;
        private FindDynamicResponse dynamicResponse;

        public TradingListResponse(PointTradingEntity pointTrading, FindDynamicResponse dynamicResponse) {
            this.pointTrading = pointTrading;
            this.dynamicResponse = dynamicResponse;
        }

        public PointTradingEntity getPointTrading() {
            return pointTrading;
        }

        public FindDynamicResponse getDynamicResponse() {
            return dynamicResponse;
        }

        public void setPointTrading(PointTradingEntity pointTrading) {
            this.pointTrading = pointTrading;
        }

        public void setDynamicResponse(FindDynamicResponse dynamicResponse) {
            this.dynamicResponse = dynamicResponse;
        }
    }

    /**
     * boundaryId is sent as given, null included, and loadMore chooses whether the trading fetch
     * is skipped.
     */
    public static class TradingListParams implements UseCase.RequestValues {
        private String userId, boundaryId;
        private boolean loadMore;

        public TradingListParams(String userId, String boundaryId, boolean isLoadMore) {
            this.userId = userId;
            this.boundaryId = boundaryId;
            this.loadMore = isLoadMore;
        }

        public String getBoundaryId() {
            return boundaryId;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isLoadMore() {
            return loadMore;
        }

        public void setBoundaryId(String boundaryId) {
            this.boundaryId = boundaryId;
        }

        public void setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
