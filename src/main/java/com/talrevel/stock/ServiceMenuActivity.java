/*
 * Lists all services as a pull-to-refresh list of titled groups, with menu entries laid out two
 * per row. Each refresh sends two requests: 583 fetches the grouped menus, and 629 checks one
 * fixed course, setting hasCourse when its status is 2. buildViewItems flattens the groups into
 * header, pair, single and footer items. MenuAdapter renders these with one holder class per view
 * type. An item decoration adds space above headers and a 1-pixel divider under menu rows. A tap
 * reports some menu types to EventReporter and then opens the menu, sending type-after 106 to the
 * strategy ranking only when hasCourse is true.
 */
package com.talrevel.stock;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MyTabData;
import com.talrevel.stock.data.entity.MyTabData.Menu;
import com.talrevel.stock.data.entity.ServiceList;
import com.talrevel.stock.data.manager.MenuActionDispatcher;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.strategy.rank.StrategyRankActivity;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.vassonicwrapper.EventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMenuActivity extends SystemBasicShareActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through ServiceMenuActivity_ViewBinding, which fails
     * if the layout has no view with this id.
     */
    @BindView(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;

    private MenuAdapter adapter;

    /**
     * Written only by the 629 reply; it stays false until that reply arrives, so taps made earlier
     * always take the normal dispatch path.
     */
    private boolean hasCourse=false;

    private void openMenu(MyTabData.Menu entity){

        // Type-after 106 opens the strategy ranking only after a successful course check. Every
        // other menu, and 106 without the course, goes to the shared dispatcher.
        if (entity.getTypeAfter()==106&&hasCourse){
            StrategyRankActivity.start(ServiceMenuActivity.this);
        }else {
            MenuActionDispatcher.dispatchMenuAction(ServiceMenuActivity.this, entity);
        }
    }

    private void initViews() {
        titleNameView.setText("全部服务");
        mRecyclerView.getDrawingCache(false);
        mRecyclerView.setVerticalFadingEdgeEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        adapter = new MenuAdapter();
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // Pull-to-refresh calls onRefresh, which re-runs refreshData and so re-sends both
        // requests.
        mRecyclerView.setOnRefreshListener(this::onRefresh);
        mRecyclerView.forceToRefresh();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Color C7 paints the one-pixel line under each menu row.
            Drawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.C7));

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                // Single and pair rows reserve 1 px below them, the gap onDraw later fills with
                // the divider; headers and the footer reserve nothing there.
                if (parent.getAdapter().getItemViewType(pos) == MenuViewItem.TYPE_SINGLE || parent.getAdapter().getItemViewType(pos) == MenuViewItem.TYPE_PAIR) {
                    outRect.set(0, 0, 0, 1);
                }
                if (parent.getAdapter().getItemViewType(pos) == MenuViewItem.TYPE_HEADER) {
                    float density = view.getResources().getDisplayMetrics().density;
                    // Headers get 14.5 dp of space above them, truncated to whole pixels: at
                    // density 2.0 that is 29 px, and at 1.5 it is 21.75, cast down to 21.
                    int topOffset = (int) (density * 14.5);
                    outRect.set(0, topOffset, 0, 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                // Walks only the children currently attached. Each divider spans from x 0 to the
                // child's right edge, inside the 1 px band reserved by getItemOffsets.
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    int pos = parent.getChildLayoutPosition(view);
                    if (parent.getAdapter().getItemViewType(pos) == MenuViewItem.TYPE_SINGLE || parent.getAdapter().getItemViewType(pos) == MenuViewItem.TYPE_PAIR) {
                        dividerDrawable.setBounds(0, view.getBottom(), view.getRight(), view.getBottom() + 1);
                        dividerDrawable.draw(c);
                    }
                }
            }
        });
    }

    private void onRefresh() {
        refreshData();
    }

    /**
     * Every group adds its header even when it has no menus, and the footer is always appended
     * last, so the result is never empty.
     */
    private List<MenuViewItem> buildViewItems(List<ServiceList> serviceLists) {
        List<MenuViewItem> viewItemList = new ArrayList<>();
        for (ServiceList serviceList : serviceLists) {
            //一个分组
            viewItemList.add(MenuViewItem.createHeader(serviceList.getTypeName()));
            List<MyTabData.Menu> menuList = serviceList.getServicList();
            if (menuList == null || menuList.isEmpty()) {
                continue;
            }
            // Menus are paired in order. With 5 menus the loop yields pairs (0,1) and (2,3), then
            // stops at i=4 because 5 < 5 fails. The odd-size check then adds menu 4 as a single.
            for (int i = 0; i + 1 < menuList.size(); i += 2) {
                List<MyTabData.Menu> menuPair = new ArrayList<>();
                menuPair.add(menuList.get(i));
                menuPair.add(menuList.get(i + 1));
                viewItemList.add(MenuViewItem.createPair(menuPair));
            }
            if (menuList.size() % 2 != 0) {
                viewItemList.add(MenuViewItem.createSingle(menuList.get(menuList.size() - 1)));
            }
        }
        viewItemList.add(MenuViewItem.createFooter("更多精彩内容，敬请期待"));
        return viewItemList;
    }


    //判断是否报名
    private void requestCourseStatus(){
        // Sends the value from getUserTokenOrDevice together with the fixed course ID; the reply
        // is read in the 629 branch of updateViewData.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(629);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("courseId", "4373"));
        request.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(request);
    }

    private void requestServiceMenus() {
        // Request 583 carries only the user value; its reply holds the grouped menus parsed in
        // updateViewData.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(583);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        request.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void refreshData() {
        // Menus are queued before the course status. The course reply changes only hasCourse,
        // which is read on later taps rather than used to redraw the list.
        requestServiceMenus();
        requestCourseStatus();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_service_menu);
    }

    @Override
    protected void updateViewData(int requestID, String result) {

        if (requestID==583){
            // Ends the pull-to-refresh state before parsing, so even a reply that parses to
            // nothing stops the refresh indicator.
            mRecyclerView.refreshComplete();
            CommResponse<List<ServiceList>> response = (CommResponse<List<ServiceList>>) JsonHelper.getInstance().fromJson(result, new TypeToken<CommResponse<List<ServiceList>>>() {
            }.getType());
            // A failed parse or missing data returns early and keeps the items already shown.
            if (response == null || response.getData() == null) {
                return;
            }
            List<MenuViewItem> viewItemList = buildViewItems(response.getData());
            // Replaces the whole item list and redraws all rows; no partial update is attempted.
            adapter.setItems(viewItemList);
            adapter.notifyDataSetChanged();
        }else if (requestID==629){
            try {
                JSONObject jsonObject=new JSONObject(result);

                // hasCourse becomes true only when usercoursestatus.status is exactly 2. A missing
                // object, a missing status, any other value or a JSON error all set it back to
                // false.
                if (jsonObject.has("usercoursestatus")){
                    JSONObject data=jsonObject.getJSONObject("usercoursestatus");
                    if (data.has("status")){
                        if (data.getInt("status")==2){
                            hasCourse=true;
                        }else{
                            hasCourse=false;
                        }
                    }else {
                        hasCourse=false;
                    }

                }else {
                    hasCourse=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hasCourse=false;
            }
        }

    }

    //=======================Model===========================================
    static class MenuViewItem {
        /**
         * View type codes shared by the adapter and the item decoration. data holds a String for
         * header and footer, a Menu for single, and a two-element Menu list for pair, and the
         * holders cast it accordingly.
         */
        public static int TYPE_HEADER = 0;
        public static int TYPE_SINGLE = 1;
        public static int TYPE_PAIR = 2;
        public static int TYPE_FOOTER = 3;
        public int viewType;
        public Object data;

        public static MenuViewItem createFooter(String text) {
            MenuViewItem item = new MenuViewItem();
            item.viewType = TYPE_FOOTER;
            item.data = text;
            return item;
        }

        public static MenuViewItem createHeader(String text) {
            MenuViewItem item = new MenuViewItem();
            item.viewType = TYPE_HEADER;
            item.data = text;
            return item;
        }

        public static MenuViewItem createSingle(Menu entity) {
            MenuViewItem item = new MenuViewItem();
            item.viewType = TYPE_SINGLE;
            item.data = entity;
            return item;
        }

        /**
         * The list must have two entries, because PairViewHolder reads indexes 0 and 1.
         */
        public static MenuViewItem createPair(List<Menu> twoEntity) {
            MenuViewItem item = new MenuViewItem();
            item.viewType = TYPE_PAIR;
            item.data = twoEntity;
            return item;
        }
    }

    //======================RecyclerView====================================
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        private List<MenuViewItem> items;

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any view type other than header, single or pair gets a footer holder.
            if (viewType == MenuViewItem.TYPE_HEADER) {
                return new LabelViewHolder(viewGroup);
            } else if (viewType == MenuViewItem.TYPE_SINGLE) {
                return new SingleViewHolder(viewGroup);
            } else if (viewType == MenuViewItem.TYPE_PAIR) {
                return new PairViewHolder(viewGroup);
            } else {
                return new FooterViewHolder(viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int i) {
            holder.bind(items.get(i));
        }

        @Override
        public int getItemCount() {
            // Reports zero until the first 583 reply sets items.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        public void setItems(List<MenuViewItem> items) {
            this.items = items;
        }

        public List<MenuViewItem> getItems() {
            return items;
        }

        abstract class MenuViewHolder extends RecyclerView.ViewHolder {

            public MenuViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bind(final MenuViewItem item);

            //统计按钮点击数量
            protected void reportMenu(Menu entity) {
                // Only types 3, 112, 113 and 114 are reported, using the menu's value as the event
                // name. A NumberFormatException from the getters or the reporter is printed, so
                // the caller still opens the menu.
                try {
                    int type = entity.getType();
                    if (type == 3 || type == 114 || type == 113 || type == 112) {
                        EventReporter.reportEvent(entity.getValue());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        class LabelViewHolder extends MenuViewHolder {
            static final int LAYOUT_ID = R.layout.chat_live_tab_unplay_label;

            private TextView labelName;
            private TextView moreView;
            private View divider;

            public LabelViewHolder(ViewGroup viewGroup) {
                // Reuses the chat label layout. It recolours the divider with C12, hides the more
                // link, and uses 14 sp text with the default typeface.
                super(LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_ID, viewGroup, false));
                labelName = itemView.findViewById(R.id.label_name);
                moreView = itemView.findViewById(R.id.label_more_tv);
                divider = itemView.findViewById(R.id.viewLabel);
                divider.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.C12));
                moreView.setVisibility(View.GONE);
                labelName.setTextSize(14);
                labelName.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void bind(final MenuViewItem dataItem) {
                // Header data is the group's type name string set by createHeader.
                String label = dataItem.data.toString();
                labelName.setText(label);
            }
        }

        class SingleViewHolder extends MenuViewHolder {
            static final int LAYOUT_ID = R.layout.service_menu_item;
            private TextView titleView;
            private TextView descView;
            private ImageView iconView;

            public SingleViewHolder(ViewGroup viewGroup) {
                super(LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_ID, viewGroup, false));
                titleView = itemView.findViewById(R.id.text1);
                descView = itemView.findViewById(R.id.text2);
                iconView = itemView.findViewById(R.id.iconImg);
            }

            private void onItemClick(Menu entity, View view) {
                reportMenu(entity);
                openMenu(entity);
            }

            @Override
            public void bind(final MenuViewItem dataItem) {
                final Menu entity = (Menu) dataItem.data;
                titleView.setText(entity.getTitle());
                descView.setText(entity.getDesc());
                CommonUtils.loadImage(entity.getIconUrl(), iconView, 0);
                // The listener is replaced on every bind, so a recycled holder opens the menu it
                // shows now. Each click reports first and then opens.
                itemView.setOnClickListener(view -> onItemClick(entity, view));
            }
        }

        class PairViewHolder extends MenuViewHolder {
            static final int LAYOUT_ID = R.layout.service_menu_item_two;
            private View leftContainer;
            private View rightContainer;
            private TextView leftTitle;
            private TextView leftDesc;
            private ImageView leftIcon;
            private TextView rightTitle;
            private TextView rightDesc;
            private ImageView rightIcon;

            public PairViewHolder(ViewGroup viewGroup) {
                super(LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_ID, viewGroup, false));
                leftContainer = itemView.findViewById(R.id.menu_type_left);
                leftTitle = leftContainer.findViewById(R.id.text1);
                leftDesc = leftContainer.findViewById(R.id.text2);
                leftIcon = leftContainer.findViewById(R.id.iconImg);
                rightContainer = itemView.findViewById(R.id.menu_type_right);
                rightTitle = rightContainer.findViewById(R.id.text1);
                rightDesc = rightContainer.findViewById(R.id.text2);
                rightIcon = rightContainer.findViewById(R.id.iconImg);
            }

            private void onLeftClick(Menu leftMenu, View view) {
                reportMenu(leftMenu);
                openMenu(leftMenu);
            }

            private void onRightClick(Menu rightMenu, View view) {
                reportMenu(rightMenu);
                openMenu(rightMenu);
            }

            @Override
            public void bind(final MenuViewItem dataItem) {
                // The two halves are filled and wired separately, and each side's click reports
                // and opens only its own menu.
                List<Menu> twoEntityList = (List<Menu>) dataItem.data;
                Menu leftMenu = twoEntityList.get(0);
                Menu rightMenu = twoEntityList.get(1);
                leftTitle.setText(leftMenu.getTitle());
                leftDesc.setText(leftMenu.getDesc());
                rightTitle.setText(rightMenu.getTitle());
                rightDesc.setText(rightMenu.getDesc());
                CommonUtils.loadImage(leftMenu.getIconUrl(), leftIcon, 0);
                CommonUtils.loadImage(rightMenu.getIconUrl(), rightIcon, 0);
                leftContainer.setOnClickListener(view -> onLeftClick(leftMenu, view));
                rightContainer.setOnClickListener(view -> onRightClick(rightMenu, view));
            }
        }

        class FooterViewHolder extends MenuViewHolder {
            static final int LAYOUT_ID = R.layout.service_menu_item_more;
            public FooterViewHolder(ViewGroup viewGroup) {
                super(LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_ID, viewGroup, false));
            }

            @Override
            public void bind(final MenuViewItem dataItem) {
                // The footer layout's root view must itself be a TextView, since itemView is cast
                // to one directly.
                TextView textView = ((TextView) itemView);
                textView.setText(dataItem.data.toString());
            }
        }
    }

}
