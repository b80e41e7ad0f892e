/*
 * Fetches the column list for one user id and turns each FineColumnEntity into an IFineColumnsItem
 * for the callback. fetchFineColumns sends the token and id through NetworkClient2, then parses
 * the reply with a Gson TypeToken so the generic CommResponse keeps its list element type. execute
 * adapts each entity into an anonymous item that reads the entity's getters when asked. A null
 * response, null data, an empty list or any exception all end in onError.
 */
package com.talrevel.stock.chatroom.network;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.FineColumnEntity;
import com.talrevel.stock.chatroom.model.entity.IFineColumnsItem;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FineColumnsUseCase extends UseCase<FineColumnsUseCase.FineColumnsParams, FineColumnsUseCase
        .FineColumnsResponse> {


    /**
     * The masterId argument is sent under the "userId" key.
     */
    private CommResponse<List<FineColumnEntity>> fetchFineColumns(final String masterId) throws Exception {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("userId", masterId));
        KeyValueRequest kvRequest = new KeyValueRequest(516, keyValueDataList, true);
        NetworkClient2.sendPacket(kvRequest);
        String result = (String) kvRequest.getData();
        // The anonymous TypeToken subclass captures the full generic type; a plain class here
        // would lose the list's element type.
        Type type = new TypeToken<CommResponse<List<FineColumnEntity>>>() {
        }.getType();

        return JsonHelper.getInstance().fromJson(result, type);
    }

    @Override
    protected void execute(FineColumnsParams requestValues) {
        try {
            CommResponse<List<FineColumnEntity>> response = fetchFineColumns(requestValues.userId);
            // An empty list is treated as failure, so callers never get onSuccess with zero
            // columns.
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                List<IFineColumnsItem> fineColumnEntities = new ArrayList<>();
                for (final FineColumnEntity fineColumnEntity : response.getData()) {
                    // Each item holds a reference to its entity rather than copies of its values,
                    // so every call reads the entity's current getters.
                    fineColumnEntities.add(new IFineColumnsItem() {
                        @Override
                        public String description() {
                            return fineColumnEntity.getPartTag();
                        }

                        @Override
                        public String id() {
                            return fineColumnEntity.getId();
                        }

                        @Override
                        public String imgUrl() {
                            return fineColumnEntity.getPartImg();
                        }

                        @Override
                        public boolean isFree() {
                            // Only the exact string "0" counts as free: "0" gives true, while "1",
                            // any other text or null give false.
                            return TextUtils.equals("0", fineColumnEntity.getIsFree());
                        }

                        @Override
                        public String time() {
                            return fineColumnEntity.getUpdateTime();
                        }

                        @Override
                        public String title() {
                            return fineColumnEntity.getPartName();
                        }
                    });


                }
                // With no callback set, the method falls through to the onError check, which also
                // does nothing.
                if (getCallback() != null) {
                    getCallback().onSuccess(new FineColumnsResponse(fineColumnEntities));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class FineColumnsParams implements UseCase.RequestValues {
        private String userId;

        public FineColumnsParams(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class FineColumnsResponse implements UseCase.ResponseValues {
        private List<IFineColumnsItem> columns;

        public FineColumnsResponse(List<IFineColumnsItem> columns) {
            this.columns = columns;
        }

        public List<IFineColumnsItem> getColumns() {
            return columns;
        }

        public void setColumns(List<IFineColumnsItem> columns) {
            this.columns = columns;
        }
    }
}
