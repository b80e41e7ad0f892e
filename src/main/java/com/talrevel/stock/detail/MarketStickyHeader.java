/*
 * Shows a sticky header for a stock detail screen: name and code, an optional plate link, a price
 * or market-state line, and a row of small market icons that opens a popup list. bindData sets the
 * header from entity data and records whether the price line is shown. bindQuoteData then
 * refreshes only that price line from live quotes. setImages builds the icon row and creates one
 * inner popup controller on first use. Later calls only refresh its adapter, and a tapped popup
 * row opens its URL in a web screen. setStockMarket must come before the first setImages, because
 * the popup reads the market once when it is built.
 */
package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.util.DisplayUtil;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingNewActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.MarketImageBean;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 吸顶头部：展示股票名称、代码、板块信息以及最新的价格信息
 */
public class MarketStickyHeader extends ConstraintLayout implements SkinCompatSupportable
{
  /**
   * Kept from the constructor and used for inflation, Glide loads, pixel conversion and starting
   * activities.
   */
  private Context                context;
  private TextView               stockNameView;
  private TextView               stockCodeView;
  private TextView               marketStateView;
  private LinearLayout           imageContainer;
  private MarketPopupController  popupController;
  /**
   * Stored by bindData and copied into the popup's hint view by updateDataSourceText.
   */
  private String                 dataSource;
  /**
   * Stays null until the popup is built by the first setImages, so earlier data-source updates
   * have no view to write to.
   */
  private TextView usStockHintView;
  /**
   * Always the entity's stock name, even for block markets where the name view shows the plate
   * name instead.
   */
  private String                 stockName;
  private TextView               plateNameView;
  private String                 stockMarket;
  /**
   * Last list shown; isSameImages compares against it so an identical list skips rebuilding the
   * icon row.
   */
  private List<MarketImageBean>  images          = new ArrayList<>();
  /**
   * Set by each bindData call; bindQuoteData skips the price line while it is false.
   */
  private boolean                showRateData    = true;
  /**
   * Icons shown before the extra "more" tag replaces the rest.
   */
  private int                    maxImageCount   = 2;

  /**
   * Restores the skinned background from XML attributes and reapplies it when the skin changes.
   */
  private SkinCompatBackgroundHelper skinHelper;

  public MarketStickyHeader ( @NonNull Context context )
  {
    this( context, null );
  }

  public MarketStickyHeader ( @NonNull Context context, @Nullable AttributeSet attrs )
  {
    this( context, attrs, -1 );
  }

  public MarketStickyHeader ( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr )
  {
    super( context, attrs, defStyleAttr );
    // Inflates before the skin helper is created, so the child views exist before any skin is
    // applied.
    init( context );
    skinHelper = new SkinCompatBackgroundHelper( this );
    skinHelper.loadFromAttributes( attrs, defStyleAttr );
  }

  private void init ( Context context )
  {
    this.context = context;
    // Attaches the layout directly to this view; the layout must contain every id looked up below.
    LayoutInflater.from( context ).inflate( getLayoutResId(), this, true );
    stockCodeView = findViewById( R.id.stickyStockCode );
    plateNameView = findViewById( R.id.platename );
    stockNameView = findViewById( R.id.stickyStockName );
    marketStateView = findViewById( R.id.stickyMarketState );
    imageContainer = findViewById( R.id.marketImgContainer );
  }

  /**
   * Subclasses may return another layout, but it must keep the same view ids that init looks up.
   */
  protected int getLayoutResId ()
  {
    return R.layout.stock_stick_header;
  }

  public String getStickyStockName ()
  {
    return stockName;
  }

  /**
   * 绑定数据对象
   *
   * @param showRateData 是否显示涨跌幅
   * @param iEntityData  股票信息数据
   */
  public void bindData ( boolean showRateData, IEntityData iEntityData )
  {
    // A null entity leaves every view as it was.
    if ( iEntityData == null )
    {
      return;
    }
    stockCodeView.setText( iEntityData.stockCode() );
    stockName = iEntityData.stockName();
    stockNameView.setText( stockName );

    this.showRateData = showRateData;
    dataSource = iEntityData.dataSource();

    // For block markets the name and code views show the plate name and code, replacing the values
    // set just above.
    if(MarketTypeUtil.isBlockMarket( iEntityData.stockMarkt() ))
    {
      stockNameView.setText( iEntityData.platename() );
      stockCodeView.setText( iEntityData.platecode() );
    }
    // Only takes effect once the popup exists, because the hint view is null before the first
    // setImages.
    updateDataSourceText();
    if ( showRateData )
    {
      // The second argument receives rise() and the third markUp(), in that order, and the color
      // comes from rise().
      setStateSpan( buildPriceText( iEntityData.newPrice(), iEntityData.rise(), iEntityData.markUp() ),
          StockDisplayUtils.colorForChangeVariant( iEntityData.rise() ) );
    }
    else
    {
      // Without rates, the state line shows the open-state text in the skin's color instead of the
      // price.
      setStateText( iEntityData.openStateText() );
    }
  }

