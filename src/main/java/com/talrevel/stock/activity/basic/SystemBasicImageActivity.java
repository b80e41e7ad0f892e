/*
 * Abstract base activity for a stock chart screen; subclasses supply data and the info bar.
 * onCreate copies the stock identity from initRequest, binds the three chart views and the bottom
 * buttons, then lays out the chart. New data enters through setImageEntity: a matching entity
 * (same stock code and image type) only refreshes the drawing, while any other entity clears the
 * cached state and redoes the layout. Layout has two stages: computeDrawRect sizes the whole
 * drawing area once and caches it in drawRect, and layoutChartRects splits it into four
 * sub-rectangles shared by the views. Setting drawRect to null is what forces the area to be
 * measured again.
 */
package com.talrevel.stock.activity.basic;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FundDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.StockTopicActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.StockTopicNumManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.tool.ToastTool;

public abstract class SystemBasicImageActivity extends SystemBasicScrollActivity{
	
	/**
	 * K线图形主对象
	 */
	protected IEntityData entityData;
	
	/**
	 * Cached drawing area, already inset by 1px; null means the next layout pass recomputes it and
	 * resizes the parent layouts.
	 */
	private Rect drawRect;
	
	protected WaterLineView waterLineView;
	
	/**
	 * 图形画布
	 */
	protected TimeImageView timeImageView;
	
	
	/**
	 * 标识线的面板
	 */
	protected IndexView indexView;
	/**
	 * 画布所在的父级布局
	 */
	protected FrameLayout imageFrameLayout;
	
	protected FrameLayout contentFrameLayout;
	
	protected LinearLayout imageLayout;
    /**
     * 横屏下的信息栏
     */
    protected RelativeLayout hQuoteInfoLayout;
    /**
     * 竖屏下的信息栏
     */
    protected RelativeLayout quoteInfoTitleLayout;
	
	protected LinearLayout bottomLayout;

	/**
	 * 横屏下底部栏按钮区域
	 */
    protected LinearLayout quoteBottomLayout;
    /**
     * 下单按钮（买入）
     */
	protected RelativeLayout buyStockBtn;
	/**
	 * 下单按钮（卖出）
	 */
	protected RelativeLayout sellStockBtn;
	/**
	 * 下单按钮（交易）
	 */
	protected RelativeLayout tradeBtn;
	/**
	 * 自选按钮
	 */
	protected RelativeLayout myStockBtn;
	/**
	 * 讨论按钮
	 */
	protected RelativeLayout talkStockBtn;
	/**
	 * 提醒按钮
	 */
	protected RelativeLayout alertStockBtn;
	
	/**
	 * 分享按钮
	 */
	protected RelativeLayout shareBtn;
	
    /**
     * 股票名
     */
    protected String stockName;
    /**
     * 股票代码
     */
    protected String stockCode;
    
    /**
     * OFCode
     */
    protected String innerCode;
    /**
     * 股票类型
     */
    protected String stockMark;
    
    /**
     * Copied from initRequest in onCreate; layout itself works on the grouped value from
     * StockDisplayUtils.timeTypeGroup, not on this field.
     */
    protected int timeType;
    
    /**
     * 自选文字
     */
    protected TextView myStockText;
    /**
     * 讨论区数目
     */
    protected TextView replyNum;
    
    /**
     * 自选图标
     */
    protected ImageView myStockAddImg;
	/**
	 * 关闭横屏界面按钮
	 */
    protected RelativeLayout hQuoteCloseBtn;
    /**
     * 买入按钮文字
     */
    protected TextView buyStockText;
    
    /**
     * 讨论区的红点
     */
    protected ImageView newReplyDot;
    
    /**
     * 2：全屏显示
     */
    protected int screenType = 1;
    
    public int fiveDetailsTextSize = 9;
    
    protected StockTopicNumData topicNumData;
    
    /**
     * Landscape width for the side info panel is reserved when isInfoVisible and isInfoEnabled are
     * both true, or when isForceInfo is true.
     */
    protected boolean isInfoVisible = false;
    
