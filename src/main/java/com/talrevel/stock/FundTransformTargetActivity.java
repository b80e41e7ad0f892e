/*
 * Lists the funds the user can switch into, fetched page by page, and hands the chosen one back to
 * the screen that opened it. onCreate binds the views first and then builds the adapter and
 * footer. onResume and pull-down reset to page 1, and pull-up moves to the next page; both paths
 * send request 210. updateViewData replaces the rows on page 1 or appends them on later pages,
 * then shows the fee footer and redraws the list. Tapping a row or its button returns that entry
 * under "result" with RESULT_OK and closes the screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundTransformResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加转换目标基金窗口
 */
public class FundTransformTargetActivity extends SystemBasicListActivity{

    private PullToRefreshListView listView9;//列表

    /**
     * Inflated in initView and kept hidden until the first non-empty response arrives.
     */
    View footerView;//列表底部
    private LayoutInflater inflater;

    private TextView footerTipsView;

    //已解析数据
    private List<FundTransformResponse.FundTransformTargetData> targetList;

    /**
     * Assigned only in the row click handlers, just before the result is set and the screen
     * finishes.
     */
    private FundTransformResponse.FundTransformTargetData selectedTarget;

    //列表适配器
    private FundTargetAdapter targetAdapter;

    //当前刷新位置
    private int pageNo = 1;


    /**数据初始化*/
    private void initData(){
        titleRefreshBtn.setVisibility(View.GONE);
        // initFooterView uses footerView, so onCreate must call initView before initData or this
        // would throw.
        initFooterView();
        targetList = new ArrayList<>();
        titleNameView.setText("选择转入目标基金");
        targetAdapter = new FundTargetAdapter();
        listView9.setPullRefreshEnabled(true);
        // The footer is added before the adapter is set, since ListView on older Android versions
        // rejects footers added after setAdapter.
        listView.setAdapter(targetAdapter);
    }
    /**获取内容视图*/
    private void initView(){
        inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.footer_fund_transform_target,null);
        footerTipsView = (TextView) footerView.findViewById(R.id.tv_footer_tips);
        listView9 = (PullToRefreshListView) findViewById(R.id.listView9);
    }
    /**列表底部-----------------------------------------------------------------------------------------------------*/
    private void initFooterView(){
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }
    /**底部tips文字显示*/
    private void showTransformData(FundTransformResponse data){
        // The footer text is fixed, so the footer only becomes visible once a page with rows has
        // arrived.
        footerTipsView.setText("转换费=转出基金赎回费+转入转出基金\n原申购费率补差费");
        footerView.setVisibility(View.VISIBLE);
        setList();
        targetAdapter.notifyDataSetChanged();
    }
    /**需要实现-----------------------------------------------------------------------------------------------------*/
    //返回方法
    @Override
    protected void goBack() {
        Intent mIntent = new Intent();
        setResult(0,mIntent);
        finish();
        super.goBack();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, discarding any pages appended by
        // earlier pull-ups.
        refreshData();
    }

    //下拉刷新
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }
    //数据刷新
    @Override
    protected void refreshData() {
        pageNo = 1;
        requestData();
    }
    //上拉加载
    @Override
    protected void pullUpRefresh() {
        // pageNo is raised before the request is built, so after two pull-ups from a fresh load
        // the request carries page=3.
        pageNo += 1;
        requestData();
    }
    /**设置布局*/
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_transform_target);
    }

    //创建请求数据
    protected void requestData() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", initRequest.getStockCode()));
        // The page number is sent as a decimal string, and each page asks for 10 entries.
        list.add(new KeyValueData("page",pageNo+""));
        list.add(new KeyValueData("size","10"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // updateViewData handles the response only when it carries this same ID.
        requestContext.setRequestID(210);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    //更新数据
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if(requestID == 210){
            setEnd();
            FundTransformResponse response = GsonResponseParser.parseFundTransformResponse(result);
            if(response == null ){
                return;
            }
            if(response.getFundTransformTargetList() != null && response.getFundTransformTargetList().size() >0){
                // Page 1 swaps in the response's list object as the new backing list; later pages
                // extend it, so 10 rows plus a second page of 10 gives 20.
                if (pageNo == 1){//当刷新页数页数为1
                    pullRefreshList.setVisibility(View.VISIBLE);
                    targetList = response.getFundTransformTargetList();
                    setStart();
                }else {
                    targetList.addAll(response.getFundTransformTargetList());
                }
                showTransformData(response);
            }else {
                // An empty first page clears the rows and hides the list, while an empty later
                // page keeps the rows already shown.
                if(pageNo == 1){
                    targetList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                }
                setEnd();
            }
        } else {
            if (pageNo > 1){
                pageNo--;
            }
        }
    }


    //item点击
    @Override
    protected void itemClick(int position) {

    }

    //--------------------------------     列表适配器     ------------------------------------------//

    class FundTargetAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Returns 0 while no data has been parsed, so the list can be drawn before the first
            // response.
            return targetList == null ? 0 : targetList.size();
        }

        @Override
        public Object getItem(int position) {
            return targetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            FundTargetViewHolder holder = null;

            // A new row builds a holder once and stores it in the view's tag, and recycled rows
            // reuse it without further findViewById calls.
            if(convertView == null){
                holder = new FundTargetViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_target,null);
                holder.fundNameView = (TextView) convertView.findViewById(R.id.tv_fund_name);
                holder.fundCodeView = (TextView) convertView.findViewById(R.id.tv_fund_code);
                holder.transformRatioView = (TextView) convertView.findViewById(R.id.tv_transform_ratio);
                holder.redeemRatioView = (TextView) convertView.findViewById(R.id.tv_redeem_ratio);
                holder.transformButton = (TextView) convertView.findViewById(R.id.btn_transform);
                convertView.setTag(holder);
            } else {
                holder = (FundTargetViewHolder) convertView.getTag();
            }
            holder.fundNameView.setText(targetList.get(position).getFundName());
            holder.fundCodeView.setText("("+targetList.get(position).getFundCode()+")");
            holder.transformRatioView.setText(targetList.get(position).getConvertFee());
            holder.redeemRatioView.setText(targetList.get(position).getConvertFee());

            // Listeners are set again on every bind because a recycled row now shows a different
            // position, and the click must read the entry for that position.
            holder.transformButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTarget = targetList.get(position);
                    Intent intent = new Intent();
                    // The caller reads the selected entry from the "result" extra of the returned
                    // intent.
                    intent.putExtra("result",selectedTarget);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTarget = targetList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("result",selectedTarget);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            return convertView;
        }
    }

    class FundTargetViewHolder{
        TextView fundNameView;
        TextView fundCodeView;
        TextView transformRatioView;
        TextView redeemRatioView;
        TextView transformButton;
    }
}