  public void bindPlateClick( String stockMarket, IEntityData mImageEntity ){
      // The listener keeps this market and entity, so a later bindData does not change what a tap
      // opens.
      plateNameView.setOnClickListener( v -> onPlateClick( mImageEntity,stockMarket,v ) );
      updatePlateName( stockMarket,mImageEntity );
  }

  public void rebindData( IEntityData iEntityData)
  {
    // Reuses the rate flag from the previous bindData call.
    bindData( showRateData, iEntityData );
  }

  /**
   * 绑定实时数据
   *
   * @param mQuoteStockData 实时数据对象
   */
  public void bindQuoteData ( QuoteStockData mQuoteStockData )
  {
    if ( mQuoteStockData == null )
    {
      return;
    }
    // Live quotes update the price line only while rates are shown; otherwise the state text
    // stays.
    if ( showRateData )
    {
      setStateSpan( buildPriceText( mQuoteStockData.getNewPrice(), mQuoteStockData.getUpdown(), mQuoteStockData.getUpdownRate() ),
          StockDisplayUtils.colorForChangeText( mQuoteStockData.getUpdown() ) );
    }
  }

  public void setStockMarket ( String market )
  {
    stockMarket = market;
  }

  public void setImages ( List<MarketImageBean> data )
  {
    if ( isSameImages( this.images, data ) )
    {
      return;
    }
    // The list is kept as given, so later changes made by the caller to that list are seen here
    // too.
    this.images = data;
    showImages( data );
    if(popupController == null){
      // Built once; the popup reads stockMarket here, so a market set afterwards does not change
      // the hint visibility.
      popupController = new MarketPopupController( context,data );
    }
    popupController.setData( data );
    // The controller itself handles the click and toggles the popup open or closed.
    imageContainer.setOnClickListener( popupController );
  }

  private boolean isSameImages ( List<MarketImageBean> oldData, List<MarketImageBean> newData )
  {
    // A null or empty list on either side counts as different, so an empty list always rebuilds
    // the row.
    if ( oldData == null || oldData.isEmpty() ||
        newData == null || newData.isEmpty() )
    {
      return false;
    }

    if ( newData.size() != oldData.size() )
    {
      return false;
    }
    for ( int i = 0; i < newData.size(); i++ )
    {
      // Relies on MarketImageBean.equals and on order; the same items in another order count as a
      // change.
      if ( newData.get( i ).equals( oldData.get( i ) ) )
      {
        continue;
      }
      return false;
    }
    return true;
  }


  /**
   * Truncates toward zero, so at density 3, 14 dp gives 42 px and at density 1.5, 3 dp gives 4 px.
   */
  private static int dpToPx ( Context context, int dp )
  {
    return ( int ) ( dp * context.getResources().getDisplayMetrics().density );
  }

  /**
   * 获取价格箭头
   */
  private Drawable getPriceArrow ( Context context, String priceVariant )
  {
    long startTime = System.currentTimeMillis();
    Drawable mDrawable = null;
    // Returns null for a missing context or empty text; the arrow is picked by whether the text
    // contains a plus or a minus sign.
    if ( context == null || CommonUtils.isEmpty( priceVariant ) )
    {
      return mDrawable;
    }

    int endX = dpToPx( context, 10 );
    int endY = dpToPx( context, 9 );

    if ( priceVariant.contains( "+" ) )
    {
      mDrawable = ContextCompat.getDrawable( context, R.drawable.market_details_arrow_red );
      mDrawable.setBounds( 6, 0, endX, endY );
    }
    else if ( priceVariant.contains( "-" ) )
    {
      mDrawable = ContextCompat.getDrawable( context, R.drawable.market_details_arrow_green );
    }

    // Both arrows get the same bounds, from 6 px left to 10 dp wide and 9 dp high.
    if ( mDrawable != null )
    {
      mDrawable.setBounds( 6, 0, endX, endY );
    }
    return mDrawable;
  }