    protected boolean isInfoEnabled = true;
    
    protected boolean isForceInfo = false;
    
    /**
     * Passed into the request contexts; the close button sets it back to 1 and re-requests if it
     * was anything else.
     */
    protected int requestMode = 1;
	
	/**
	 * Returns true only when both are non-null and share stockCode and imageType; a current entity
	 * with no elements never matches a non-empty incoming one. For example, current of size 0 and
	 * incoming of size 120 with the same code gives false, so the caller clears and lays out
	 * again. The current entity's stockCode must be non-null, since equals is called on it.
	 */
	public static boolean imageEntityEquals(IEntityData current,IEntityData incoming)
	{
		
		if (current==null||incoming==null)
		{
			return false;
		}
		
		if (current.size()==0&&incoming.size()!=0)
		{
			return false;
		}
		
		if (current.stockCode().equals(incoming.stockCode())&&current.imageType() ==incoming.imageType())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

    /**
     * computeDrawRect reserves the landscape side-panel width only for layoutMode 1 or -1; for
     * timetype 1, a value of 0 skips the 85dp reserve.
     */
    protected int layoutMode = 1;
	
	/**
	 * When true, the landscape drawing width loses a further 111dp.
	 */
	protected boolean hasRightPanel = false;

	/**
	 * Set in onCreate from the quote image text dimension and in setFontSize; used to measure
	 * labels and padded font heights.
	 */
	private int textSize;

	/**
	 * Each of the four rectangles starts as a copy of drawRect, and then its edges are moved per
	 * time-type group. Example for group 0 in portrait at density 2, with drawRect (6,1,719,519):
	 * mMainRect1 spans 10..15, mVolRect1 starts at 709, the index rect spans 15..709 from top 5 to
	 * 519, and the x-axis rect has zero height at 519.
	 */
	private void layoutChartRects(int timetype)
	{
		Paint paint=new Paint();
		paint.setTextSize(textSize);
		drawRect=computeDrawRect(paint,timetype);
		Rect mMainRect1=new Rect(drawRect);
        Rect mVolRect1=new Rect(drawRect);
        Rect mIndexRect=new Rect(drawRect);
        Rect mXAxisRect=new Rect(drawRect);

		// In these groups the x-axis rect has zero height at the bottom, so the index area runs
		// down to drawRect.bottom; only landscape leaves a text line at the top.
		if (timetype == 0 || timetype == 18 || timetype == 19 || timetype == 22) {
            mMainRect1.left=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
            mMainRect1.right = mMainRect1.left+5;
            mVolRect1.left=drawRect.right-5;
            mVolRect1.right = drawRect.right;
            if(screenType==2){
                mIndexRect.top=StockDisplayUtils.paddedFontHeight(paint);
            }else{
                mIndexRect.top=5;
                mVolRect1.left=drawRect.right-(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
            }
            mXAxisRect.left=mMainRect1.right;
            mXAxisRect.top=drawRect.bottom;
            mXAxisRect.right=drawRect.right;
            mXAxisRect.bottom=drawRect.bottom;
            mIndexRect.left=mMainRect1.right;
            mIndexRect.right=mVolRect1.left;
            mIndexRect.bottom=mXAxisRect.top;
        }else if (timetype == 20||timetype == 21) {
            mMainRect1.right=5;
            mVolRect1.left=drawRect.right-(int)Math.ceil(10 * AppEnvironment.displayMetrics.density);
            mVolRect1.right = drawRect.right;
            if(screenType==2){
                mIndexRect.top=5;
                mMainRect1.right=measureMaxLabelWidth();
            }else{
                mIndexRect.top=5;
                mMainRect1.right=measureMaxLabelWidth();
            }
            mXAxisRect.left=mMainRect1.right;
            mXAxisRect.top=drawRect.bottom-StockDisplayUtils.paddedFontHeight(paint);
            mXAxisRect.right=drawRect.right;
            mXAxisRect.bottom=drawRect.bottom;
            mIndexRect.left=mMainRect1.right;
            mIndexRect.right=mVolRect1.left;
            mIndexRect.bottom=mXAxisRect.top;
        }else {
			mMainRect1.left=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
			mMainRect1.right = mMainRect1.left+5;
			mVolRect1.left=drawRect.right-5;
			mVolRect1.right = drawRect.right;
			mXAxisRect.left=mMainRect1.right;
			mXAxisRect.top=drawRect.bottom;
			mXAxisRect.right=mVolRect1.left;
            if(screenType==2){
                mIndexRect.top=StockDisplayUtils.paddedFontHeight(paint);
            }else{
                mIndexRect.top=5;
                mVolRect1.left=drawRect.right-(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
            }
			mIndexRect.left=mMainRect1.right;
			mIndexRect.right=mVolRect1.left;
			mIndexRect.bottom=mXAxisRect.top;
		}

        // Both chart views get the same rectangle objects; the index view needs only the index
        // area.
        waterLineView.setLayoutRects(mMainRect1,mVolRect1,mIndexRect,mXAxisRect);
        timeImageView.setLayoutRects(mMainRect1,mVolRect1,mIndexRect,mXAxisRect);
        indexView.setImageRect(mIndexRect);
	}

	/**
	 * 计算图形绘制区域并同步画布布局尺寸，结果缓存在drawRect中
	 */
	private Rect computeDrawRect(Paint paint,int timetype){
		// When drawRect is already cached, the paint and timetype arguments are ignored and the
		// old area is returned.
		if(drawRect==null){
			// Density is read below, so device info is loaded on demand if it has not been set up
			// yet.
			if(AppEnvironment.displayMetrics==null){
				AppEnvironment.initDeviceInfo(this);
			}
			int chartHeight=(int)Math.ceil(260 * AppEnvironment.displayMetrics.density);
			int chartWidth=AppEnvironment.screenWidth;
			if(screenType==2){
				int heightPixels=getResources().getDisplayMetrics().heightPixels;
				int widthPixels=getResources().getDisplayMetrics().widthPixels;
				int titleHeight=(int)Math.ceil(50 * AppEnvironment.displayMetrics.density);
				int infoHeight=getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);
				if(isBigFont()){
					infoHeight=getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height_bigfont);
				}
				// Only the first matching rule reduces the width. Folded market: 5dp. Side panel
				// or info shown, timetype not 1 or 23, layoutMode ±1: 125dp. Timetype 1 with
				// layoutMode not 0: 85dp. Otherwise, for a chart that is not full width: 5dp.
				if(ChartTypeManager.marketFolded&&timetype!=1){
					widthPixels-=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
				}else if((MarketTypeUtil.hasSidePanel(stockMark)||isInfoVisible&&isInfoEnabled||isForceInfo)&&timetype!=1&&timetype!=23
						&&(layoutMode==1||layoutMode==-1)){
					widthPixels-=(int)Math.ceil(120 * AppEnvironment.displayMetrics.density);
					widthPixels-=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
				}else if(timetype==1&&layoutMode!=0){
					widthPixels-=(int)Math.ceil(80 * AppEnvironment.displayMetrics.density);
					widthPixels-=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
				}else if(!MarketTypeUtil.isFullWidthChart(stockMark)){
					widthPixels-=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
				}
				// Height is screen height minus a 50dp title and the info bar, minus another 30dp
				// for full-width charts. Example at density 2 with 720px height and an 80px info
				// bar: 720-100-80 = 540.
				int imageHeight=MarketTypeUtil.isFullWidthChart(stockMark)
						?heightPixels-titleHeight-infoHeight-(int)Math.ceil(30 * AppEnvironment.displayMetrics.density)
						:heightPixels-titleHeight-infoHeight;
				int imageWidth=hasRightPanel?widthPixels-(int)Math.ceil(111 * AppEnvironment.displayMetrics.density):widthPixels;
				drawRect=new Rect(0,0,imageWidth,imageHeight);
			}else{
				// Portrait height is fixed at 260dp; the width loses 100dp when the side panel or
				// info is shown, and the left edge is padded 5dp unless the chart is full width.
				int leftPadding=(int)Math.ceil(5 * AppEnvironment.displayMetrics.density);
				if((!ChartTypeManager.marketFolded||timetype==1)
						&&(MarketTypeUtil.hasSidePanel(stockMark)||isInfoVisible&&isInfoEnabled||isForceInfo)&&timetype!=1&&timetype!=23){
					chartWidth-=(int)Math.ceil(100 * AppEnvironment.displayMetrics.density);
				}
				if(MarketTypeUtil.isFullWidthChart(stockMark)){
					drawRect=new Rect(0,0,chartWidth,chartHeight);
				}else{
					drawRect=new Rect(leftPadding,0,chartWidth,chartHeight);
				}
			}
			// The frame is sized to the area before the 1px inset, while imageLayout spans the
			// full screen width.
			imageFrameLayout.getLayoutParams().height=drawRect.height();
			imageFrameLayout.getLayoutParams().width=drawRect.width();
			imageLayout.getLayoutParams().height=drawRect.height();
			imageLayout.getLayoutParams().width=getResources().getDisplayMetrics().widthPixels;
			// Shrinks the cached area by 1px on each side, so drawing stays inside the frame that
			// was just sized.
			drawRect.inset(1,1);
		}
		return drawRect;
	}
	
	/**
	 * Measured width plus 2px; null or empty text yields just the 2px.
	 */
	private int measureTextWidth(String str){
		if(str==null||"".equals(str)){
			return 2;
		}else{
            Paint p=new Paint();
            p.setTextSize(textSize);
            return (int)p.measureText(str)+2;
        }
		
	}

	
	/**
	 * Lays out from the requested time type rather than from the entity's image type; it is used
	 * by onCreate and resetDrawing. Any exception thrown while laying out is caught and ignored.
	 */
	private void applyInitRequestType()
	{
		try {
			if(initRequest!=null)
			{
                int tType=StockDisplayUtils.timeTypeGroup(initRequest.getTimeType());
                waterLineView.setDrawType(tType,entityData);
                layoutChartRects(tType);
			}
		} catch (Exception e) {
		
		}
		

	}

	/**
	 * 清除画图相关的缓存
	 */
	private void clearEntity(){
		// Also drops drawRect and resets waterLineView without invalidating, because
		// setImageEntity calls it just before a full relayout and redraw.
		if(entityData!=null){
			entityData=null;
			drawRect=null;
			waterLineView.reset();
			timeImageView.resetCoords();
		}
	}

	/**
	 * Unlike clearEntity, keeps drawRect and the layout, clears the index view and redraws at
	 * once. Does nothing when no entity is held.
	 */
	public void clearDrawState(){
		if(entityData!=null){
			entityData=null;
			timeImageView.resetCoords();
			timeImageView.invalidate();
			indexView.reset();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

    public int getScreenType(){
        return screenType;
    }

    /**
     * The static StockDisplayUtils.rateEnabled flag blocks repeat requests and is not cleared
     * here. The request starts at the timestamp of element 0, so entityData must hold at least one
     * element.
     */
    public void loadMoreKLine(){
        if(!StockDisplayUtils.rateEnabled){
            StockDisplayUtils.rateEnabled=true;
            IElementData beginData=this.entityData.elementAt(0);
            String startDate=beginData.getTimestamp();
            int typeOffset=this.initRequest.getRequestID();
            ActivityRequestContext realtimeData=ActivityRequestContextFactory.createWithStartDate(typeOffset,innerCode,stockCode,stockName,stockMark,startDate,requestMode);
            addRequestToRequestCache(realtimeData);
        }
    }

    /**
	 * 监听菜单状态
	 */
	public void menuStateListener(boolean isOpen){
		// The isOpen argument is not used. Dropping drawRect and the paint cache makes
		// refreshChart(false) measure the chart again for the new available width.
		if(entityData!=null){
            drawRect=null;
			timeImageView.clearPaintCache();
            refreshChart(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The stock fields are filled before initData so that subclasses can use them there.
	    innerCode=initRequest.getInnerCode();
		stockCode=initRequest.getStockCode();
        stockName=initRequest.getStockName();
        stockMark=initRequest.getStockMark();
        timeType=initRequest.getTimeType();
		initData();

        // Views must be bound before applyInitRequestType, because layout writes to their
        // rectangles and to the layout params of the frames.
        waterLineView=(WaterLineView)findViewById(R.id.waterLineView);
        timeImageView=(TimeImageView)findViewById(R.id.timeImageView);
        indexView=(IndexView)findViewById(R.id.indexView);
        timeImageView.setQuoteIndexLine(indexView);


		quoteInfoTitleLayout=(RelativeLayout)findViewById(R.id.quoteInfoTitleLayout);

		imageFrameLayout = (FrameLayout)findViewById(R.id.imageFrameLayout);
        // Tapping the chart switches to landscape through imageClickListener.
        imageFrameLayout.setOnClickListener(imageClickListener);

		imageLayout=(LinearLayout)findViewById(R.id.imageLayout);
		hQuoteInfoLayout=(RelativeLayout)findViewById(R.id.hQuoteInfoLayout);
        quoteBottomLayout=(LinearLayout)findViewById(R.id.quoteBottomLayout);
		buyStockBtn = (RelativeLayout) findViewById(R.id.buyStockBtn);
		sellStockBtn = (RelativeLayout) findViewById(R.id.sellStockBtn);
		tradeBtn = (RelativeLayout) findViewById(R.id.tradeBtn);
		myStockBtn = (RelativeLayout) findViewById(R.id.myStockBtn);
		talkStockBtn = (RelativeLayout) findViewById(R.id.talkStockBtn);
		alertStockBtn = (RelativeLayout) findViewById(R.id.alertStockBtn);
		shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
		myStockBtn.setOnClickListener(imageClickListener);
		talkStockBtn.setOnClickListener(imageClickListener);

		myStockText=(TextView)findViewById(R.id.myStockText);
		myStockAddImg = (ImageView) findViewById(R.id.my_stock_add_img);
		buyStockText=(TextView) findViewById(R.id.buyStockText);
		
		hQuoteCloseBtn=(RelativeLayout)findViewById(R.id.hQuoteCloseBtn);
		hQuoteCloseBtn.setOnClickListener(imageClickListener);
		
		newReplyDot=(ImageView)findViewById(R.id.newReplyDot);
		replyNum=(TextView)findViewById(R.id.replyNum);
		if(MyStockManager.containsStock(innerCode, 0)){
			setMyStockStatus(true);
		}
		applyInitRequestType();
		   Resources resources=getResources();
		 textSize = resources.getDimensionPixelOffset(R.dimen.textsize_quote_image_info);

         setFontSize(textSize);
	}

    /**
     * 设置图片字体大小: the chart views draw their text at this size.
     */
    public void setFontSize(int fontSize) {
        // Only pushes the size to the views; the cached drawRect and the rectangles are not
        // recomputed here. The null checks allow a call before the views are bound.
        this.textSize = fontSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(textSize);
        }
    }

    public void onKLineMainTarget(int type){
        timeImageView.setDrawMainTarget(type);
    }

	@Override
	protected void onResume() {
		super.onResume();
        // Issues request type 140 for this stock's market category and inner code each time the
        // activity comes back to the front.
        RequestManager2.requestType140(MarketTypeUtil.getMarketCategory(stockMark),innerCode);
	}

	
	protected abstract void initData();

  
   /**
    * Width of a sample row, " 卖①0000.00 000000000 ", at the given size. TextView.setTextSize takes
    * sp, and getTextSize converts that to pixels before measuring.
    */
   protected int  measureSampleWidth(int size){
    	TextView textView=new TextView(this);
		textView.setTextSize(size);
		StringBuffer sampleBuffer=new StringBuffer();
		sampleBuffer.append(" 卖").append("①");
		for(int i=0;i<4;i++){
		 sampleBuffer.append("0");
		}
		sampleBuffer.append(".00 ");
            for(int i=0;i<9;i++){
                sampleBuffer.append("0");
            }
		sampleBuffer.append(" ");
		return StockDisplayUtils.measureTextWidth(sampleBuffer.toString(),(int)textView.getTextSize());
    }
    
	/**
	 * Column width is the widest of the price label (with a leading "0") and the volume labels at
	 * the maximum, a third, two thirds and a quarter of it, plus 15px. Volumes are divided by 100
	 * except for image type 18. With no data, the width of "0000.00" is used.
	 */
	private int measureMaxLabelWidth(){
		if(entityData==null){
			return measureTextWidth("0000.00");
		}
		String priceMax="0"+StockDisplayUtils.formatFloatDecimals(entityData.maxPrice(), entityData.getPoint());
		String volMax=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/100);
		String volOne=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/3/100);
		String volTwo=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/3*2/100);
        String volThree=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/4/100);
        if(entityData.imageType()==18 ){
            volMax=StockDisplayUtils.formatChineseUnit(entityData.maxVol());
            volOne=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/3);
            volTwo=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/3*2);
            volThree=StockDisplayUtils.formatChineseUnit(entityData.maxVol()/4);
        }
		int maxVolWidth=Math.max(measureTextWidth(volMax), Math.max(measureTextWidth(volOne),measureTextWidth(volTwo)));
        int firstMax=Math.max(measureTextWidth(priceMax), maxVolWidth);
        firstMax=Math.max(firstMax,measureTextWidth(volThree));
		firstMax=firstMax+(5+4+6);
		return firstMax;
	}

	
	/**
	 * 按钮监听事件
	 */
	View.OnClickListener imageClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		// Watchlist toggles through MyStockManager; discuss opens the topic screen for fund
		// details, or the talk screen after a login check for other screens; close restores
		// portrait; a tap on the chart goes to landscape.
		switch (v.getId()) {
			case R.id.myStockBtn:
				MyStockManager.switchMyStock(innerCode, stockMark, 0,myStockText,SystemBasicImageActivity.this);
				break;
			case R.id.talkStockBtn:
				if(SystemBasicImageActivity.this instanceof FundDetailsActivity)
                {
					// Hides the new-reply dot and records the topic count before the topic screen
					// opens.
					newReplyDot.setVisibility(View.GONE);
					StockTopicNumManager.updateTopicNum(topicNumData, SystemBasicImageActivity.this);
					ActivityRequestContext  requestContext=ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMark);
	        		requestContext.setType(MarketTypeUtil.getMarketCategory(stockMark));
	        		moveNextActivity(StockTopicActivity.class,requestContext);
				}
				else
				{
					// When this returns true the login page takes over and the talk screen is not
					// opened.
					if(UserSessionManager.toLoginPage(SystemBasicImageActivity.this,1))
					{
						return;
					}
					ActivityRequestContext  requestContext=ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "");
					requestContext.setType(MarketTypeUtil.getMarketCategory(stockMark));
					moveNextActivity(StockTalkActivity.class,requestContext);
					overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
				}
				
				break;
			case R.id.hQuoteCloseBtn:
				// If another request mode was active, asks again in mode 1 with an empty start
				// date before turning back to portrait.
				if(requestMode!=1){
					requestMode=1;
					int typeOffset=initRequest.getRequestID();
					ActivityRequestContext rtd=ActivityRequestContextFactory.createWithStartDate(typeOffset,innerCode,stockCode,stockName,stockMark,"",requestMode);
					addRequestToRequestCache(rtd);
				}
				if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.imageFrameLayout:
				if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			
			
			default:
				break;
			}
			
		}
	};
	
	
	/**
	 * 设置当前数据
	 * @param texData
	 */
	public abstract void setCurData(IElementData texData);
	
	/**
	 * 取消信息栏
	 */
	public abstract void cancelInfoData();
	
	/**
	 * 设置最后一条数据
	 */
	public abstract void setLastData();
	
	
	/**
	 * Forces a fresh measure from the requested time type, sets the data as not reused and hides
	 * the index line before redrawing.
	 */
	protected void resetDrawing(){
		drawRect=null;
		applyInitRequestType();
		this.timeImageView.setImageData(entityData, false);
		timeImageView.setDrawIndexLine(false);
		timeImageView.invalidate();
        waterLineView.invalidate();
	}
	
    /**
     * With reused false, the draw type comes from the entity's image type, and both views are laid
     * out and redrawn; entityData must be non-null. With reused true, only the data is handed over
     * and a redraw is posted through postInvalidate, which works from any thread.
     */
    private void refreshChart(boolean reused){

        if(!reused) {
            int tType=StockDisplayUtils.timeTypeGroup(entityData.imageType());
            waterLineView.setDrawType(tType,entityData);
            timeImageView.setDrawType(tType);
            layoutChartRects(tType);
            timeImageView.setImageData(this.entityData,reused);
            waterLineView.invalidate();
            timeImageView.invalidate();
        }else {
            timeImageView.setImageData(this.entityData,reused);
            timeImageView.postInvalidate();
        }
    }

	/**
	 * A null entity is ignored. A matching entity keeps the layout; any other entity first goes
	 * through clearEntity, whose null drawRect makes refreshChart measure again. The field is
	 * assigned before refreshChart because refreshChart reads it.
	 */
	public void setImageEntity(IEntityData imageEntity_) {
		if(imageEntity_==null){	return; }
		
		boolean reused=false;
		if(entityData!=null&&imageEntityEquals(entityData,imageEntity_)){
			//复用老的数据对象
			reused=true;
		}else{
			clearEntity();
		}
		entityData=imageEntity_;
		if(reused){
            refreshChart(reused);
		}else{
            refreshChart(reused);
		}
	}
    
    /**
     * Each view is checked for null because it may not be bound yet.
     */
    public void setMyStockStatus(boolean inMyStock){
		if(!inMyStock){
			//未加自选
			if(myStockText != null) {
				myStockText.setText("加自选");
			}
			if(myStockAddImg != null) {
				myStockAddImg.setImageResource(R.drawable.market_bottom_add);
			}

		}else{
			//已加自选
			if(myStockText != null) {
				myStockText.setText("删自选");
			}
			if(myStockAddImg != null) {
				myStockAddImg.setImageResource(R.drawable.market_bottom_add_selected);
			}
		}
	}

    protected boolean isLandscapeSupported(){
        return false;
    }

    protected boolean isOverlayEnabled(){
        return false;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
	
    @Override
    protected void updateViewData(int process, String result) {
    	super.updateViewData(process, result);
    	// Process 30 is the add-to-watchlist result: on success the code is recorded and the
    	// button switches to its remove state, otherwise the returned info is shown. A result that
    	// cannot be parsed is ignored.
    	if(process==30){
			CommonData statusResult=CommonResolver.parseStatusResult(result);
			if(statusResult==null) return;
			if(statusResult.isSuccessBoo())
			{
				MyStockManager.recordStockCode(innerCode, 0);
				setMyStockStatus(true);
				ToastTool.showToast("已添加至自选");
			}
			else
			{
				ToastTool.showToast(statusResult.getInfo());
			}
			
		}
		else if(process==140&&this instanceof FundDetailsActivity)
		{
			
			StockTopicNumData numData=TopicJsonParser.parseStockTopicNum(result);
			if(numData==null) return;
			topicNumData=numData;
			if(StockTopicNumManager.isTopicNumIncreased(numData))
			{
				newReplyDot.setVisibility(View.VISIBLE);
			}
			replyNum.setText(topicNumData.getTopicNumStr()+"条");
		}
    }

    protected void onTagChanged(int tagNo) {
    }
    
    /**
     * Views not yet bound are skipped.
     */
    protected void requestLayoutViews(){
    	if(timeImageView!=null) timeImageView.requestLayout();
        if(waterLineView!=null) waterLineView.requestLayout();
    	if(indexView!=null) indexView.requestLayout();
    }
}
