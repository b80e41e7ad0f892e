/*
 * Shows a pull-to-refresh list of fund portfolios for one chosen period type, with a header that
 * holds an image, a tip link and a type menu, and a footer that holds company text and two links.
 * onCreate runs initView, then initData, then refreshData. refreshData queues request 374 with the
 * current selectedType. updateViewData parses the reply to that request, ignores replies for
 * another type, stores the list in combinationList and fills the header and footer. Choosing an
 * entry in the popup menu sends a message to menuHandler, which updates menuIndex and selectedType
 * and requests again. CombinationAdapter draws its rows from the same combinationList that
 * updateViewData replaces.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundMoreUniteResponse;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.OptionPopupHelper;

import java.util.ArrayList;
import java.util.List;

public class FundUniteListNewActivity extends SystemBasicListActivity implements View.OnClickListener {
    private int selectedType;//请求分类数据
    private String tipUrl;//顶部提示跳转链接
    private String questionUrl;//常见问题了解详情跳转链接
    private String actionUrl;//查看合格投资人跳转链接

    /**
     * Replaced as a whole by each accepted reply and read by CombinationAdapter; while it is null
     * the adapter reports zero rows.
     */
    private List<FundSelectItem> combinationList;

    private View noFoundContainer;
    private TextView noFoundText;

    private LayoutInflater inflater;
    private CombinationAdapter adapter;


    private View headerView;
    private View headerContent;
    private ImageView headerImage;
    private TextView headerTitle;
    private TextView headerRight;
    private ImageView headerLeftIcon;

    private TextView menuLeftText;
    private TextView menuRightText;
    /**
     * The down arrow shows while the type popup is closed and the up arrow while it is open.
     */
    private Drawable downDrawable;
    private Drawable upDrawable;

    private View footerView;
    private View footerContent;
    private TextView companyNameText;
    private TextView bankText;
    private TextView checkQualificationText;
    private TextView questionText;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_unite_list_new);
    }

    /**
     * Must run before initData, which writes into menuRightText, headerTitle and the other views
     * looked up here.
     */
    private void initView() {

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = findViewById(R.id.tv_no_found);

        inflater = LayoutInflater.from(this);
        // header
        headerView = inflater.inflate(R.layout.header_fund_unite_list_new, null);

        headerContent = headerView.findViewById(R.id.header_fund_unite_list);
        headerImage = headerView.findViewById(R.id.iv_header);
        headerTitle = headerView.findViewById(R.id.tv_common_header_title);
        headerRight = headerView.findViewById(R.id.tv_common_header_right);
        headerLeftIcon = headerView.findViewById(R.id.iv_common_header_left);
        menuLeftText = headerView.findViewById(R.id.tv_menu_left);
        menuRightText = headerView.findViewById(R.id.tv_menu_right);


        // footer
        footerView = inflater.inflate(R.layout.footer_fund_unite_list_new, null);
        footerContent = footerView.findViewById(R.id.footer_fund_unite_list);
        companyNameText = footerView.findViewById(R.id.tv_companyname);
        bankText = footerView.findViewById(R.id.tv_bank);
        checkQualificationText = footerView.findViewById(R.id.tv_check_qualification);
        questionText = footerView.findViewById(R.id.go_question);

        //view的点击事件
        headerLeftIcon.setOnClickListener(this);
        headerRight.setOnClickListener(this);
        checkQualificationText.setOnClickListener(this);
        questionText.setOnClickListener(this);
        menuRightText.setOnClickListener(this);



    }

    private void initData() {

        // Overwritten a few lines below by menuIndex, which starts at 3, so the first request
        // sends type "3".
        selectedType = 0 ;

        downDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
        upDrawable = getResources().getDrawable( R.drawable.xiala_jiaobiao_up );
        // setCompoundDrawables draws a drawable with the bounds it already has, so each arrow gets
        // bounds of its own minimum size here.
        if (downDrawable!=null)
        downDrawable.setBounds(0,0,downDrawable.getMinimumWidth(),downDrawable.getMinimumHeight());
        if (upDrawable!=null)
            upDrawable.setBounds(0,0,upDrawable.getMinimumWidth(),upDrawable.getMinimumHeight());

        selectedType = menuIndex;
        menuRightText.setText(this.menuItems[menuIndex]);
        menuRightText.setCompoundDrawables(null,null,downDrawable,null);

        headerTitle.setText("智能组合");
        headerTitle.setTextColor(getResColor(R.color.color_white));
        headerRight.setTextColor(getResColor(R.color.color_white));

        noFoundText.setText("暂时没有智能组合记录");
        combinationList = new ArrayList<>();

        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        adapter = new CombinationAdapter();

        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

        // Header and footer content stay hidden until showFundInfo receives a list.
        headerContent.setVisibility(View.GONE);
        footerContent.setVisibility(View.GONE);

    }


    /**
     * Called only for a reply whose type matches the current selection. It keeps the three link
     * URLs for onClick, shows the header and footer, and tells the adapter to redraw.
     */
    private void showFundInfo(FundMoreUniteResponse responseData){

        headerRight.setText(responseData.getTipText());
        questionText.setText(responseData.getQuestion());
        CommonUtils.loadImage(responseData.getImgUrl(), headerImage,
                R.drawable.bbs_img_default_rect);
        tipUrl = responseData.getTipUrl();
        questionUrl = responseData.getQuestionUrl();
        actionUrl = responseData.getUrl();

        companyNameText.setText(responseData.getName());
        bankText.setText(responseData.getSubname());
        checkQualificationText.setText(responseData.getText());
        headerContent.setVisibility(View.VISIBLE);
        footerContent.setVisibility(View.VISIBLE);

            // Makes the adapter read the combinationList that updateViewData has just assigned.
            adapter.notifyDataSetChanged();

        setEnd();


    }

    /**
     * Sends a single "type" parameter holding selectedType as text, e.g. 2 becomes "2". The id 374
     * is the one updateViewData checks for.
     */
    private void requestData() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("type",selectedType+""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(374);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        if (requestID == 374){

            FundMoreUniteResponse responseData = CommonResolver.fromJson4(resultStr,FundMoreUniteResponse.class);

            // If the reply fails to parse or has no list, the whole list, header and footer
            // included, is hidden, and only the empty-state container stays visible.
            if (responseData == null){

                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }

            if (responseData.getCombinationData() == null){
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                return;
            }
            // Drops a reply that is out of date. For example, if the user switches from type 3 to
            // type 1 while a type 3 request is still running, its selType "3" does not equal "1"
            // and the reply is ignored.
            if (!(String.valueOf(selectedType)).equals(responseData.getSelType()))
            {
                return;
            }
            List<FundSelectItem> data = responseData.getCombinationData();
            combinationList = data;
            // An empty list also shows the empty state, but keeps the list and its header visible.
            if (combinationList != null && combinationList.size() > 0){
                pullRefreshList.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.GONE);
                showFundInfo(responseData);
            }else {
                pullRefreshList.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.VISIBLE);
                showFundInfo(responseData);
            }


        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Loads no more pages, because one request returns the whole list.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * Left empty because each row sets its own click listener in getView.
     */
    @Override
    protected void itemClick(int position) {

    }

    /**
     * Uses the shared combinationList and the activity's inflater, so it only works after initView
     * and initData have run.
     */
    class CombinationAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return combinationList == null ? 0 : combinationList.size();
        }

        @Override
        public Object getItem(int position) {
            return combinationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            CombinationViewHolder holder;
            // A new row inflates its views once and keeps them in a holder stored as the view's
            // tag; a recycled row gets the holder back from that tag.
            if (convertView==null){

                holder = new CombinationViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_unite_list_new,null);
                holder.yieldValue = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.yieldLabel = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.tacticsText = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.startMoneyText = (TextView) convertView.findViewById(R.id.tv_right3);
                holder.colorContainer = convertView.findViewById(R.id.color_container);
                holder.leftContainer = convertView.findViewById(R.id.left_container);
                holder.tagsContainer = convertView.findViewById(R.id.ll_tags_container);
                convertView.setTag(holder);
            }else {
                holder = (CombinationViewHolder) convertView.getTag();
            }
            // Background colours cycle by position: 0 red, 1 yellow, 2 blue, then 3 red again.
            int number = pos % 3;
            if (number == 0){
                holder.colorContainer.setBackgroundResource(R.drawable.fund_group_red);
            }else if (number == 1){
                holder.colorContainer.setBackgroundResource(R.drawable.fund_group_yellow);
            }else {
                holder.colorContainer.setBackgroundResource(R.drawable.fund_group_blue);
            }
            final FundSelectItem item = combinationList.get(pos);

            if (!CommonUtils.isEmpty(item.getName())){
                holder.nameText.setText(item.getName());
            }
            if (!CommonUtils.isEmpty(item.getTactics())){
                holder.tacticsText.setText(item.getTactics());
            }
            // For a yield of "+12.5%", the text "12.5%" is passed with the substring "12.5" and
            // size 22. For "-3.1%", the text stays "-3.1%" and the substring is "3.1".
            holder.yieldValue.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getYield().replace("+",""),item.getYield()
                    .replace("+","").replace("%","").replace("-",""), 22));
            holder.yieldLabel.setText(item.getYieldText());
            holder.startMoneyText.setText(item.getStartMoney());
            holder.tagsContainer.setVisibility(View.GONE);
            // Replaces the item's tags with a single entry, its start money, before tag views are
            // added into the hidden container.
            List<String> list = new ArrayList<>();
            list.add(item.getStartMoney());
            item.setTags(list);
            StockDisplayUtils.addTagViews(FundUniteListNewActivity.this, item.getTags(), holder.tagsContainer,0);
            // A new listener is set on every bind, so that a recycled row opens the fID of the
            // item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FundPageNavigator.openAuthPortfolio(item.getfID());
                }
            });

            return convertView;
        }


    }
    /**
     * Holds the row's views so that getView avoids calling findViewById again for recycled rows.
     */
    class CombinationViewHolder{

        TextView tacticsText;//投资策略
        TextView nameText;
        TextView startMoneyText;
        RelativeLayout colorContainer;
        LinearLayout leftContainer;
        LinearLayout tagsContainer;
        TextView yieldValue;
        TextView yieldLabel;
    }





    //顶部弹出的类型选择
    private String[] menuItems = new String[]{"近一月", "近三月", "年化收益", "成立以来"};
    private int menuIndex = 3;

    @SuppressLint("HandlerLeak")
    Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    menuIndex = 0;
                    menuRightText.setText(menuItems[menuIndex]);

                    break;
                }
                case 1: {
                    menuIndex = 1;
                    menuRightText.setText(menuItems[menuIndex]);
                    break;
                }
                case 2: {
                    menuIndex = 2;
                    menuRightText.setText(menuItems[menuIndex]);
                    break;
                }
                case 3: {
                    menuIndex = 3;
                    menuRightText.setText(menuItems[menuIndex]);
                    break;
                }

                case -2:{
                    // popup closed without a selection: only restore the arrow
                    menuRightText.setCompoundDrawables(null,null,downDrawable,null);
                    return;
                }
            }


            // Runs after every selection, even when the same entry is picked again, so the list
            // always reloads and the arrow points down again.
            selectedType = menuIndex;
            menuRightText.setCompoundDrawables(null,null,downDrawable,null);
            refreshData();
        }
    };


    /**
     * Each link opens a web page whose title is the current text of a view: the header title for
     * the tip link, and the tapped text itself for the other two links.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_common_header_left:
                finish();
                break;
            case R.id.tv_common_header_right://顶部提示跳转
                FundPageNavigator.openWebPage(headerTitle.getText().toString(),tipUrl);
                break;
            case R.id.tv_check_qualification://跳转满足条件
                FundPageNavigator.openWebPage(checkQualificationText.getText().toString(),actionUrl);
                break;
            case R.id.go_question://跳转常见问题
                FundPageNavigator.openWebPage(questionText.getText().toString(),questionUrl);
                break;
            case R.id.tv_menu_right://跳转显示切换类型弹窗
                // The arrow flips up before the popup opens; menuHandler flips it back down when
                // an entry is chosen or when it receives -2.
                menuRightText.setCompoundDrawables(null,null,upDrawable,null);
                OptionPopupHelper optionPopupHelper = new OptionPopupHelper(this,menuRightText,menuHandler,menuItems,menuIndex);
                optionPopupHelper.showAsDropDown();
                break;

        }
    }
}