  @Override
  public void applySkin ()
  {
    // Guarded because skinHelper is assigned only after the super constructor and init have run.
    SkinCompatBackgroundHelper helper = skinHelper;
    if ( helper != null )
    {
      helper.applySkin();
    }
  }

  @NonNull
  private SpannableStringBuilder buildPriceText ( String rawPrice, String varientPercent, String varientPrice )
  {
    SpannableStringBuilder priceText = new SpannableStringBuilder();
    // A missing price or first change value gives an empty builder, which clears the state line.
    if ( rawPrice == null || varientPercent == null )
    {
      return priceText;
    }
    priceText.append( StockDisplayUtils.stripSignSafe( rawPrice ) );
    float textSizePx = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 27, context.getResources().getDisplayMetrics() );
    final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan( ( int ) textSizePx );
    // The 27 sp span covers only the price; its exclusive end keeps the change values appended
    // after it at normal size.
    priceText.setSpan( sizeSpan, 0, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
    // Each value is preceded by a tab and a space, and emptyToDash stands in for empty change
    // values.
    priceText.append( "\t" ).append( " " ).append( StockDisplayUtils.emptyToDash(varientPercent) ).append( "\t" ).append( " " );
    priceText.append( StockDisplayUtils.emptyToDash(varientPrice) );
    return priceText;
  }

  private void showImages ( List<MarketImageBean> images )
  {
    if ( images == null )
    {
      return;
    }
    // Clears earlier icons first so repeated calls do not stack rows.
    imageContainer.removeAllViews();

    int realCount = images.size();
    // With five images and a limit of two, two icons are drawn followed by the tag; with exactly
    // two, both are drawn and no tag.
    boolean showTag = realCount > maxImageCount;
    realCount = showTag ? maxImageCount : realCount;
    for ( int i = 0; i < realCount; i++ )
    {
      ImageView imageView = new ImageView( context );
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
      lp.width = dpToPx( context, 14 );
      lp.height = lp.width;
      // Adds a 3 dp right gap between icons, judged against the full list size rather than the
      // drawn count.
      if ( images.size() - 1 != i )
      {
        lp.setMargins( 0, 0, dpToPx( context, 3 ), 0 );
      }
      imageView.setLayoutParams( lp );
      Glide.with( context ).load( images.get( i ).littlePic ).centerCrop().into( imageView );

      imageContainer.addView( imageView );
    }

    if ( showTag )
    {
      ImageView imageView = new ImageView( context );
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
      lp.width = dpToPx( context, 14 );
      lp.height = lp.width;
      // The tag always gets the 3 dp right margin and the same 14 dp square as the icons.
      lp.setMargins( 0, 0, dpToPx( context, 3 ), 0 );
      imageView.setLayoutParams( lp );
      imageView.setImageResource( R.mipmap.stock_detail_more_tag_icon );
      imageContainer.addView( imageView );
    }
  }

