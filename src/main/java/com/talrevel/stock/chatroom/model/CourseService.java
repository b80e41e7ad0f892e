/*
 * Fetches course data for the live room module in two calls, each running an anonymous AsyncTask
 * on the shared thread pool. The background step builds a request packet, sends it synchronously
 * through NetworkClient2, reads the decoded string and parses it, and any exception yields null.
 * The result step then runs on the main thread, turns null into a network error message, and
 * otherwise hands the data to the caller's RequestCallBack.
 */
package com.talrevel.stock.chatroom.model;

import android.os.AsyncTask;

import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.chatroom.model.entity.UserCourse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情相关
 */
public class CourseService implements IService {


    /**
     * Sends request 406, which LivePackage turns into a query carrying only the user token, and
     * parses the reply into a CommResponse of courses.
     */
    public void getRmdCourses(final RequestCallBack<CommResponse<UserCourse>, String> callBack){

        new AsyncTask<String, String, CommResponse<UserCourse> >(){

            @Override
            protected CommResponse<UserCourse> doInBackground(String... params) {
                try {
                    LivePackage lp = new LivePackage(406);
                    NetworkClient2.sendPacket(lp);
                    String oriData = (String) lp.getData();
                    return LiveParseUtil.parseUserCourses(oriData);
                } catch (ApplicationException e) {
                    e.printStackTrace();
                } catch (ApplicationTimeOutException timeOutException){
                    timeOutException.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every failure path ends here, so onPostExecute cannot tell a timeout from a
                // parse error.
                return null;
            }

            @Override
            protected void onPostExecute(CommResponse<UserCourse> data) {
                // With a null callback the request still runs, but its result is dropped.
                if (callBack == null){
                    return;
                }

                if (data == null){
                    callBack.onError("网络异常");
                    return;
                }

                // A parsed response without a data payload is reported as an error, using the
                // server's own message.
                if (data.getData() == null){
                    callBack.onError(data.getMessage());
                }else{
                    callBack.onSucceed(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Asks for the pre-purchase course list for nrid through request 462, sending action, nrid and
     * token as key-value pairs. Unlike getRmdCourses, any non-null parse result counts as success.
     */
    public void getPerBuyCourse(final String nrid, final RequestCallBack<PreBuyCourseDetail, String> callBack){

        new AsyncTask<String,String,PreBuyCourseDetail>(){

            @Override
            protected PreBuyCourseDetail doInBackground(String... params) {
                try {
                    List<KeyValueData> list = new ArrayList<>();
                    list.add(new KeyValueData("action", "getcourseshowlist"));
                    list.add(new KeyValueData("nrid", nrid));
                    list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                    KeyValueRequest request = new KeyValueRequest(462, list);
                    NetworkClient2.sendPacket(request);
                    String upData = (String) request.getData();
                    return CommonResolver.fromJson4(upData,PreBuyCourseDetail.class);
                } catch (ApplicationException e) {
                    e.printStackTrace();
                } catch (ApplicationTimeOutException timeOutException){
                    timeOutException.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(PreBuyCourseDetail data) {
                if (callBack == null){
                    return;
                }
                if (data == null){
                    callBack.onError("网络异常");
                    return;
                }
                callBack.onSucceed(data);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    /**
     * 请求回调
     * @param <R>  成功
     * @param <E> 错误
     */
    public interface RequestCallBack<R,E>{
        /**
         * Both methods call exactly one of these on the main thread, or neither when the callback
         * is null.
         */
        void onSucceed(R data);
        void onError(E errorData);
    }
}
