/*
 * Sends a key-value request built from GenericRequestValues, reads the reply as a JSON string and
 * converts it through JsonHelper into the type a subclass binds to T. executeUseCase runs
 * fetchRawJson and then parseResponse, and passes the result to the callback inside
 * GenericResponseValues. Any exception along the way ends in onError instead. The target type is
 * read by reflection from the runtime class, so a subclass declaration such as extends
 * GenericRequestUseCase<Foo> fixes the result type.
 */
package com.talrevel.stock.chatroom.network;

import com.google.gson.JsonSyntaxException;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用请求用例，结果类型由子类的泛型参数决定
 */
public class GenericRequestUseCase<T> extends UseCase<GenericRequestUseCase.GenericRequestValues, GenericRequestUseCase.GenericResponseValues<T>> {
    @Override
    protected void executeUseCase(final GenericRequestValues requestValues) {
        // A failure in fetching, casting or parsing lands in a catch block and falls through to
        // onError; on success, the early return keeps onError from also firing.
        try {
            String rawJson = fetchRawJson(requestValues);
            T result = parseResponse(rawJson);
            if (getCallback() != null) {
                GenericResponseValues<T> responseValues = new GenericResponseValues<>(result);
                getCallback().onSuccess(responseValues);
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    protected T parseResponse(String rawJson) throws JsonSyntaxException {
        // Takes the first type argument of the runtime class's generic superclass, so for class
        // Foo extends GenericRequestUseCase<Bar> this is Bar. A superclass without type arguments
        // makes the cast throw, and executeUseCase reports that as onError.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return JsonHelper.getInstance().fromJson(rawJson, type);
    }

    protected String fetchRawJson(GenericRequestValues requestValues) throws Exception {
        List<KeyValueData> vars = new ArrayList<>();
        // userToken always goes first and caller params follow in the map's iteration order; a
        // caller key named userToken is added as a second entry, not as a replacement.
        vars.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        if(requestValues.getParams() != null) {
            Map<String,String> params = requestValues.getParams();
            for(Map.Entry<String, String> entry : params.entrySet()) {
                vars.add(new KeyValueData(entry.getKey(), entry.getValue()));
            }
        }
        KeyValueRequest request = new KeyValueRequest(requestValues.getRequestId(), vars,false);
        NetworkClient2.sendPacket(request);
        // The reply is read from the request right after sendPacket returns; a non-String payload
        // throws ClassCastException here, which ends in onError.
        return (String) request.getData();
    }


    public static class GenericRequestValues implements RequestValues {
        private Map<String,String> params;
        private int requestId;

        public GenericRequestValues(int requestId,Map<String,String> param) {
            this.params = param;
            this.requestId = requestId;
        }

        public Map<String,String> getParams() {
            return params;
        }

        public void setParams(HashMap<String,String> param) {
            this.params = param;
        }

        public int getRequestId() {
            return requestId;
        }

        public void setRequestId(int requestId) {
            this.requestId = requestId;
        }


    }

    public static class GenericResponseValues<Result> implements UseCase.ResponseValues {

        private Result result;

        public GenericResponseValues(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }


    }
}
