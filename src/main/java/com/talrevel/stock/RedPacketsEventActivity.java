/*
 * Shows red-packet events in the base list activity's ListView. refreshData queues request 361,
 * and updateViewData parses the reply with RedPacketsResolver into the events list that
 * EventAdapter reads directly. A tap is passed to AdLinkHandler only when the event's isEnable
 * flag is "1", the same flag that gives the row a pressable background. Pull-down refresh repeats
 * the request, while pull-up does nothing.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PacketADLinkData;
import com.talrevel.stock.data.entity.RedPacketsEventsResponse;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.resolver.impl.RedPacketsResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsEventActivity extends SystemBasicListActivity {

  RedPacketsEventsResponse eventsResponse;
  /**
   * Starts empty rather than null, so getCount works before the first reply arrives; each reply
   * replaces the list instead of appending to it.
   */
  List<PacketADLinkData> events = new ArrayList<>();
  LayoutInflater inflater;
  EventAdapter eventAdapter;
  @Override
  protected void itemClick(int position) {
    if(events == null) {
      return ;
    }
    // Null entries and events whose isEnable is not "1" ignore taps.
    if(events.get(position) != null&&"1".equals(events.get(position).getIsEnable())){
      AdLinkHandler.handleAdClick(events.get(position), this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setEnd();
    titleNameView.setText("红包活动");
    // EventAdapter.getView inflates rows with this, so it has to exist before any row is built.
    inflater = LayoutInflater.from(this);
    eventAdapter = new EventAdapter();
    listView.setAdapter(eventAdapter);
    refreshData();
  }

  @Override
  protected void pullUpRefresh() {

  }

  @Override
  protected void pullDownRefresh() {
    refreshData();
  }

  @Override
  protected void refreshData() {
    // The request carries no key-value parameters, only ID 361.
    ArrayList<KeyValueData> menuID = new ArrayList<KeyValueData>();
    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(361);
    requestContext.setKeyValueDatas(menuID);
    addRequestToRequestCache(requestContext);
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.commonlist);

  }

  @Override
  protected void updateViewData(int requestID, String resultStr) {
    super.updateViewData(requestID, resultStr);
    if (requestID == 361) {
      setList();
      eventsResponse = RedPacketsResolver.parseRedPacketsEvents(resultStr);
      // When the reply fails to parse, the return comes before the list changes, so the previously
      // shown events stay.
      if(eventsResponse == null) {
        return ;
      }

      // Missing data clears the list instead of leaving stale rows on screen.
      if(eventsResponse.getData() == null) {
        events = new ArrayList<>();
      }else {
        events = eventsResponse.getData();
      }

      eventAdapter.notifyDataSetChanged();

    }
  }

  class EventAdapter extends BaseAdapter{

    @Override
    public int getCount() {
      return events.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns no item; getView reads events by position instead.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      EventViewHolder holder;
      if(convertView == null){
        convertView = inflater.inflate(R.layout.red_packets_events_item, null);
        holder = new EventViewHolder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.events_layout);
        holder.image = (ImageView) convertView.findViewById(R.id.events_img);
        holder.titleView = (TextView) convertView.findViewById(R.id.events_title);
        holder.hotIcon = (ImageView) convertView.findViewById(R.id.hot_icon_iv);
        holder.newIcon = (ImageView) convertView.findViewById(R.id.new_icon_iv);
        holder.timeView = (TextView) convertView.findViewById(R.id.events_time_tv);
        convertView.setTag(holder);
      }else {
        holder = (EventViewHolder) convertView.getTag();
      }
      // Rows are recycled, so every branch below sets both badges and the background to avoid
      // leftovers from an earlier row.
      PacketADLinkData adLinkData = events.get(position);
      CommonUtils.loadImage(adLinkData.getDisplayContent(), holder.image, 0);
      holder.titleView.setText(adLinkData.getTitle());
      holder.timeView.setText(adLinkData.getActivitTime());
      // An iconKey of "1" shows the hot badge, "2" shows the new badge, and any other value shows
      // neither.
      if("1".equals(adLinkData.getIconKey())){
        holder.hotIcon.setVisibility(View.VISIBLE);
        holder.newIcon.setVisibility(View.GONE);
      }else if("2".equals(adLinkData.getIconKey())){
        holder.hotIcon.setVisibility(View.GONE);
        holder.newIcon.setVisibility(View.VISIBLE);
      }else {
        holder.hotIcon.setVisibility(View.GONE);
        holder.newIcon.setVisibility(View.GONE);
      }
      // Only enabled events get the selector background, which matches the tap check in itemClick.
      if("1".equals(adLinkData.getIsEnable())){
        holder.layout.setBackgroundResource(R.drawable.functionselector);
      }else {
        holder.layout.setBackgroundResource(R.color.color_white);
      }
      return convertView;
    }

  }

  class EventViewHolder{
    LinearLayout layout;
    ImageView image;
    TextView titleView;
    ImageView hotIcon;
    ImageView newIcon;
    TextView timeView;
  }
}
