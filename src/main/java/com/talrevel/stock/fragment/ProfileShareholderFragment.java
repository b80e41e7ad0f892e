/*
 * Displays shareholder tables in a list whose first row holds column titles and whose other rows
 * come from the tab selected in a header strip. Data arrives through showProfileData, which fills
 * the header title and tab strip and calls updateDataList to rebuild the rows for the selected
 * tab; each tab click rebuilds them again. The type argument, read in onFirstVisible before the
 * adapter exists, picks five columns for type 3 and four otherwise. onFirstVisible must run before
 * showProfileData, because it creates the adapter and header views that showProfileData uses.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareholderFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Last data passed to showProfileData, possibly null; it is kept so onFragmentResume can apply
     * it again.
     */
    ProfileItemData profileData;
    String[] titles;
    private class ShareholderAdapter extends RecyclerListBaseAdapter {
        ShareholderAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Each item's row supplies one string per column, so it needs at least four entries,
            // or five when type is 3.
            ProfileItemData itemData = (ProfileItemData) this.mDataList.get(position);
            String[] row = itemData.getRow();
            ShareholderViewHolder viewHolder = (ShareholderViewHolder) holder;
            viewHolder.anchorLine.setVisibility(0);
            // Position 0 is the title row added by updateDataList and is coloured C4; data rows
            // use C1.
            if (position == 0) {
                viewHolder.tab0.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C4));
                viewHolder.tab1.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C4));
                viewHolder.tab2.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C4));
                viewHolder.tab3.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C4));
            } else {
                viewHolder.tab0.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C1));
                viewHolder.tab1.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C1));
                viewHolder.tab2.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C1));
                viewHolder.tab3.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C1));
            }
            // Type 3 also fills and colours the fifth column, then returns, skipping the
            // four-column path below.
            if (ProfileShareholderFragment.this.type == 3) {
                viewHolder.tab0.setText(row[0]);
                viewHolder.tab1.setText(row[1]);
                viewHolder.tab2.setText(row[2]);
                viewHolder.tab3.setText(row[3]);
                viewHolder.tab4.setText(row[4]);
                if (position == 0) {
                    viewHolder.tab4.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C4));
                    return;
                } else {
                    viewHolder.tab4.setTextColor(ProfileShareholderFragment.this.baseActivity.getResColor(R.color.C1));
                    return;
                }
            }
            viewHolder.tab0.setText(row[0]);
            viewHolder.tab1.setText(row[1]);
            viewHolder.tab2.setText(row[2]);
            viewHolder.tab3.setText(row[3]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout chosen here must match the type checks in onBindViewHolder and the view
            // holder, because tab4 is looked up only for type 3.
            return ProfileShareholderFragment.this.type == 3 ? new ShareholderViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.profile_column_five_item, parent, false)) : new ShareholderViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.profile_column_four_item, parent, false));
        }

        class ShareholderViewHolder extends RecyclerView.ViewHolder {
            View anchorLine;
            final View rootView;
            TextView tab0;
            TextView tab1;
            TextView tab2;
            TextView tab3;
            TextView tab4;

            public ShareholderViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.anchorLine = itemView.findViewById(R.id.anchor_line);
                this.tab0 = (TextView) itemView.findViewById(R.id.tv_tab0);
                this.tab1 = (TextView) itemView.findViewById(R.id.tv_tab1);
                this.tab2 = (TextView) itemView.findViewById(R.id.tv_tab2);
                this.tab3 = (TextView) itemView.findViewById(R.id.tv_tab3);
                // The fifth column only exists in the five-column layout
                if (ProfileShareholderFragment.this.type == 3) {
                    this.tab4 = (TextView) itemView.findViewById(R.id.tv_tab4);
                }
            }
        }
    }

    View headerView;
    TextView headerTitle;
    LayoutInflater inflater;
    private ShareholderAdapter shareholderAdapter;
    private int type;
    ProfileTabTitleView tabTitleView;
    int selectedTab = 0;

    public static ProfileShareholderFragment newInstance(int type) {
        ProfileShareholderFragment fragment = new ProfileShareholderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateDataList() {
        List<ProfileItemData> profileItemData = new ArrayList<>();
        // Copies the selected tab's rows into a fresh list; profileData must be non-null and
        // selectedTab must be within its list.
        profileItemData.addAll(this.profileData.getList().get(this.selectedTab).getList());
        this.titles = this.profileData.getTitles();
        // The first row holds the column titles
        ProfileItemData titles = new ProfileItemData();
        titles.setRow(this.titles);
        profileItemData.add(0, titles);
        this.shareholderAdapter.setDataList(profileItemData);
    }

    public boolean isFirstPage() {
        // Counts only the inner adapter's rows, not the header added to the wrapping adapter, so
        // this stays true until a data list has been set.
        return this.shareholderAdapter.getItemCount() <= 0;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // type must be set before the adapter creates view holders, because both the layout choice
        // and the tab4 lookup read it.
        this.type = getArguments().getInt("type");
        this.recyclerView.setFocusableInTouchMode(false);
        this.shareholderAdapter = new ShareholderAdapter(getContext());
        this.adapter = new LRecyclerViewAdapter(this.shareholderAdapter);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more is off, so the list never asks for further pages.
        this.recyclerView.setLoadMoreEnabled(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.inflater = LayoutInflater.from(getContext());
        this.headerView = this.inflater.inflate(R.layout.profile_shareholder_frag_header, null);
        this.headerTitle = (TextView) this.headerView.findViewById(R.id.tv_column_title);
        this.tabTitleView = (ProfileTabTitleView) this.headerView.findViewById(R.id.pptTabView);
        // The header starts hidden (8 is View.GONE) and is shown only once data with a non-empty
        // list arrives.
        this.headerView.setVisibility(8);
        this.adapter.addHeaderView(this.headerView);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reapplies the stored data while no rows are shown yet. With null or empty profileData
        // this only stores it again, and the header stays hidden.
        if (isFirstPage()) {
            showProfileData(this.profileData);
        }
    }

    public void showProfileData(final ProfileItemData itemData) {
        // Stored before the check, so null or empty data replaces the previous value but leaves
        // the current rows and header as they are.
        this.profileData = itemData;
        if (itemData != null && !CommonUtils.isEmpty(itemData.getList())) {
            this.headerTitle.setText(itemData.getName());
            ArrayList<String> tabs = new ArrayList<>();
            for (ProfileItemData itemData2 : itemData.getList()) {
                tabs.add(itemData2.getTab());
            }
            // Falls back to the first tab when the new data has fewer tabs: a previous selection
            // of 2 with only two tabs resets to 0.
            if (this.selectedTab >= tabs.size()) {
                this.selectedTab = 0;
            }
            // Selecting a tab rebuilds the rows for that tab. The current selectedTab is kept when
            // still in range and passed back in as the initial selection.
            this.tabTitleView.setTabTitles(tabs, this.selectedTab, new ProfileTabTitleView.TabSelectListener() {
                @Override
                public void onTabSelected(int tabIndex) {
                    ProfileShareholderFragment.this.selectedTab = tabIndex;
                    if (!CommonUtils.isEmpty(itemData.getList())) {
                        ProfileShareholderFragment.this.updateDataList();
                    }
                }
            });
            // Builds the rows for the current tab at once, without waiting for a tab click, then
            // reveals the header (0 is View.VISIBLE).
            updateDataList();
            this.headerView.setVisibility(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    /**
     * Row clicks, refreshes and request results are not handled here; rows change only through
     * showProfileData.
     */
    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void pullDownRefresh() {
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    public void updateViewData(int requestID, String load, String other) {
    }
}
