/*
 * Implements the library's NavigationRouter by starting app screens. Web pages go through
 * RequestManager2, and the other screens are opened with explicit Intents, some of which carry an
 * ActivityRequestContext under "initRequest". openLogin is the one method with no context
 * parameter, so it launches from the context given at construction.
 */
package com.talrevel.stock.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.ForgetTradePwdActivity;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.teldavan.library.router.NavigationRouter;

public class TreasureRouterImpl implements NavigationRouter {
    private Context context;

    public TreasureRouterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void openWebPage(Context context,String url,String title) {
        RequestManager2.openWebWithTitle(url,title);
    }

    @Override
    public void openHKTrade(Context context,int index) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The caller's index is stored as the user trade type, while the request's own index is
        // always 0.
        requestContext.setUserTradeType(index);
        requestContext.setIndex(0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest",requestContext);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when the given context is not an Activity,
        // such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, HKTradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openForgetTradePwd(Context context, int Index, boolean PhoneType) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetTradePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openLogin() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Opens login at page 1 with type 1 and the boolean flag false. NEW_TASK is set here as
        // well, because the stored context may not be an Activity.
        requestContext.setCurPage(1);
        requestContext.setType(1);
        requestContext.setBoo(false);
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context,LoginNewActivity.class);
        context.startActivity(intent);
    }
}
