/*
 * Lists teachers in a tab. loadTabContent builds the recycler view with a divider decoration and
 * an adapter, then sends request 827 with the user token. The typed TeacherData result is handed
 * to the adapter. updateViewData handles result 46 by showing the parsed message and reloading the
 * list unless the result code is "-1". The adapter must exist before any list result arrives,
 * since showTeachers uses it directly.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.kotlinData.TeacherData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.find.TeachersActivity;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.zentalia.futures.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherListFragment extends RoomTabFragment {
	RecyclerView recyclerView;
    private TeachersActivity.TeacherAdapter adapter;

	private void refreshData() {
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		// The result is parsed into TeacherData and passed to showTeachers through the method
		// reference.
		RxHttpRequest.requestTyped(827,params,TeacherData.class,this::showTeachers);
	}

    private RecyclerView.ItemDecoration createItemDecoration(int padding) {
        // Both side margins use the given padding; loadTabContent passes 15dp converted to pixels.
        return new ItemDecorationBuilder(getContext())
                .listType(2)
                .middleSpace(1)
				.leftMargin(padding)
				.rightMargin(padding)
                .build();
    }

	private void showTeachers(TeacherData data) {
        adapter.setNewData(data.getData());
    }

	@Override
	protected void loadTabContent() {
		recyclerView = findView(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// Each call adds one more decoration to the same recycler view, so running this method
		// twice stacks the dividers.
		recyclerView.addItemDecoration(createItemDecoration(UIUtils.dp2px(15f)));
        adapter = new TeachersActivity.TeacherAdapter(mContext);
		recyclerView.setAdapter(adapter);
		refreshData();
	}


    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // The base class handles every request id before the check below.
        super.updateViewData(requestID, resultStr, tag);
        if (requestID == 46) {
            UserData userdata = UserResolver.parseUserAuth(resultStr);
            if (userdata != null)
                ToastTool.showToast(userdata.getMessage());
            // A null parse result counts as an empty string and still reloads; only an explicit
            // "-1" skips the reload.
            if (TextUtils.equals(userdata != null ? userdata.getResult() : "", "-1"))
                return;
            refreshData();
        }
    }
}
