/*
 * Shows a full-width calendar dialog at the bottom of the screen with a ViewPager of month pages
 * and a title showing year and month. Arguments set the initial selection, a type that chooses
 * which shortcut buttons are shown, and whether weekend days can be clicked. When a page is
 * selected, the slide direction is worked out from the page index, the matching card moves one
 * month that way, and the title is refreshed. Confirming a date stores it, rebuilds the cards,
 * passes the date to the listener and dismisses the dialog.
 */
package com.talrevel.stock.billboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.calendar.CalendarCard;
import com.talrevel.stock.ui.component.calendar.CalendarDateUtil;
import com.talrevel.stock.ui.component.calendar.CalendarViewAdapter;
import com.talrevel.stock.ui.component.calendar.Custom;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

public class BottomCalendarCardFragment extends DialogFragment
    implements CalendarCard.CalendarCardListener, View.OnClickListener {

  private ViewPager viewPager;
  private ImageView preMonthButton, nextMonthButton;
  private TextView currentMonthView, afterTodayView, monthRecordView;

  private CalendarViewAdapter<CalendarCard> adapter;
  private CalendarCard[] cards;
  private List<Custom> customs;

  private DateClickListener listener;

  private String selectDate = "";
  private int type;
  /**
   * The starting pager index, which is later compared with each newly selected page to tell which
   * way the user slid.
   */
  private int currentPosition = 498;
  private boolean useWeekend = false;
  /**
   * Set by updateSlideDirection, then read and reset to NO_SIDLE by updateTitleForPage within the
   * same onPageSelected call.
   */
  private SlideDirection slideDirection = SlideDirection.NO_SIDLE;

  enum SlideDirection {
    RIGHT, LEFT, NO_SIDLE
  }

  /**
   * Also overwrites selectDate with today, so calling it changes the selection.
   */
  private String getTodayString() {
    int month = CalendarDateUtil.getMonth();
    int year = CalendarDateUtil.getYear();
    int day = CalendarDateUtil.getDayOfMonth();
    CustomDate today = new CustomDate(year, month, day);
    selectDate = today.toString();
    return selectDate;
  }

  private void onAfterTodayClick(View v) {
    // A single-day choice, so an empty end time is passed.
    onDateConfirmed(new CustomDate(getTodayString()), "");
  }

  private void onMonthRecordClick(View v) {
    // Confirms the whole current month: the first day as the date, and the month's last day as the
    // end time.
    onDateConfirmed(new CustomDate(CalendarDateUtil.getYear(), CalendarDateUtil.getMonth(), 1),
        CalendarDateUtil.getCurrentMonthLastDay());
  }

  private void updateSlideDirection(int viewPagerCurrentPosition) {
    // Selecting the same index leaves the direction unchanged; for example, moving from 498 to 499
    // gives RIGHT and stores 499.
    if (viewPagerCurrentPosition > currentPosition) {
      slideDirection = SlideDirection.RIGHT;
    } else if (viewPagerCurrentPosition < currentPosition) {
      slideDirection = SlideDirection.LEFT;
    }
    currentPosition = viewPagerCurrentPosition;
  }

  private void initView(View mView) {
    preMonthButton = mView.findViewById(R.id.btnPreMonth);
    nextMonthButton = mView.findViewById(R.id.btnNextMonth);

    viewPager = mView.findViewById(R.id.vp_calendar);
    currentMonthView = mView.findViewById(R.id.tvCurrentMonth);
    afterTodayView = mView.findViewById(R.id.tv_calendar_aftertoday);
    monthRecordView = mView.findViewById(R.id.tv_calendar_monthrecord);
    mView.findViewById(R.id.tv_calendar_close).setOnClickListener(this);
    preMonthButton.setOnClickListener(this);
    nextMonthButton.setOnClickListener(this);

    // Type 1 hides the after-today shortcut, type 2 shows and wires both shortcuts, and any other
    // type keeps the layout's default visibility.
    if (type == 1) {
      afterTodayView.setVisibility(View.GONE);
    }

    if (type == 2) {
      afterTodayView.setVisibility(View.VISIBLE);
      monthRecordView.setVisibility(View.VISIBLE);
      afterTodayView.setOnClickListener(this::onAfterTodayClick);
      monthRecordView.setOnClickListener(this::onMonthRecordClick);
    }


    int month = CalendarDateUtil.getMonth();
    int year = CalendarDateUtil.getYear();
    int day = CalendarDateUtil.getDayOfMonth();
    CustomDate date = new CustomDate(year, month, day);
    currentMonthView.setText(formatTitle(date));
    // setupCards clears and refills this same list, so all cards share one instance that holds the
    // selected date.
    customs = new ArrayList<>();
    // 自定义的日期
    Custom custom = new Custom(date.toString());
    customs.add(custom);


    setupCards();
  }

  public void setCalendarDateClickListener(DateClickListener listener) {
    this.listener = listener;
  }

  public static BottomCalendarCardFragment newInstance(String date) {
    return newInstanceWithOptions(date, 0, false);
  }

  public static BottomCalendarCardFragment newInstanceWithType(String date, int type) {
    return newInstanceWithOptions(date, type, false);
  }

  public static BottomCalendarCardFragment newInstanceWithOptions(String date, int type,
      boolean isUseWeekend) {
    Bundle bundle = new Bundle();
    bundle.putString("date", date);
    bundle.putInt("type", type);
    bundle.putBoolean("isUseWeekend", isUseWeekend);
    BottomCalendarCardFragment mFragment = new BottomCalendarCardFragment();
    mFragment.setArguments(bundle);
    return mFragment;
  }

  private void setupCards() {
    // Falls back to today when no date was passed in the arguments.
    if (CommonUtils.isEmpty(selectDate)) {
      selectDate = getTodayString();
    }
    // 自定义的日期
    customs.clear();
    Custom custom = new Custom(selectDate);
    customs.add(custom);

    // Six cards are reused across all pages; updateTitleForPage picks a card by position % 6, so
    // page 498 uses card 0 and page 499 uses card 1.
    cards = new CalendarCard[6];
    for (int i = 0; i < 6; i++) {
      CalendarCard card = new CalendarCard(getActivity(), this, customs);
      card.setWeekDayClickEnable(useWeekend);
      card.setUnEnableToastText("暂无数据");
      cards[i] = card;
    }

    // The first call, from initView, creates the adapter and installs the pager. Later calls, from
    // onDateConfirmed, only restore the current page and refresh the adapter.
    if (adapter == null) {
      adapter = new CalendarViewAdapter<>(cards);
      setupPager();
    } else {
      viewPager.setCurrentItem(currentPosition);
      adapter.notifyDataSetChanged();
    }
  }

  private void setupPager() {
    adapter = new CalendarViewAdapter<>(cards);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(currentPosition);

    // Added only once, because setupPager runs only while adapter is null.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(final int position, float positionOffset,
          int positionOffsetPixels) {}

      @Override
      public void onPageSelected(final int position) {
        // Must run before updateTitleForPage, which reads the direction set here.
        updateSlideDirection(position);
        updateTitleForPage(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {}
    });
  }

  private void updateTitleForPage(final int position) {
    CustomDate date = new CustomDate();
    CalendarCard[] cards = adapter.getViews();
    if (slideDirection == SlideDirection.RIGHT) {
      // Only the card shown on the new page is moved one month, and its returned date sets the
      // title; a null result leaves the title unchanged.
      date = cards[position % cards.length].rightSlide();
    } else if (slideDirection == SlideDirection.LEFT) {
      date = cards[position % cards.length].leftSlide();
    }
    slideDirection = SlideDirection.NO_SIDLE;
    if (date != null) {
      currentMonthView.setText(formatTitle(date));
    }
  }

  @Override
  public void onDateChanged(CustomDate date) {
    currentMonthView.setText(formatTitle(date));
  }

  // 点中哪个日期
  @Override
  public void onDateConfirmed(CustomDate date, String endTime) {
    // The selection is stored and the cards rebuilt before the listener is called and the dialog
    // is dismissed.
    selectDate = date.toString();
    setupCards();
    if (listener != null) {
      listener.onDateConfirmed(date, endTime);
    }
    dismiss();
  }

  // 日期输出模板
  public String formatTitle(CustomDate time) {
    // Pads to two digits by keeping the last two characters of "0" plus the number: 3 gives "03",
    // 11 gives "011" and then "11".
    String monthStr = "0" + (long) time.month;
    monthStr = monthStr.substring(monthStr.length() - 2, monthStr.length());
    String dayStr = "0" + (long) time.day;
    dayStr = dayStr.substring(dayStr.length() - 2, dayStr.length());
    return time.year + "年" + monthStr + "月";
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnPreMonth:
        // Changing the page triggers onPageSelected, which updates the direction and the title
        // just as a swipe does.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        break;
      case R.id.btnNextMonth:
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        break;
      case R.id.tv_calendar_close:
        dismiss();
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    // Assumes the fragment was built through one of the newInstance factories; without arguments,
    // this is null.
    Bundle arg = getArguments();
    selectDate = arg.getString("date");
    type = arg.getInt("type");
    useWeekend = arg.getBoolean("isUseWeekend", useWeekend);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.layout_calendar_dialog, container, false);
    initView(mView);
    return mView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The dialog's window exists by onStart, so its layout can be changed here to span the screen
    // width.
    Window window = getDialog().getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    window.getDecorView().setPadding(0, 0, 0, 0);
    // 设置宽度为屏宽、位置靠近屏幕底部
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.gravity = Gravity.BOTTOM;
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
  }

  /**
   * For a single day endTime is empty; for the month shortcut it carries the month's last day.
   */
  public interface DateClickListener {
    void onDateConfirmed(CustomDate date, String endTime);
  }
}
