/*
 * Hooks the trade module into app start-up as the router's ApplictionOnCreateService
 * implementation. onMainCreate resolves the Application to register the activity stack manager,
 * starts the Soter biometric wrapper and then loads the saved fingerprint state. onSyncCreate
 * loads the broker list.
 */
package com.talrevel.trade.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

import com.talrevel.base.provider.ApplictionOnCreateService;
import com.talrevel.router.annotation.RouterService;
import com.talrevel.trade.co.logic.ActivityStackManager;
import com.talrevel.trade.co.logic.TradeBrokerManager;
import com.talrevel.trade.co.logic.TradeFingerprintManager;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

import org.jetbrains.annotations.NotNull;

@RouterService(interfaces = ApplictionOnCreateService.class)
public class ApplicationOnCreateServiceImpl implements ApplictionOnCreateService {

    @Override
    public boolean onMainCreate(Context applicationContext) {
        Application application = getApplication(applicationContext);
        if (application != null) {
            ActivityStackManager.INSTANCE.register(application);
        }
        initSoter(applicationContext);
        // Returns true in every case, even when no Application could be resolved and stack
        // registration was skipped.
        return true;
    }

    @Override
    public void onSyncCreate(Context applicationContext) {
        TradeBrokerManager.getInstance().loadBrokerList();
    }


    private void initHuaxinSdk(Context applicationContext) {
    }

    /**
     * Activity and Service are themselves ContextWrappers, so they must be tested before the
     * general ContextWrapper branch; otherwise they would take the getApplicationContext path. Any
     * context that matches none of the branches yields null.
     */
    private Application getApplication(Context applicationContext) {
        Application application = null;
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        } else if (applicationContext instanceof Activity) {
            application = ((Activity) applicationContext).getApplication();
        } else if (applicationContext instanceof Service) {
            application = ((Service) applicationContext).getApplication();
        } else if (applicationContext instanceof ContextWrapper) {
            application = (Application) applicationContext.getApplicationContext();
        }
        return application;
    }

    private void initSoter(Context applicationContext) {
        // Builds the init parameters with a single scene value of 0 before passing them to
        // SoterWrapperApi.init.
        InitializeParam param = new InitializeParam.InitializeParamBuilder()
                .setScenes(0)
                .build();

        SoterWrapperApi.init(applicationContext, new SoterProcessCallback<SoterProcessNoExtResult>() {
            @Override
            public void onResult(@NonNull @NotNull SoterProcessNoExtResult soterProcessNoExtResult) {
            }
        }, param);

        // Runs as soon as SoterWrapperApi.init returns; it does not wait for the onResult
        // callback.
        TradeFingerprintManager.getInstance().loadState(applicationContext);
    }
}
