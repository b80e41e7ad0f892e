/*
 * Routes a deep-link Uri, by its path alone, to a screen opened from MainActivity: the quote tab,
 * the ask-stock chat, a text live room or the quant tactics home. A null Uri, a null path or an
 * unknown path does nothing. The quote and chat routes use the MainActivity passed in, while the
 * live route does not.
 */
package com.talrevel.stock.push;

import android.app.Activity;
import android.net.Uri;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AskStockNavigator;

public class XiaoMiSearchManager {

    public static final String MIUI_SEARCH  = "miuiSearch";

    public static final String TYPE_QUOTE = "/quote";
    public static final String TYPE_QUANTA_TACTICS_LIST_DETAIL = "/tacticsList";
    public static final String TYPE_LIVE = "/live";
    public static final String TYPE_ASK_STOCK_CHAT = "/askStock";

    public static void dealIntent(MainActivity main, Uri data){
        if(data == null)
            return;


        String route = data.getPath();
        if(route == null)
            return;

        switch (route){
            case TYPE_QUOTE:{
                moveToQuote(main);
            }break;
            case TYPE_ASK_STOCK_CHAT:{
                moveToAskStockChat(main);
            }break;
            case TYPE_LIVE:{
                moveToLive();
            }break;
            case TYPE_QUANTA_TACTICS_LIST_DETAIL:{
                // Opens the tactics home for the current user id, passing 1 as the second
                // argument.
                RequestManager2.openQuantTacticsHome(UserSessionManager.getUserId(), 1);
            }break;
            default:break;
        }

    }

    private static void moveToAskStockChat(Activity activity){
        // The cast requires the given activity to be a SystemBasicActivity.
        AskStockNavigator.openChat((SystemBasicActivity) activity);
    }

    private static void moveToLive(){
        // Uses the activity held in RequestManager2.activity rather than the MainActivity given to
        // dealIntent, together with a fixed room id.
        LiveManager.moveToTextLive(RequestManager2.activity, "9507147",null,0);
    }

    private static void moveToQuote(MainActivity main){
        main.toQuoteTab();
    }
}
