/*
 * Keeps a local database table of user id records in step with a server that sends changes since a
 * timestamp. fetchLivingUsers loads the saved timestamp into the static lastTimestamp and then, on
 * a new thread, sends it in a request, parses the JSON reply and passes its records and new
 * timestamp to mergeUserList. mergeUserList applies each record's operation code to the full
 * stored list, saves the new timestamp, then empties the table and writes the merged list back.
 * getUserCacheById reads records for one id from the same table.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LivingUserResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.UserIdCache;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LivingUserCache {

    public static List<UserIdCache> getUserCacheById(String inputId){
        if(inputId==null){
            return null;
        }
        List<UserIdCache> cacheList=DaoUtil.getUserIdInstance().getListById(inputId);
        // A null or empty result both become null, so callers cannot tell an unknown id from an id
        // with no records.
        if(!CommonUtils.isListEmpty(cacheList)){
            return cacheList;
        }
        return null;
    }

    /**
     * Holds the timestamp sent with the next request; fetchLivingUsers overwrites it from
     * preferences and mergeUserList from each reply.
     */
    public static String lastTimestamp = "0";

    public static void mergeUserList(Context context,List<UserIdCache> compareUserList,String newTimestamp){
        if(CommonUtils.isListEmpty(compareUserList)){
            return;
        }
        List<UserIdCache> allUserList=DaoUtil.getUserIdInstance().getUserList();
        if(allUserList==null){
            allUserList=new ArrayList<>();
        }
        List<UserIdCache> addList=new ArrayList<>();
        List<UserIdCache> removeList=new ArrayList<>();
        for(int i=0;i<compareUserList.size();i++){
            UserIdCache cacheModel=compareUserList.get(i);
            // Operation 1 adds a record not yet stored, -1 drops one that is, and 2 replaces a
            // stored record by moving it to the end or adds it when absent; other codes, or 1 and
            // -1 on the wrong state, are skipped. Membership goes by UserIdCache equality.
            if(cacheModel.getOperation()==1&&(!allUserList.contains(cacheModel))){
                addList.add(cacheModel);
            }else if(cacheModel.getOperation()==-1&&allUserList.contains(cacheModel)){
                removeList.add(cacheModel);
            }else if(cacheModel.getOperation()==2){
                if(!allUserList.contains(cacheModel)){
                    addList.add(cacheModel);
                }else{
                    allUserList.remove(cacheModel);
                    allUserList.add(cacheModel);
                }
            }
        }

        // The loop above checks membership against the list as it was before this batch, because
        // additions and removals are applied only here.
        if(!CommonUtils.isListEmpty(addList)){
            allUserList.addAll(addList);
        }
        if(!CommonUtils.isListEmpty(removeList)){
            allUserList.removeAll(removeList);
        }


        // The timestamp is saved before the table is rewritten, and the table is cleared and
        // refilled with the whole merged list rather than updated row by row.
        LivingUserCache.lastTimestamp=newTimestamp;
        SharedPreferencesManager.putStringPreference(context, "living_user_timestamp_new", newTimestamp);
        DaoUtil.getUserIdInstance().clearUserIdCache();
        DaoUtil.getUserIdInstance().insertMultObject(allUserList);
    }

    public static void fetchLivingUsers(final Context context){
        // Reloaded on every call; a missing or empty preference falls back to "0".
        lastTimestamp = SharedPreferencesManager.getStringPreference(context, "living_user_timestamp_new");
        if(CommonUtils.isStringEmpty(lastTimestamp)){
            lastTimestamp="0";
        }
        // The runnable reads the static lastTimestamp when it runs, not a copy taken here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KeyValueData> commonRequestParams = new ArrayList<>();
                commonRequestParams.add(new KeyValueData("timestamp", lastTimestamp));

                KeyValueRequest userListRequest = new KeyValueRequest(494, commonRequestParams);
                try {
                    NetworkClient2.sendPacket(userListRequest);
                    String content = (String)userListRequest.getData();
                    LivingUserResponse response= CommonResolver.fromJson4(content, LivingUserResponse.class);
                    // A null response ends the run without touching the table or the timestamp.
                    if(response==null){
                        return;
                    }

                    mergeUserList(context,response.getData(),response.getTimestamp());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