  private void updatePlateName ( String stockMarket, IEntityData iEntityData )
  {
    // Only market type 0 can show the plate link; other types hide it.
    if ( MarketTypeUtil.getMarketType( stockMarket ) == 0){
      // The plate name, rise rate and id must all be present, or the link is hidden.
      if( CommonUtils.isEmpty( iEntityData.platename() )
                || CommonUtils.isEmpty( iEntityData.plateupdownrate() )
                || CommonUtils.isEmpty( iEntityData.plateid()  ) )
        {
          plateNameView.setVisibility( View.GONE );
        }
        else
        {
          plateNameView.setVisibility( View.VISIBLE );
          plateNameView.setText( iEntityData.platename() );Drawable drawable = ContextCompat.getDrawable( getContext(),
                R.drawable.plate_stock );
          // Sizes the plate icon to a 14 dp square, since setCompoundDrawables needs explicit
          // bounds.
          int drawSize = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics() );
          drawable.setBounds( 0, 0, drawSize, drawSize );
          plateNameView.setCompoundDrawables( drawable, null, null, null );
        }
      }else{
      plateNameView.setVisibility( View.GONE );
    }
  }

  private void onPlateClick ( final IEntityData iEntityData,String stockMarket, View v )
  {
    // A complete plate record is used first; otherwise the code falls back to the index fields if
    // both index code and name are present.
    if ( iEntityData != null && !CommonUtils.isEmpty( iEntityData.platename() )
        && !CommonUtils.isEmpty( iEntityData.plateupdownrate() )
        && !CommonUtils.isEmpty( iEntityData.plateid() ) )
    {
      if ( MarketTypeUtil.getMarketType( stockMarket ) == 0 )
      {
        // Type 0 opens the plate through RequestManager2, with the market index derived from
        // pmarket.
        RequestManager2.openPlateOrStock( iEntityData.pinnercode(), iEntityData.pmarket(),
            iEntityData.platename(), iEntityData.platecode(), RequestManager2
                .marketCodeToIndex( iEntityData.pmarket() ), iEntityData.plateid() );
      }
      else if ( 1 == MarketTypeUtil.getMarketType( stockMarket ) ||
          2 == MarketTypeUtil.getMarketType( stockMarket ) )
      {
        // Market types 1 and 2 open the plate ranking list instead.
        openPlateRanking(stockMarket,iEntityData);
      }
    }else if ( iEntityData != null && !CommonUtils.isEmpty( iEntityData.indexinnercode() )
        && !CommonUtils.isEmpty( iEntityData.indexname() )){
      RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(iEntityData.indexmarket()), iEntityData.indexinnercode(),
          iEntityData.indexcode(),iEntityData.indexname(),iEntityData.indexmarket());
    }
  }

  private void openPlateRanking(String stockMarket,IEntityData iEntityData){
    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
    mActivityRequestContext.setPlateid( iEntityData.plateid() );
    // Market "5" sets HKOrUS 0 and type 0, and "7" sets 1 and 5; any other value leaves both
    // unset.
    if (stockMarket.equals( "5" )) {
      mActivityRequestContext.setHKOrUS(0);
      mActivityRequestContext.setType( 0 );
    } else if (stockMarket.equals( "7" )) {
      mActivityRequestContext.setHKOrUS(1);
      mActivityRequestContext.setType( 5 );
    }
    mActivityRequestContext.setMainTitleName(iEntityData.platename());
    // Starting the screen needs the context to be a SystemBasicActivity, which provides
    // moveNextActivity.
    if(context != null){
      ((SystemBasicActivity) context).moveNextActivity( StockRankingNewActivity.class, mActivityRequestContext );
    }
  }

  private void setStateText(String stateText){
    marketStateView.setText( stateText );
    // Skin mode 1 uses white text, and every other mode uses the C4 color.
    if ( MyApplication.SKIN_MODE == 1 ) {
      marketStateView.setTextColor( ContextCompat.getColor( getContext(), R.color.white ) );
    } else {
      marketStateView.setTextColor( ContextCompat.getColor( getContext(), R.color.C4) );
    }
  }

  private void setStateSpan ( SpannableStringBuilder builder, @ColorInt int color )
  {
    // Bold is not reset by setStateText, so plain state text shown after a price stays bold.
    marketStateView.setTypeface(Typeface.DEFAULT_BOLD);
    marketStateView.setText( builder );
    marketStateView.setTextColor( color );
  }

  private void updateDataSourceText(){
    // Skips an empty source so a previous non-empty text is kept.
    if(usStockHintView != null && !CommonUtils.isEmpty( dataSource )){
      usStockHintView.setText( dataSource );
    }
  }

  /**
   * Owns the popup window and its adapter; setImages creates it once and then feeds it new lists.
   */
  private class MarketPopupController implements OnClickListener
  {
    private List<MarketImageBean> data;
    private PopupWindow           popupWindow;
    private PopItemAdapter        adapter;

    public MarketPopupController ( Context context, List<MarketImageBean> data )
    {
      this.data = data;
      initPopup( context );
    }

    private void initPopup ( Context context )
    {
      View popupView = LayoutInflater.from( context ).inflate( R.layout.layout_market_top_popup, null );
      // Full width and focusable, so a touch outside or a back press can close it.
      popupWindow = new PopupWindow( popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );
      popupWindow.setTouchable( true );
      popupWindow.setFocusable( true );
      popupWindow.setOutsideTouchable( true );
      popupWindow.setBackgroundDrawable( new ColorDrawable( Color.parseColor( "#99000000" ) ) );
      usStockHintView = popupView.findViewById( R.id.us_stock_hint );
      // The data-source hint and its divider line show only for US stocks or indexes.
      if(!MarketTypeUtil.isUsStockOrIndex( stockMarket )){
        popupView.findViewById( R.id.us_stock_hint ).setVisibility( GONE );
        popupView.findViewById( R.id.us_stock_line ).setVisibility( GONE );
      }
      RecyclerView recyclerView = popupView.findViewById( R.id.marketGridView );
      recyclerView.setLayoutManager( new LinearLayoutManager( context ) );
      adapter = new PopItemAdapter( data );
      // Each row click opens the adapter's current item at that position.
      adapter.setOnItemClickListener( ( a, view, position ) -> openItem( adapter.getItem( position ) ) );
      recyclerView.setAdapter( adapter );
    }

    private void openItem ( MarketImageBean item )
    {
      // For one named item, toLoginWithUrl may take over the navigation; when it returns true, the
      // web screen is not opened.
      if ( "\u57fa\u7840\u884c\u60c5".equals( item.imgtext )
          && UserSessionManager.toLoginWithUrl( context, item.imgurl, "\u6211\u7684\u884c\u60c5" ) )
      {
        return;
      }
      ActivityRequestContext requestContext = new ActivityRequestContext();
      // The web screen gets request id -1 and the item's URL under the "initRequest" key.
      requestContext.setRequestID( -1 );
      requestContext.setUrl( item.imgurl );
      Intent intent = new Intent( context, WebActivity.class );
      Bundle bundle = new Bundle();
      bundle.putSerializable( "initRequest", requestContext );
      intent.putExtras( bundle );
      context.startActivity( intent );
    }

    @SuppressLint ( "ClickableViewAccessibility" )
    public void showPopup ( View v )
    {
      // On API 24 and above the height is set to fill the visible window below the anchor; for
      // example, a 1800 px frame, an anchor bottom at 300 and a 60 px status bar give 1560 px.
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
      {
        Rect rect = new Rect();
        v.getGlobalVisibleRect( rect );
        // Reading the window frame needs the context to be an Activity.
        Activity activity = ( Activity ) context;
        Rect windowRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame( windowRect );
        int windowHeight = windowRect.height();
        int height = windowHeight - rect.bottom + DisplayUtil.getStatusBarHeight( context );
        if ( popupWindow != null )
        {
          popupWindow.setHeight( height );
          popupWindow.showAsDropDown( v, 0, 0 );
        }
      }
      else
      {
        if ( popupWindow != null )
        {
          popupWindow.showAsDropDown( v, 0, 0 );
        }
      }
      try
      {
        // Uses reflection to reach PopupWindow's private background view so a touch on the dimmed
        // area closes the popup; any failure is only printed.
        Field field = PopupWindow.class.getDeclaredField( "mBackgroundView" );
        field.setAccessible( true );
        View mPopupView = ( View ) field.get( popupWindow );
        if ( mPopupView != null )
        {
          mPopupView.setOnTouchListener( ( dismissView, event ) -> onTouchDismiss( dismissView, event ) );
        }
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
    }

    public void setData ( List<MarketImageBean> data )
    {
      // Null only if initPopup did not finish; the adapter then replaces its whole list.
      if ( adapter != null )
      {
        adapter.setNewData( data );
      }
    }

    @Override
    public void onClick ( View v )
    {
      if ( popupWindow == null )
      {
        return;
      }
      // Each tap on the icon row opens the popup if it is closed and closes it if it is open.
      if ( popupWindow.isShowing() )
      {
        popupWindow.dismiss();
      }
      else
      {
        showPopup( v );
      }
    }

    private boolean onTouchDismiss ( View view, MotionEvent event )
    {
      popupWindow.dismiss();
      // Returns false so the touch is not consumed and still reaches the popup's own handling.
      return false;
    }

  }

  /**
   * Binds each MarketImageBean into a popup row, with its text and its large image.
   */
  public static class PopItemAdapter extends BaseQuickAdapter<MarketImageBean, BaseViewHolder>
  {
    PopItemAdapter ( @Nullable List<MarketImageBean> data )
    {
      super( R.layout.layout_market_item, data );
    }

    @Override
    protected void convert ( BaseViewHolder helper, MarketImageBean item )
    {
      // setGone hides the divider on every row except the first, which is the only row that keeps
      // one.
      helper.setGone( R.id.divider, helper.getAdapterPosition() != 0 );
      helper.setText( R.id.itemText, item.imgtext );
      final ImageView imageView = ( ImageView ) helper.getView( R.id.itemImage );
      // Loads the large image, while the header row uses littlePic.
      Glide.with( imageView.getContext() ).load( item.bigPic ).into( imageView );
    }
  }

}
