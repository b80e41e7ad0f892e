/*
 * A view-less fragment that checks a course's data authorization over the network and drives a
 * chain of dialogs from the answer. refreshData runs on every resume. It sends the request on an
 * IO thread and handles the parsed response on the main thread, where the auth dialog is shown or
 * dismissed, an AuthEvent is posted to EventBus and one follow-up dialog may open. Most paths end
 * in requestLiveInfo, which, in a RoomActivity, fetches level images and shows them as dialogs one
 * after another. The first handled response also reports its outcome through an optional
 * ObservableValue.
 */
package com.talrevel.stock.chatroom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.quant.QuantDkHomePlusActivity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.chatroom.model.entity.LiveLevelData;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.talrevel.stock.ui.component.dialog.LiveCommentDialog;
import com.talrevel.stock.ui.component.dialog.LiveLevelDialog;
import com.talrevel.stock.util.ObservableValue;
import com.teldavan.library.network.cache.CacheLog.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataAuthFragment extends Fragment implements AgreementDialogFragment.AgreementDialogListener {

    /**
     * Posted to EventBus by handleResponse; of the three codes, only CODE_SUCCESS and CODE_FAILURE
     * are posted here.
     */
    public static class AuthEvent {

        public static final int CODE_SUCCESS = 0;
        public static final int CODE_FAILURE = 1;
        public static final int CODE_OTHER = 2;

        private int code;

        public AuthEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Created in onCreate and disposed in onDestroy; every refreshData subscription is added to
     * it.
     */
    private CompositeDisposable disposables;

    private String courseId;
    /**
     * Stays true until the first response is handled, so the observer hears only about the first
     * load.
     */
    private boolean firstLoad = true;
    private ObservableValue<Integer> dataAuthDialogObserver;
    private LiveCommentDialog commentDialog;
    private String liveId;
    /**
     * Creates one dialog per item, then links each dialog's dismissal to showing the next one;
     * only the first is shown here. With three items, the first is shown as live0. Dismissing it
     * shows the second, also tagged live0, and dismissing that shows the third as live1, because
     * each tag uses the index of the dialog being dismissed.
     */
    private void showLiveLevels(List<LiveLevelData> list) {
        List<LiveLevelDialog> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LiveLevelData item = list.get(i);
            LiveLevelDialog fragment = LiveLevelDialog.create(item.getPos(), item.getImageUrl());
            fragments.add(fragment);
        }
        // 弹层链接起来
        {
            if (fragments.size() > 1) {
                for (int i = 0; i < fragments.size() - 1; i++) {
                    LiveLevelDialog item = fragments.get(i);
                    LiveLevelDialog next = fragments.get(i + 1);
                    final String tag = "live" + i;
                    item.setOnDismissListener((di) -> showNextLevel(next, tag, di));
                }
            }
            if (fragments.size() > 0) {
                fragments.get(0).show(getChildFragmentManager(), "live" + 0);
            }
        }
    }

    /**
     * The same as getInstanceWithLive with no live id, so liveId ends up as an empty string after
     * onCreate.
     */
    public static DataAuthFragment getInstance(FragmentManager fragmentManager, String courseId) {
        return getInstanceWithLive(fragmentManager, courseId, null);
    }

    /**
     * If a fragment tagged authData already exists, it is returned as is, so a later call's
     * courseId and liveId are ignored. Otherwise the new fragment is added at once with
     * commitNowAllowingStateLoss, so it is attached before it is returned.
     */
    public static DataAuthFragment getInstanceWithLive(FragmentManager fragmentManager, String courseId, String liveId) {
        if (fragmentManager.findFragmentByTag("authData") != null) {
            return (DataAuthFragment) fragmentManager.findFragmentByTag("authData");
        }
        DataAuthFragment fragment = new DataAuthFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        if (null != liveId) {
            args.putString("liveId",liveId);
        }
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(fragment, "authData").commitNowAllowingStateLoss();
        return fragment;
    }

    private void handleResponse(CommResponse<DataAuthEntity> response) {
        Logger.log("tab", "in response" + response.toString());
        Logger.log("tab", "" + getActivity().getClass().getSimpleName());
        int authState = 0;
        // With result "1" and code 1, the auth dialog is shown or updated, CODE_SUCCESS is posted
        // and authState becomes 1. Any other code dismisses an existing auth dialog, posts
        // CODE_FAILURE and opens at most one follow-up. The order of preference is the delay
        // dialog, then the agreement tip, then the evaluation dialog, and otherwise a direct call
        // to requestLiveInfo.
        if (TextUtils.equals("1", response.getResult())) {
            if (response.getCode() == 1) {
                showAuthDialog(response.getData(), false);
                EventBus.getDefault().post(new DataAuthFragment.AuthEvent(DataAuthFragment.AuthEvent.CODE_SUCCESS));
                authState = 1;
            } else {
                showAuthDialog(response.getData(), true);
                EventBus.getDefault().post(new DataAuthFragment.AuthEvent(DataAuthFragment.AuthEvent.CODE_FAILURE));
                if (response.getData() != null && response.getData().isShowgeneraltip()) {
                    showDelayDialog(response);
                } else if (response.getData() != null && response.getData().isShowtip()){
                    showAgreementDialog(response.getData().getTiptitle(),response.getData().getTipcontent(),response.getData().getButton());
                } else if(response.getData() != null && response.getData().getEvaluationbuttons() != null && response.getData().getEvaluationbuttons().size() > 0){
                    showEvaluationDialog(response);
                }else {
                    requestLiveInfo();
                }
                authState = 0;
            }
        } else {
            // A result other than "1" skips all the dialogs and goes straight to the live level
            // request.
            requestLiveInfo();
            authState = 0;
        }
        // Sets the observer to 2 when authState is 1 and to 1 otherwise; later responses leave the
        // observer alone.
        if (firstLoad) {
            if (dataAuthDialogObserver != null) {
                dataAuthDialogObserver.setValue(authState != 0 ? 2 : 1);
            }
            firstLoad = false;
        }
    }

    // 获取风险测评信息
    private void fetchAuthData(@NonNull ObservableEmitter<CommResponse<DataAuthEntity>> emitter) throws Exception {
        // Runs on the IO scheduler. Without a network connection, it signals an
        // ApplicationException and never sends the request.
        if (emitter.isDisposed()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            try {
                // onComplete in the finally block follows either onNext or onError; after an
                // error, the RxJava create emitter is already disposed and ignores the completion.
                emitter.onNext(requestAuthData());
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                emitter.onComplete();
            }
        } else {
            emitter.onError(new ApplicationException("网络断开"));
        }
    }

    /**
     * The subscriber callback on the main thread; it forwards the response to handleResponse.
     */
    private void onAuthResponse(CommResponse response) throws Exception {
        handleResponse(response);
    }

    /**
     * Confirm, cancel and auth-dialog dismissal all lead on to the live level request.
     */
    private void onConfirmClick(View view) {
        requestLiveInfo();
    }

    private void onCancelClick(View view) {
        requestLiveInfo();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        requestLiveInfo();
    }


    /**
     * Parses the level response with Gson into a list; a null response or null data shows nothing.
     */
    private void parseLiveLevels(String json) {
        Gson g = new Gson();
        Type typeOfT = new TypeToken<CommResponse<List<LiveLevelData>>>() {
        }.getType();
        CommResponse<List<LiveLevelData>> commResponse = g.fromJson(json, typeOfT);
        if (commResponse != null && commResponse.getData() != null) {
            showLiveLevels(commResponse.getData());
        }
    }

    // 弹层链接起来
    private void showNextLevel(LiveLevelDialog next, String tag, DialogInterface di) {
        next.show(getChildFragmentManager(), tag);
    }

    @SuppressWarnings("unchecked")
    private CommResponse<DataAuthEntity> requestAuthData() throws Exception {
        // Sends the user token and the course id, then parses the reply string with JsonHelper.
        List<KeyValueData> listData = new ArrayList<>();
        listData.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        listData.add(new KeyValueData("courseid", courseId));
        KeyValueRequest request = new KeyValueRequest(802, listData);
        NetworkClient2.sendPacket(request);
        // The reply is read from the request object right after sendPacket returns, which is why
        // refreshData keeps this call off the main thread.
        String json = (String) request.getData();
        Type responseType = new TypeToken<CommResponse<DataAuthEntity>>() {
        }.getType();
        return (CommResponse<DataAuthEntity>) JsonHelper.getInstance().fromJson(json, responseType);
    }

    /**
     * Shown only in RoomActivity or MainActivity. It relies on commentDialog, which onCreateView
     * creates. Confirm and cancel both lead to requestLiveInfo.
     */
    private void showEvaluationDialog(CommResponse<DataAuthEntity> response){
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof RoomActivity) && !(getActivity() instanceof MainActivity)) {
            return;
        }
        commentDialog.setDialogActions(response.getData().getEvaluationbuttons());
        commentDialog.setConfirmClickListener(view -> onConfirmClick(view));
        commentDialog.setCancelClickListener(view -> onCancelClick(view));
        commentDialog.show();
    }

    /**
     * Shown only in RoomActivity or QuantDkHomePlusActivity; dismissing it leads to
     * requestLiveInfo.
     */
    private void showDelayDialog(CommResponse<DataAuthEntity> response) {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof RoomActivity) && !(getActivity() instanceof QuantDkHomePlusActivity)) {
            return;
        }
        DataAuthEntity data = response.getData();
        CourseDelayDialogFragment.Factory.newInstance(data.getTiptitle(), data.getTipcontent(), data.getButton(), data.getUrl(),data.isShowCloseIcon())
                .setDismissListener(this::requestLiveInfo)
                .show(getChildFragmentManager(), "delay");
    }

    private void showAuthDialog(DataAuthEntity authData, boolean isAuth) {
        isHidden();
        // In MainActivity, nothing happens unless tab index 2 is current.
        if (getActivity() instanceof MainActivity) {
            int currentTabIndex = ((MainActivity) getActivity()).getCurrentIndex();
            if (currentTabIndex != 2) {
                return;
            }
        }
        // The dialog lives in the activity's fragment manager under the tag authDialog, so later
        // refreshes find the same instance. When isAuth is false, an existing dialog is updated,
        // or else a new one is shown whose countdown end calls refreshData. The listener set here
        // fires only once a later true update flips the dialog's flag before dismiss is called.
        // When isAuth is true, an existing dialog is updated and dismissed, and none is created.
        DataAuthDialogFragment dialogFragment = (DataAuthDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("authDialog");
        if (!isAuth) {
            if (dialogFragment != null) {
                dialogFragment.updateData(authData, false);
            } else {
                dialogFragment = DataAuthDialogFragment.newInstance(authData, false, new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshData();
                    }
                });
                dialogFragment.show(getActivity().getSupportFragmentManager(), "authDialog");
            }
            dialogFragment.setOnDismissListener((di)->onDialogDismissed(di));
        } else {
            if (dialogFragment != null) {
                dialogFragment.updateData(authData, true);
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Runs only in RoomActivity. It sends liveId, which is empty when none was given, and shows
     * the levels from the callback.
     */
    private void requestLiveInfo() {
        if (!(getActivity() instanceof RoomActivity)){
            return;
        }
        List<KeyValueData> listData = new ArrayList<>();
        listData.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        listData.add(new KeyValueData("liveId", liveId));
        RxHttpRequest.requestString(966, listData, (string) -> parseLiveLevels(string));
        return;
    }

    /**
     * When the agreement is accepted, this sends the user token and course id without using the
     * reply, then goes on to the live level request.
     */
    @Override
    public void OkClick() {
        List<KeyValueData> listData = new ArrayList<>();
        listData.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        listData.add(new KeyValueData("courseid", courseId));
        RxHttpRequest.requestTyped(826, listData, Object.class, (data) -> {
        });
        requestLiveInfo();
    }

    /**
     * Declining the agreement goes on to the live level request without sending the extra request.
     */
    @Override
    public void cancelClick() {
        requestLiveInfo();
    }

    /**
     * Allowed in RoomActivity, MainActivity or QuantDkHomePlusActivity. An empty button label
     * falls back to a default label. This fragment receives the dialog's OkClick and cancelClick.
     */
    private void showAgreementDialog(String title, String content, String button) {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof RoomActivity)
                && !(getActivity() instanceof MainActivity)
                && !(getActivity() instanceof QuantDkHomePlusActivity)) {
            return;
        }
        AgreementDialogFragment agreementDialog = AgreementDialogFragment.newInstance("",
                title,
                content, TextUtils.isEmpty(button) ? "确认" : button,
                true);
        agreementDialog.setDialogListener(this);
        agreementDialog.showDialog((AppCompatActivity) getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Missing arguments default to empty strings, so the requests send empty ids rather than
        // null.
        courseId = getArguments().getString("courseId", "");
        liveId = getArguments().getString("liveId","");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created with the activity as its context; showEvaluationDialog depends on it. The
        // fragment still returns no view of its own.
        commentDialog = new LiveCommentDialog(getActivity());
        return super.onCreateView(inflater, container,savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending auth requests, so handleResponse does not run after the
        // fragment is destroyed.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fresh auth check, so returning to the screen re-evaluates the
        // dialogs.
        refreshData();
    }

    /**
     * Also called by the auth dialog's countdown action. Errors, including the offline case, are
     * only logged.
     */
    public void refreshData() {
        Disposable disposable = Observable.create((@NonNull ObservableEmitter<CommResponse<DataAuthEntity>> emitter) -> fetchAuthData(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthResponse, throwable -> Logger.log("tab", "" + throwable));
        disposables.add(disposable);
    }

    /**
     * Optional; if it is never set, the first-load result is not reported.
     */
    public void setDataAuthDialogObserver(ObservableValue<Integer> dataAuthDialogObserver) {
        this.dataAuthDialogObserver = dataAuthDialogObserver;
    }
}
