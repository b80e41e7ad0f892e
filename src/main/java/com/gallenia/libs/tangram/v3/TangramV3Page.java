package com.gallenia.libs.tangram.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gallenia.libs.app.module.Module;
import com.gallenia.libs.db.core.DBFinder;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.HttpTextResponseHandler;
import com.gallenia.libs.network.INetworkHelper;
import com.gallenia.libs.network.model.HttpModel;
import com.gallenia.libs.network.model.HttpModelParams;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.tangram.TangramPage;
import com.gallenia.libs.tangram.adapter.NetAbstractPacker;
import com.gallenia.libs.tangram.adapter.SDKDataDispatcher;
import com.gallenia.libs.tangram.v3.transformer.DBTransformer;
import com.gallenia.libs.tangram.v3.transformer.DataSDKCaller;
import com.gallenia.libs.tangram.v3.transformer.DataTransformer;
import com.gallenia.libs.tangram.v3.transformer.FormattedResult;
import com.gallenia.libs.tangram.v3.uiscript.Cmd;
import com.gallenia.libs.tangram.v3.uiscript.UICmdDescriber;
import com.gallenia.libs.tangram.v3.uiscript.UIEventDescriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page run by its UI script: the script's events (onCreate, onResume, onPause, onDestroy, and
 * onAction events bound to a view by "id") execute their commands. Commands reach data through
 * the page: request (a network request of a registered net manager, turned into a result by the
 * DataTransformer registered for the request id), call (a registered DataSDKCaller), query (a
 * registered DBTransformer) and load (an asset file). Results arrive at onDataResult.
 */
public class TangramV3Page extends TangramPage {

    private final List<Cmd> mLstCmds = new ArrayList<Cmd>();
    private final Map<String, List<Cmd>> mMapEventCmds = new HashMap<String, List<Cmd>>();
    private final Map<String, Object> mModelCache = new HashMap<String, Object>();

    private final Map<String, DataTransformer<String>> mMapTransformers = new HashMap<String, DataTransformer<String>>();
    private final Map<String, DataSDKCaller<?>> mMapCallers = new HashMap<String, DataSDKCaller<?>>();
    private final Map<String, DBTransformer> mMapDBTransformers = new HashMap<String, DBTransformer>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void registTransformer(String requestId, DataTransformer<String> transformer) {
        mMapTransformers.put(requestId, transformer);
    }

    public void registSDKCaller(String callId, DataSDKCaller<?> caller) {
        mMapCallers.put(callId, caller);
    }

    public void registDBTransformer(String dbName, DBTransformer transformer) {
        mMapDBTransformers.put(dbName, transformer);
    }

    /** All commands of the script's events. */
    public List<Cmd> getCmds() {
        return mLstCmds;
    }

    /**
     * Called before a command runs; returning true stops it (the page handles it itself). parent
     * is the command whose outcome triggered it, or null for an event.
     */
    public boolean onInterceptCmdExecute(Cmd cmd, Cmd parent, Map<String, Object> modelCache) {
        return false;
    }

    /** A request, call, query or load produced a result (id = request id, call id, db name or file). */
    protected void onDataResult(String id, FormattedResult result) {
    }

    /** An asset file read by a load command. */
    protected void onFileLoaded(String fileName, String content) {
    }

    // ------------------------------------------------------------------ script

    @Override
    protected void initPage() {
        super.initPage();
        buildCmds();
        runEvent("onCreate");
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        runEvent("onResume");
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        runEvent("onPause");
    }

    @Override
    protected void onPageDestroy() {
        runEvent("onDestroy");
        super.onPageDestroy();
    }

