/*
 * Binds a list row that holds a nested vertical RecyclerView of hot courses and handles taps on
 * each course's two buttons. Every bind builds a new LinearLayoutManager and FindHotCourseAdapter
 * over the row's content. It also registers this provider as the inner adapter's child-click
 * listener. A live-button tap opens the text live room for the course's user id. A course-button
 * tap opens WebActivity on the course's afterbuy url and then reports that url.
 */
package com.talrevel.stock.activity.main.fragment.find.top.provider;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.top.FindHotCourseAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.FindDataResponse;
import com.talrevel.stock.data.entity.FindMultipleWrapperEntity;
import com.talrevel.vassonicwrapper.EventReporter;

import java.util.List;

public class HotCourseProvider extends BaseItemProvider<FindMultipleWrapperEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private SystemBasicActivity context;

    public HotCourseProvider(SystemBasicActivity context){
        this.context = context;
    }
    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.find_hot_course_item_and_label;
    }

    @Override
    public void convert(BaseViewHolder holder, FindMultipleWrapperEntity data, int position) {
        // This cast is unchecked. The wrapper content must be a list of HotCourse, or the code
        // fails later where elements are read as HotCourse.
        List<FindDataResponse.HotCourse> hotCourseList = (List)data.getContent();
        RecyclerView recyclerView = holder.getView(R.id.course_recycler);
        // mContext is the context field that the library sets on the provider, and it is used here
        // only for layout. Navigation uses the activity held in context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
       FindHotCourseAdapter hotCourseAdapter =  new FindHotCourseAdapter(hotCourseList);

       hotCourseAdapter.setOnItemChildClickListener(this);
       recyclerView.setAdapter(hotCourseAdapter);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // getItem yields null for a position outside the inner list, and the null check then
        // ignores the tap.
        FindDataResponse.HotCourse  hotCourse = (FindDataResponse.HotCourse)adapter.getItem(position);
        if(hotCourse != null){
            if(view.getId() == R.id.liveButton){
                LiveManager.moveToTextLive(context,hotCourse.getUserid(),null,0);
            }else if(view.getId() == R.id.courseButton){
                // The url, request id -1 and type 1 travel with the request to WebActivity. The
                // report is sent after the navigation call.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUrl(hotCourse.getAfterbuy());
                requestContext.setRequestID(-1);
                requestContext.setType(1);
                context.moveNextActivity(WebActivity.class,requestContext);
                EventReporter.report(hotCourse.getAfterbuy());
            }
        }
    }


}
