/*
 * Feeds attention rows into a multi-type RecyclerView adapter. getViewType maps each TopicData's
 * dynamic-type string to one of the TYPE_ constants, and registerItemProvider registers the
 * providers that build each row layout. Providers receive the host activity so that rows can start
 * pages from it.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.BbsDynamicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.CourseTradeChanceProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.EmptyDynamicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.LiveDynamicProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.OrderTradeChanceProvider;
import com.talrevel.stock.activity.main.fragment.find.attention.providers.QuoteTradeChanceProvider;
import com.talrevel.stock.data.entity.TopicData;

import java.util.List;

public class FindAttentionAdapter extends MultipleItemRvAdapter<TopicData, BaseViewHolder> {
    private SystemBasicActivity hostActivity;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_DYNAMIC_TEXT = 0;
    public static final int TYPE_DYNAMIC_QUOTE = 1;
    public static final int TYPE_DYNAMIC_LIVE = 2;
    public static final int TYPE_DYNAMIC_ARTICLE = 3;
    public static final int TYPE_DYNAMIC_VIDEO = 4;
    public static final int TYPE_DYNAMIC_COURSE = 5;

    public FindAttentionAdapter(SystemBasicActivity hostActivity, @Nullable List<TopicData> data) {
        super(data);
        this.hostActivity = hostActivity;
        // finishInitialize runs registerItemProvider, so hostActivity has to be set on the line
        // above first; otherwise the providers would receive null.
        finishInitialize();
    }


    //按动态类型选择条目布局
    @Override
    protected int getViewType(TopicData data) {
        // The string literals are the receivers of equals, so a null type does not throw. A null
        // or unlisted type, such as "112", falls through to TYPE_UNKNOWN.
        String dynamicType = data.getDynamicType();
        if ("100".equals(dynamicType)) {
            return TYPE_DYNAMIC_TEXT;
        } else if ("101".equals(dynamicType) ||
                "102".equals(dynamicType) ||
                "105".equals(dynamicType) ||
                "106".equals(dynamicType) ||
                "107".equals(dynamicType) ||
                "109".equals(dynamicType) ||
                "108".equals(dynamicType)
                ) {
            // Seven type strings share the live layout; AttentionItemChildClickListener.openLive
            // picks the live, video or course target among them.
            return TYPE_DYNAMIC_LIVE;
        } else if ("103".equals(dynamicType) ||
                "104".equals(dynamicType)) {
            return TYPE_DYNAMIC_ARTICLE;
        } else if ("111".equals(dynamicType) ||
                "113".equals(dynamicType)
                ) {
            return TYPE_DYNAMIC_VIDEO;
        } else if ("110".equals(dynamicType)) {
            return TYPE_DYNAMIC_COURSE;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public void registerItemProvider() {
        // Six providers are registered, and EmptyDynamicProvider is the only one built without the
        // activity.
        mProviderDelegate.registerProvider(new BbsDynamicProvider(hostActivity));
        mProviderDelegate.registerProvider(new LiveDynamicProvider(hostActivity));
        mProviderDelegate.registerProvider(new CourseTradeChanceProvider(hostActivity));
        mProviderDelegate.registerProvider(new OrderTradeChanceProvider(hostActivity));
        mProviderDelegate.registerProvider(new QuoteTradeChanceProvider(hostActivity));
        mProviderDelegate.registerProvider(new EmptyDynamicProvider());
    }
}
