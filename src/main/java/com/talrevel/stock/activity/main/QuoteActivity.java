/*
 * Hosts a quote screen whose tab buttons swap five market fragments in and out of one container.
 * Each fragment is created lazily on its first selection, and on later selections it is shown and
 * refreshed. Network responses come back through updateViewData and showUpdateToast, which route
 * or label them by request ID. The same tab index (0 to 4) is passed to SelectedManager for
 * highlighting and to setTabSelection, so the two stay in step. Pressing back twice within two
 * seconds closes the screen.
 */
package com.talrevel.stock.activity.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.fragment.HGTFrament;
import com.talrevel.stock.fragment.HKFragment;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.MyStockFragment;
import com.talrevel.stock.fragment.XSBFragment;
import com.talrevel.stock.tool.CommonUtils;

public class QuoteActivity extends SystemBasicSubActivity {



    private RelativeLayout myStockBtn;
    private RelativeLayout hsBtn;
    private RelativeLayout xsbBtn;
    private RelativeLayout hkBtn;
    private RelativeLayout hgtBtn;
    private RelativeLayout usBtn;
    private RelativeLayout globalBtn;
    private MyStockFragment mystockFragment;
    private HSFragment hsFragment;
    private XSBFragment xsbFragment;
    private HKFragment hkFragment;
    private HGTFrament hgtFrament;
    /**
     * Parallel arrays indexed by tab position: 0 my stocks, 1 HS, 2 HK, 3 HGT, 4 XSB. This is the
     * same order as the click handler's setSelected calls and the switch cases in setTabSelection,
     * so reordering one requires reordering all of them.
     */
    private int[] textIds=new int[]{R.id.myStockText,R.id.hsText,R.id.hkText,R.id.hgtText,R.id.xsbText};
    private int[]	lineIds=new int[]{R.id.myStockLine,R.id.hsLine,R.id.hkLine,R.id.hgtLine,R.id.xsbLine};

    private ImageView refreshImg;

    private FragmentManager fragmentManager;

    /**
     * Stays -1 until the first setTabSelection. refreshData reads it to decide which tab to
     * reload, and only 0 and 1 lead to a request there.
     */
    private int fragmentIndex=-1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quoteTitleName.setText("行情");
        titleSearchBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setOnClickListener(clickListener);

        refreshImg=(ImageView)findViewById(R.id.refreshImg);
        // The title refresh button shows an edit icon because its click branch opens the stock
        // editor rather than reloading data.
        refreshImg.setImageResource(R.drawable.stockedit);

        myStockBtn=(RelativeLayout)findViewById(R.id.quoteBtnMyStock);
        hsBtn=(RelativeLayout)findViewById(R.id.quoteBtnHS);
        usBtn=(RelativeLayout)findViewById(R.id.quoteBtnUS);
        globalBtn=(RelativeLayout)findViewById(R.id.quoteBtnGlobal);
        hkBtn=(RelativeLayout)findViewById(R.id.quoteBtnHKStock);
        hgtBtn=(RelativeLayout)findViewById(R.id.quoteBtnHgtStock);
        xsbBtn=(RelativeLayout)findViewById(R.id.quoteBtnXSBStock);

        hsBtn.setOnClickListener(clickListener);
        myStockBtn.setOnClickListener(clickListener);
        usBtn.setOnClickListener(clickListener);
        globalBtn.setOnClickListener(clickListener);
        hkBtn.setOnClickListener(clickListener);
        hgtBtn.setOnClickListener(clickListener);
        xsbBtn.setOnClickListener(clickListener);

        // This must be assigned before setTabSelection(0) below, because that call begins a
        // transaction on it. The call also guarantees mystockFragment is non-null from here on.
        fragmentManager = getSupportFragmentManager();

        SelectedManager.setActivity(this, textIds, lineIds);

        SelectedManager.setSelected(0);
        setTabSelection(0);

