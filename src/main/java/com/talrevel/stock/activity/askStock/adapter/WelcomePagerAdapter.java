/*
 * Pager of welcome guide pages, where each element of the pages list is itself a list of guide
 * items. Each page inflates a layout and shows the first title at position 0 and the second title
 * on every later page. It shows at most five of its items in a nested list, and taps on them go to
 * the supplied listener. The page view is added on creation, removed on destroy, and also serves
 * as the key object the pager tracks.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.AskStockDataGuideAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    private List pages;
    private Context context;
    private View.OnClickListener clickListener;

    public WelcomePagerAdapter(Context context, List data, View.OnClickListener clickListener) {
        this.context = context;
        this.pages = data;
        this.clickListener = clickListener;
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as the key, so an identity check matches them.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View guidePage = LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_guide_item, container, false);
        // The pager expects instantiateItem itself to add the page to the container.
        container.addView(guidePage);

        TextView title = (TextView) guidePage.findViewById(R.id.title);
        if (position == 0) {
            title.setText(context.getResources().getString(R.string.ask_stock_welcome_title_1));
        } else {
            title.setText(context.getResources().getString(R.string.ask_stock_welcome_title_2));
        }
        NoScrollRecyclerView recyclerView = (NoScrollRecyclerView) guidePage.findViewById(R.id.recyclerView);
        RecyclerListBaseAdapter adapter = new AskStockDataGuideAdapter(context, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List list = (List) pages.get(position);
        // Caps a page at five items: a page of 8 shows indices 0–4, and a page of 3 shows all 3.
        // subList returns a view of the page's list.
        list = list.size() > 5 ? list.subList(0, 5) : list;
        adapter.setDataList(list);
        recyclerView.setAdapter(adapter);
        return guidePage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed here is the view that instantiateItem returned, so removing it
        // detaches that page.
        container.removeView((View) object);
    }
}