    private void buildCmds() {
        mLstCmds.clear();
        mMapEventCmds.clear();
        if (mScriptDescriber == null || getContext() == null) {
            return;
        }
        Context context = getContext();
        mScriptDescriber.checkAvailable(context);
        List<UIEventDescriber> events = mScriptDescriber.getEvents();
        for (int i = 0; i < events.size(); i++) {
            UIEventDescriber event = events.get(i);
            final List<Cmd> cmds = new ArrayList<Cmd>();
            List<UICmdDescriber> cmdDescs = event.getCmds();
            for (int j = 0; j < cmdDescs.size(); j++) {
                Cmd cmd = Cmd.create(context, cmdDescs.get(j));
                if (cmd != null) {
                    cmds.add(cmd);
                }
            }
            mLstCmds.addAll(cmds);
            if ("onAction".equals(event.getEventName())) {
                int viewId = event.getAttrByResource(context, ATTR_ID);
                View view = viewId != 0 ? findViewById(viewId) : null;
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runCmds(cmds);
                        }
                    });
                }
            } else {
                List<Cmd> lst = mMapEventCmds.get(event.getEventName());
                if (lst == null) {
                    lst = new ArrayList<Cmd>();
                    mMapEventCmds.put(event.getEventName(), lst);
                }
                lst.addAll(cmds);
            }
        }
    }

    private void runEvent(String eventName) {
        List<Cmd> cmds = mMapEventCmds.get(eventName);
        if (cmds != null) {
            runCmds(cmds);
        }
    }

    private void runCmds(List<Cmd> cmds) {
        for (int i = 0; i < cmds.size(); i++) {
            Cmd cmd = cmds.get(i);
            if (!onInterceptCmdExecute(cmd, null, mModelCache)) {
                cmd.execute(this, mModelCache);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void notifyStart(INetworkHelper[] helpers) {
        for (INetworkHelper h : helpers) {
            if (h != null) h.requestStart();
        }
    }

    private static void notifySuccess(INetworkHelper[] helpers) {
        for (INetworkHelper h : helpers) {
            if (h != null) h.requestSuccess();
        }
    }

    private static void notifyFailure(INetworkHelper[] helpers) {
        for (INetworkHelper h : helpers) {
            if (h != null) h.requestFailure();
        }
    }

    private static void notifyDecodeFailure(INetworkHelper[] helpers) {
        for (INetworkHelper h : helpers) {
            if (h != null) h.decodeFailure();
        }
    }

    private static void notifyFinish(INetworkHelper[] helpers) {
        for (INetworkHelper h : helpers) {
            if (h != null) h.requestFinish();
        }
    }

    private void failNow(INetworkHelper[] helpers) {
        notifyStart(helpers);
        notifyFailure(helpers);
        notifyFinish(helpers);
    }

    // ------------------------------------------------------------------ data sources

    /**
     * Sends the request requestId through the module's net manager netName; the helpers (the last
     * one is the command's own) follow its progress.
     */
    public void request(String netName, final String requestId, String loadDirection, final INetworkHelper... helpers) {
        final DataTransformer<String> transformer = mMapTransformers.get(requestId);
        AbstractNetManager net = getActivity() instanceof Module
                ? ((Module) getActivity()).getNetComponent(netName) : null;
        if (transformer == null || net == null || net.getNetworkClient() == null) {
            Tracer.E("TangramV3Page", "no transformer or net manager for request " + requestId);
            failNow(helpers);
            return;
        }
        HttpModel model = new HttpModel();
        model.setRequestId(requestId);
        model = transformer.generateModel(model, NetAbstractPacker.LoadDirection.fromValue(loadDirection));
        HttpModelParams params = transformer.generateRequestParams();
        if (params != null) {
            model.setRequestParams(params);
        }
        net.getNetworkClient().requestTextData(model, new HttpTextResponseHandler() {
            @Override
            public void onRequestStart() {
                notifyStart(helpers);
            }

            @Override
            public void onRequestSuccess(HttpModel model, String content) {
                FormattedResult result;
                try {
                    result = transformer.doTransformer(model, content);
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                    notifyDecodeFailure(helpers);
                    return;
                }
                onDataResult(requestId, result);
                notifySuccess(helpers);
            }

            @Override
            public void onRequestFailure(int error, String msg) {
                notifyFailure(helpers);
            }

            @Override
            public void onRequestFinish() {
                notifyFinish(helpers);
            }
        });
    }

    /** Runs the registered SDK caller callId. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void call(final String callId, String loadDirection, final INetworkHelper... helpers) {
        final DataSDKCaller caller = mMapCallers.get(callId);
        if (caller == null) {
            failNow(helpers);
            return;
        }
        notifyStart(helpers);
        caller.beforeCalling(callId);
        caller.doCalling(new SDKDataDispatcher() {
            @Override
            public void dispatch(final Object data) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onDataResult(callId, caller.doTransformer(data));
                            notifySuccess(helpers);
                        } catch (Exception e) {
                            Tracer.printStackTrace(e);
                            notifyDecodeFailure(helpers);
                        }
                        notifyFinish(helpers);
                    }
                });
            }

            @Override
            public void dispatchFailure() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(helpers);
                        notifyFinish(helpers);
                    }
                });
            }
        });
    }

    /** Reads the page's data from the database dbName through its registered DBTransformer. */
    public void query(String dbName, String loadDirection, INetworkHelper... helpers) {
        DBTransformer transformer = mMapDBTransformers.get(dbName);
        if (transformer == null || getContext() == null) {
            failNow(helpers);
            return;
        }
        notifyStart(helpers);
        try {
            onDataResult(dbName, transformer.doTransformer(DBFinder.create(getContext(), dbName)));
            notifySuccess(helpers);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            notifyFailure(helpers);
        }
        notifyFinish(helpers);
    }

    /** Reads the asset file fileName (off the main thread) and hands it to onFileLoaded. */
    public void load(final String fileName, final INetworkHelper... helpers) {
        final Context context = getContext();
        if (fileName == null || context == null) {
            failNow(helpers);
            return;
        }
        notifyStart(helpers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                InputStream in = null;
                try {
                    in = context.getAssets().open(fileName);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    content = out.toString("UTF-8");
                } catch (Exception e) {
                    Tracer.printStackTrace(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                final String result = content;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            onFileLoaded(fileName, result);
                            notifySuccess(helpers);
                        } else {
                            notifyFailure(helpers);
                        }
                        notifyFinish(helpers);
                    }
                });
            }
        }).start();
    }
}