        showHideBtn();
        RequestManager.requestGetStock();

    }

    /**
     * Every market tab sets the restart-request flag, updates the highlight and switches
     * fragments. Only the my-stocks tab re-evaluates the title button through showHideBtn; the
     * other tabs always hide it, because its editor action applies to my stocks only.
     */
    View.OnClickListener clickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.quoteBtnMyStock){
                setReStartRequestBoo(true);
                SelectedManager.setSelected(0);
                setTabSelection(0);
                showHideBtn();
            }else if(id==R.id.quoteBtnHS){
                setReStartRequestBoo(true);
                SelectedManager.setSelected(1);
                setTabSelection(1);
                titleRefreshBtn.setVisibility(View.GONE);
            }else if(id==R.id.quoteBtnUS||id==R.id.quoteBtnGlobal){
                // 美股和全球按钮暂不响应
            }else if(id==R.id.quoteBtnHKStock){
                setReStartRequestBoo(true);
                SelectedManager.setSelected(2);
                setTabSelection(2);
                titleRefreshBtn.setVisibility(View.GONE);
            }else if(id==R.id.quoteBtnHgtStock){
                setReStartRequestBoo(true);
                SelectedManager.setSelected(3);
                setTabSelection(3);
                titleRefreshBtn.setVisibility(View.GONE);
            }else if(id==R.id.quoteBtnXSBStock){
                setReStartRequestBoo(true);
                SelectedManager.setSelected(4);
                setTabSelection(4);
                titleRefreshBtn.setVisibility(View.GONE);
            }else if(id==R.id.titleRefreshBtn){
               // Without a logged-in user the edit button does nothing. The list is cleared before
               // addAll so repeated visits do not accumulate duplicate entries in tempList. The
               // editor receives request ID -1 and the current user ID.
               if(UserManager.isExist()){
                   MyStockManager.tempList.clear();
                   MyStockManager.tempList.addAll(mystockFragment.getStockList());
                   ActivityRequestContext requestContext=new ActivityRequestContext();
                   requestContext.setRequestID(-1);
                   requestContext.setUserId(UserManager.userInfo.getUserId());
                   moveNextActivity(MyStockEditActivity.class, requestContext);
               }
            }
        }

    };

    /**
     * All existing fragments are hidden in the same transaction before the chosen one is added or
     * shown, so normally only one is visible at a time. A refresh on re-show happens only when
     * refreshRequestManager's activity is this QuoteActivity. An index outside 0 to 4 still
     * records fragmentIndex and commits, but leaves the container with nothing shown.
     */
    private void setTabSelection(int index){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        fragmentIndex=index;
        switch (index) {
            case 0:
                if (mystockFragment == null) {
                    // 如果为空，则创建一个并添加到界面上
                    mystockFragment = new MyStockFragment();
                    transaction.add(R.id.fragmentContent, mystockFragment);
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(mystockFragment);
                    // Logged-in users reload my stocks by user ID. Otherwise the locally kept list
                    // is sent as a string through requestStock2.
                    if(refreshRequestManager.getActivity() instanceof QuoteActivity){
                        if(UserManager.isExist()){
                            RequestManager.requestMyStock2(UserManager.userInfo.getUserId(),0,false);
                        }else{
                            RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
                        }
                    }
                }
                break;
            case 1:
                if (hsFragment == null) {
                    // 如果为空，则创建一个并添加到界面上
                    hsFragment = new HSFragment();
                    transaction.add(R.id.fragmentContent, hsFragment);
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(hsFragment);
                    // The HS tab reloads by queueing request ID 1, whose response updateViewData
                    // routes back to hsFragment.
                    if(refreshRequestManager.getActivity() instanceof QuoteActivity){
                        ActivityRequestContext requestContext=new ActivityRequestContext();
                        requestContext.setRequestID(1);
                        addRequestToRequestCache(requestContext);
                    }
                }
                break;
            case 2:
                if(hkFragment==null){
                    hkFragment=new HKFragment();
                    transaction.add(R.id.fragmentContent, hkFragment);
                }else{
                    transaction.show(hkFragment);
                    if(refreshRequestManager.getActivity() instanceof QuoteActivity){
                        hkFragment.refreshData();
                    }
                }
                break;
            case 3:
                if(hgtFrament==null){
                    hgtFrament=new HGTFrament();
                    transaction.add(R.id.fragmentContent, hgtFrament);
                }else{
                    transaction.show(hgtFrament);
                    if(refreshRequestManager.getActivity() instanceof QuoteActivity){
                        hgtFrament.refreshData();
                    }
                }
                break;
            case 4:
                if(xsbFragment==null){
                    xsbFragment=new XSBFragment();
                    transaction.add(R.id.fragmentContent, xsbFragment);
                }else{
                    transaction.show(xsbFragment);
                    if(refreshRequestManager.getActivity() instanceof QuoteActivity){
                        xsbFragment.refreshData();
                    }
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where a plain commit would throw an IllegalStateException.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null checks are needed because fragments exist only after their tab was first selected.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mystockFragment != null) {
            transaction.hide(mystockFragment);
        }
        if(hsFragment!=null) {
            transaction.hide(hsFragment);
        }
        if (hkFragment!= null) {
            transaction.hide(hkFragment);
        }
        if (hgtFrament!= null) {
            transaction.hide(hgtFrament);
        }
        if (xsbFragment!= null) {
            transaction.hide(xsbFragment);
        }
    }

    @Override
    protected void onResume() {
       super.onResume();
        SelectedManager.setActivity(this, textIds, lineIds);

        // On the first resume after onCreate, fragmentIndex is 0 and mystockFragment exists, so
        // this issues the initial my-stocks request.
        refreshData();
    }

    /**
     * Routes by ID: 1 goes to HS, 70 is parsed by MyStockDataParseUtil without any fragment, 32
     * and 47 go to my stocks, 154 to XSB, 152 to HK and 165 to HGT. Any other ID only reaches
     * super. The catch also absorbs a response for a tab whose fragment field is still null.
     */
    @Override
    public void updateViewData(int requestID, String resultStr) {
       super.updateViewData(requestID, resultStr);
        try{
            if(requestID==1){
                hsFragment.updateViewData(requestID,resultStr);
            }else if(requestID==70){
                MyStockDataParseUtil.parseGetStock(requestID,resultStr);
            }else if(requestID==32||requestID==47){
                mystockFragment.updateViewData(requestID,resultStr);
            }else if(requestID==154){
                xsbFragment.updateViewData(requestID,resultStr);
            }else if(requestID==152){
                hkFragment.updateViewData(requestID,resultStr);
            }else if(requestID==165){
                hgtFrament.updateViewData(requestID,resultStr);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a market label plus a result message and shows it in the title bar with a fade
     * animation rather than as a Toast. For example, a failed 152 reads "港股行情更新失败", while a
     * successful ID with no case, such as 70, gets no label and only "行情更新成功" plus the time. The
     * text is cleared after 1000 ms.
     */
    @Override
    public void showUpdateToast(boolean isSuccessBoo, int requestID) {
        StringBuffer sb=new StringBuffer();
        switch (requestID){
            case 1:
                sb.append("沪深市场");
                break;
            case 32:
                sb.append("自选股");
                break;
            case 47:
                sb.append("自选股");
                break;
            case 154:
                sb.append("新三板");
                break;
            case 152:
                sb.append("港股");
                break;
            case 165:
                sb.append("沪港通");
                break;
            default:
                break;

        }

        if(isSuccessBoo) {
            sb.append("行情更新成功");
            sb.append(CommonUtils.getTimeStr());
        }else{
            sb.append("行情更新失败");
        }
        quoteTitleInfo.setText(sb.toString());
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.alpha);
        quoteTitleInfo.startAnimation(animation);
        quoteTitleInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        },1000);
    }

    @Override
    protected void refreshData() {
        // Only the HS and my-stocks tabs are reloaded here. HK, HGT and XSB reload only when their
        // tab is re-selected.
        if(hsFragment!=null&&fragmentIndex==1){
            ActivityRequestContext requestContext=new ActivityRequestContext();
            requestContext.setRequestID(1);
            addRequestToRequestCache(requestContext);
        }else if(mystockFragment!=null&&fragmentIndex==0){
            if(UserManager.isExist()){
                RequestManager.requestMyStock2(UserManager.userInfo.getUserId(),0,false);
            }else{
                RequestManager.requestStock2(MyStockManager.getStockListString(0), false);
            }
        }
    }

    /**
     * Checks the fragments in the order HS, my stocks, XSB, HK, HGT, and redraws the list of the
     * first visible one only. Because setTabSelection hides the others, normally only one fragment
     * qualifies.
     */
    public void setRefresh(){
       if(hsFragment!=null&&hsFragment.isVisible()){
            hsFragment.setList();
        }else if(mystockFragment!=null&&mystockFragment.isVisible()){
            mystockFragment.setList();
        }else if(xsbFragment!=null&&xsbFragment.isVisible()){
            xsbFragment.setList();
        }else if(hkFragment!=null&&hkFragment.isVisible()){
            hkFragment.setList();
        }else if(hgtFrament!=null&&hgtFrament.isVisible()){
            hgtFrament.setList();
       }
    }

   /**
    * The edit entry in the title bar is offered only when UserManager reports a logged-in user.
    */
   private void showHideBtn(){
       if(UserManager.isExist()){
           titleRefreshBtn.setVisibility(View.VISIBLE);
       }else{
           titleRefreshBtn.setVisibility(View.GONE);
       }
   }

    //按两次返回退出程序
    private long mExitTime;

    /**
     * mExitTime starts at 0, so the first press always shows the hint and records the time. For
     * example, a first press at 10000 ms followed by a second at 11500 ms gives a difference of
     * 1500, which is at most 2000, so tradeCert is cleared and the activity finishes. A second
     * press at 12500 ms gives a difference of 2500, so the hint shows again and the timer
     * restarts. Returning true without calling super keeps the default back handling from running
     * for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                TradePzManager.tradeCert=null;
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
