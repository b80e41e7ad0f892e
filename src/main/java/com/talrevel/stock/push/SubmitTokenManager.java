/*
 * Records a device push token for each push source and then asks RequestManager2 to submit push
 * tokens. For sources 0, 1 and 2, getToken compares the given token with the one saved in shared
 * preferences under that source's key. It saves a new non-empty token and copies the chosen token
 * into the matching AppEnvironment field. Any other source leaves all state alone.
 */
package com.talrevel.stock.push;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

public class SubmitTokenManager implements SubmitPushTokenInterface {

   private static SubmitTokenManager instance;
   private SubmitTokenManager(){
       // The constructor publishes itself, so getInstance keeps whichever instance was built
       // first.
       instance = this;
   }

   public static SubmitTokenManager getInstance(){
       if (instance == null){
           new SubmitTokenManager();
       }
       return instance;
   }

    @Override
    public void submitToken(int pushSource, String token) {
        // The returned token is not used. The call matters for its updates to AppEnvironment and
        // preferences, which are done before the submit request.
        getToken(pushSource, token);
        RequestManager2.submitPushToken();
    }

    public String getToken(int pushSource, String token){

        if(pushSource == 0){ /*华为*/
            String tempToken = SharedPreferencesManager.getStringPreference(MyApplication.instance, "huaweiToken");
            // An empty token falls back to the stored one if that is non-empty; when both are
            // empty, the AppEnvironment field keeps its previous value.
            if(CommonUtils.isEmpty(token)){ /*Token为空*/
                if(!CommonUtils.isEmpty(tempToken)){ /*存储中的Token不为空*/
                    AppEnvironment.huaweiToken = tempToken;
                }
            }else{ /*Token不为空*/
                // Example: with "a" stored and "b" given, "b" is saved and returned; with "a"
                // given, nothing is written and "a" is returned.
                if(!token.equals(tempToken)){ /*新的Token和存储中的不一致*/
                    SharedPreferencesManager.putStringPreference(MyApplication.instance,"huaweiToken",token);
                    AppEnvironment.huaweiToken = token;
                    return token;
                }else{
                    AppEnvironment.huaweiToken = token;
                }
            }
            return tempToken;
        }else if(pushSource == 1){ /*小米*/
            String tempToken = SharedPreferencesManager.getStringPreference(MyApplication.instance,"xiaomiToken");
            if(CommonUtils.isEmpty(token)){
                if(!CommonUtils.isEmpty(tempToken)){
                    AppEnvironment.xiaomiToken = tempToken;
                }
            }else{
                if(!token.equals(tempToken)){
                    SharedPreferencesManager.putStringPreference(MyApplication.instance,"xiaomiToken",token);
                    AppEnvironment.xiaomiToken = token;
                    return token;
                }else{
                    AppEnvironment.xiaomiToken = token;
                }
            }
            return tempToken;

        }else if(pushSource == 2){ /*信鸽*/
            String tempToken = SharedPreferencesManager.getStringPreference(MyApplication.instance,"xgToken");
            if(CommonUtils.isEmpty(token)){
                if(!CommonUtils.isEmpty(tempToken)){
                    AppEnvironment.xgToken = tempToken;
                }
            }else{
                if(!token.equals(tempToken)){
                    SharedPreferencesManager.putStringPreference(MyApplication.instance,"xgToken",token);
                    AppEnvironment.xgToken = token;
                    return token;
                }else{
                    AppEnvironment.xgToken = token;
                }
            }
            return tempToken;
        }else{
            // Unknown sources change nothing and return an empty string.
            return "";
        }
    }
}
