/*
 * Renames a group. The group id, current title and request type come from initRequest, and the
 * edit field is pre-filled with the title. The confirm button checks that the title is not empty,
 * shows a dialog and sends one of three requests chosen by type. updateViewData reports the result
 * in a toast and closes the screen on success.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class GroupEditActivity extends SystemBasicSubActivity {

    private EditText titleEdit;
    private String groupId;

    /**
     * Selects the request: 0 sends 122 with the id and title on the context, 1 sends 211 with
     * "aid" and "title" parameters, and 2 sends 260 with the title only. Any other value sends
     * nothing.
     */
    private int requestType = 0;

    private void initView(){
        titleEdit = (EditText) findViewById(R.id.groupTitleEdit);
    }

    private void initData(){
        // Must run after initView, because the title is written into titleEdit here.
        requestType = initRequest.getType();
        groupId = initRequest.getId();
        titleNameView.setText("修改组合名称");
        String title = initRequest.getTitle();
        if(title != null){
            titleEdit.setText(title);
            // Places the cursor after the existing title.
            titleEdit.setSelection(title.length());
        }
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("确定");
        talkBtn.setOnClickListener(talkClickListener);
    }

    @Override
    protected void refreshData() {
    }

    View.OnClickListener talkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.talkBtn) {
                String title = titleEdit.getText().toString();
                // An empty title shows a toast and sends nothing.
                if (CommonUtils.isStringEmpty(title)) {
                    ToastTool.showToast("组合名称不能为空");
                    return;
                }
                showDialog(0);
                if(requestType == 0){
                    ActivityRequestContext  requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(122);
                    requestContext.setId(groupId);
                    requestContext.setTitle(title);
                    addRequestToRequestCache(requestContext);
                }else if(requestType == 1){
                    List<KeyValueData> urlParams = new ArrayList<KeyValueData>();
                    urlParams.add(new KeyValueData("aid", groupId));
                    urlParams.add(new KeyValueData("title", title));
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(211);
                    requestContext.setKeyValueDatas(urlParams);
                    addRequestToRequestCache(requestContext);
                }else if(requestType == 2){
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(260);
                    requestContext.setTitle(title);
                    addRequestToRequestCache(requestContext);
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.groupedit);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        UserData userData = null;
        // Requests 122 and 211 are handled the same way: success only when the parsed result
        // equals "1". Only success closes the screen, so the user can retry after a failure.
        if (requestID == 122) {

            userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                ToastTool.showToast("组合名称修改失败");
                return;
            }

            String strUserData = userData.getResult();

            if (strUserData != null && "1".equals(strUserData)) {
                ToastTool.showToast("组合名称修改成功");
                finish();
            } else {
                ToastTool.showToast("组合名称修改失败");
            }
        }else if(requestID == 211){
            userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                ToastTool.showToast("组合名称修改失败");
                return;
            }

            String strUserData = userData.getResult();

            if (strUserData != null && "1".equals(strUserData)) {
                ToastTool.showToast("组合名称修改成功");
                finish();
            } else {
                ToastTool.showToast("组合名称修改失败");
            }

        }else if (requestID == 260) {
            TradeForeignBasicData data = TradeForeignDataParseUtil.getBasicDate(result);
            // When the shared foreign-trade handler returns true it has dealt with the response.
            // Otherwise the error info is shown and the screen closes.
            if(ForeignTradeManager.handleBasicData(data,this,null)){
                return;
            }
            ToastTool.showToast(data.getErrorInfo());
            finish();
        }
    }
}
