/*
 * Binds a finance detail table into a sectioned RecyclerView: each entry of rows is one table row
 * of strings, and row 0 is styled as the column-title row while later rows are data.
 * getItemViewHolder picks the holder by itemType: TYPE_FOUR_COLUMN builds ColumnViewHolder and
 * anything else builds RowViewHolder. onBindItemViewHolder first resets text style and background
 * for the position, then fills the texts and applies the flag-driven overrides. The bonus,
 * shareChange and footerSpaceVisible flags are only read at bind time, so changes to them show
 * only after rows are rebound, and header taps and item taps both go to the same
 * HeaderClickListener.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FinanceInfoDetailData;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailSection2 extends Section {

  /**
   * Item type values chosen by the caller; getItemViewHolder treats every value other than
   * TYPE_FOUR_COLUMN as three-column.
   */
  static final int TYPE_THREE_COLUMN = 101;
  static final int TYPE_FOUR_COLUMN = 102;
  /**
   * One inner list per table row, index 0 being the title row. The first constructor appends
   * entries to this section's own list, while the second keeps the list returned by getListString
   * itself, so later changes to that list show up here on the next bind.
   */
  private List<List<String>> rows = new ArrayList<>();
  private FinanceDetailSection.HeaderClickListener headerClickListener;
  private String title;
  private FinanceInfoDetailData financeInfo;
  private int itemType;
  private String extraText;
  private String extraLabel;
  /**
   * False by default, so the footer space stays hidden until setFooterSpaceVisible(true) is called
   * and the footer is rebound.
   */
  private boolean footerSpaceVisible;
  // 股权
  private boolean shareChange = false;
  // 分红
  private boolean bonus = false;

  /**
   * Lets the caller pick the header layout, while the footer is always space_line and the empty
   * view emptypartview. A null data or null list leaves rows empty, giving zero content items.
   */
  public FinanceDetailSection2(int headerResourceId, int itemResourceId,
                               FinanceInfoDetailData data, int itemType) {
    super(headerResourceId, R.layout.space_line, itemResourceId, 0,
        R.layout.emptypartview);
    financeInfo = data;
    if (data != null && data.getListString() != null)
      rows.addAll(data.getListString());
    this.itemType = itemType;
  }

  /**
   * Uses the fixed finance header layout. When data or its list is null, rows keeps its initial
   * empty list rather than becoming null.
   */
  public FinanceDetailSection2(int itemResourceId,
                               FinanceInfoDetailData data, int itemType) {
    super(R.layout.item_quotes_details_finance_header, R.layout.space_line,
        itemResourceId, 0, R.layout.emptypartview);
    financeInfo = data;
    if (data != null && data.getListString() != null)
      rows = data.getListString();
    this.itemType = itemType;
  }

  public void setFooterSpaceVisible(boolean visible) {
    footerSpaceVisible = visible;
  }

  /**
   * Affects only three-column rows: when true, the third column is never bolded, not even on data
   * rows.
   */
  public void setBonus(boolean bonus) {
    this.bonus = bonus;
  }

  /**
   * When true, data rows (position above 0) show the second column of three-column rows, or the
   * third of four-column rows, through setChangeText; that cell must then parse as a number once %
   * is removed.
   */
  public void setShareChange(boolean shareChange) {
    this.shareChange = shareChange;
  }

  @Override
  public int getContentItemsTotal() {
    return rows == null ? 0 : rows.size();
  }

  @Override
  public RecyclerView.ViewHolder getFooterViewHolder(View view) {
    return new FooterViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new HeaderViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    // Any itemType other than TYPE_FOUR_COLUMN, including unknown values, gets the three-column
    // holder.
    if (itemType == TYPE_FOUR_COLUMN) {
      return new ColumnViewHolder(view);
    }
    return new RowViewHolder(view);
  }

  public void setHeaderClickListener(FinanceDetailSection.HeaderClickListener listener) {
    this.headerClickListener = listener;
  }

  public void setTitle(String title) {
    this.title = title;
  }


  @Override
  public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    // The holder is only touched if it came from getFooterViewHolder.
    if (holder instanceof FooterViewHolder) {
      ((FooterViewHolder) holder).spaceView.setVisibility(
          footerSpaceVisible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
    super.onBindHeaderViewHolder(holder);
    // A null or empty title is shown as an empty string.
    String title = TextUtils.isEmpty(this.title) ? "" : this.title;

    // 处理列头部分
    switch (itemType) {
      // Only these two types get the title and the click handling; any other itemType leaves the
      // header as inflated. The listener is replaced on every bind and reads headerClickListener
      // at click time, so a listener set after binding still receives the tap.
      case TYPE_THREE_COLUMN:
      case TYPE_FOUR_COLUMN:
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.titleView.setText(title);
        headerViewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (headerClickListener != null) {
              headerClickListener.onHeaderClick();
            }
          }
        });
        break;
      default:
        break;

    }

  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (rows == null) {
      return;
    }
    // position is the index within this section's content, so it maps straight into rows; position
    // 0 is the title row.
    List<String> rowData = rows.get(position);
    // Style and background are reset on every bind, before the texts, because holders are recycled
    // and would otherwise keep the title-row gray or a stripe from the position they showed
    // before.
    this.applyTextStyle(holder, position);
    this.applyStripeBackground(holder, position);
    if (holder instanceof RowViewHolder) {
      // Rows that are null or have fewer than three strings get no text or typeface set here;
      // strings beyond the third are ignored.
      if (rowData != null && rowData.size() >= 3) {
        ((RowViewHolder) holder).row1View.setText(rowData.get(0));
        ((RowViewHolder) holder).row2View.setText(rowData.get(1));
        ((RowViewHolder) holder).row3View.setText(rowData.get(2));
        // Example with shareChange on: a data row whose second cell is +1.20% shows an up arrow
        // and 1.20 in bold, while row 0 keeps its raw title text.
        if (shareChange && position > 0) {
          setChangeText(((RowViewHolder) holder).row2View, rowData.get(1));
          ((RowViewHolder) holder).row2View.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
          ((RowViewHolder) holder).row2View.setTypeface(Typeface.DEFAULT);
        }
        // With bonus set, the third column stays regular on every row. Otherwise it turns bold on
        // data rows and stays regular on row 0.
        if (bonus) {
          ((RowViewHolder) holder).row3View.setTypeface(Typeface.DEFAULT);
        } else {
          if (position > 0) {
            ((RowViewHolder) holder).row3View.setTypeface(Typeface.DEFAULT_BOLD);
          } else {
            ((RowViewHolder) holder).row3View.setTypeface(Typeface.DEFAULT);
          }
        }
        // The divider follows the same odd/even rule as the stripe, so it shows only on striped
        // rows.
        setDividerVisibility(((RowViewHolder) holder).driverLine, position);
      }
    } else if (holder instanceof ColumnViewHolder) {
      // Four-column rows need at least four strings; the bold styling of columns 2 to 4 already
      // came from applyTextStyle.
      if (rowData != null && rowData.size() >= 4) {
        ((ColumnViewHolder) holder).row1View.setText(rowData.get(0));
        ((ColumnViewHolder) holder).row2View.setText(rowData.get(1));
        ((ColumnViewHolder) holder).row3View.setText(rowData.get(2));
        ((ColumnViewHolder) holder).row4View.setText(rowData.get(3));
        // Here the change value sits in the third column, and its bold typeface comes from
        // applyTextStyle rather than from this block.
        if (shareChange && position > 0) {
          setChangeText(((ColumnViewHolder) holder).row3View, rowData.get(2));
        }
        setDividerVisibility(((ColumnViewHolder) holder).driverLine, position);
      }
    }


  }

  /**
   * The title row gets a fixed size of 13, which the single-argument setTextSize reads as scaled
   * pixels, plus the gray color. Data rows go back to the sizes captured when the holder was
   * built, using COMPLEX_UNIT_PX because getTextSize returned pixels.
   */
  private void applyTextStyle(RecyclerView.ViewHolder holder, int pos) {

    if (holder instanceof RowViewHolder) {
      if (pos == 0) {
        int color = ((RowViewHolder) holder).row1View.getContext().getResources().getColor(R.color.gray);
        ((RowViewHolder) holder).row1View.setTextSize(13);
        ((RowViewHolder) holder).row2View.setTextSize(13);
        ((RowViewHolder) holder).row3View.setTextSize(13);
        ((RowViewHolder) holder).row1View.setTextColor(color);
        ((RowViewHolder) holder).row2View.setTextColor(color);
        ((RowViewHolder) holder).row3View.setTextColor(color);
        ((RowViewHolder) holder).row2View.setTypeface(Typeface.DEFAULT);
        ((RowViewHolder) holder).row2View.setGravity(Gravity.CENTER);

      } else {
        ((RowViewHolder) holder).row1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((RowViewHolder) holder).defaultTextSizes[0]);
        ((RowViewHolder) holder).row2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((RowViewHolder) holder).defaultTextSizes[1]);
        ((RowViewHolder) holder).row3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((RowViewHolder) holder).defaultTextSizes[2]);
        ((RowViewHolder) holder).row2View.setGravity(Gravity.CENTER);
        Context context = ((RowViewHolder) holder).row1View.getContext();
        int color;
        // SKIN_MODE 0 picks C1 for data text and any other value picks white; the same rule is
        // repeated for four-column rows and for the stripe colors.
        if (MyApplication.SKIN_MODE == 0) {
          color = context.getResources().getColor(R.color.C1);
        } else {
          color = context.getResources().getColor(R.color.white);
        }
        ((RowViewHolder) holder).row1View.setTextColor(color);
        ((RowViewHolder) holder).row2View.setTextColor(color);
        ((RowViewHolder) holder).row3View.setTextColor(color);
      }
    }
    // Unlike the three-column path, this branch also sets the typefaces: regular for the title row
    // and bold for columns 2 to 4 on data rows.
    if (holder instanceof ColumnViewHolder) {
      if (pos == 0) {
        int color = ((ColumnViewHolder) holder).row1View.getContext().getResources().getColor(R.color.gray);
        ((ColumnViewHolder) holder).row1View.setTextSize(13);
        ((ColumnViewHolder) holder).row2View.setTextSize(13);
        ((ColumnViewHolder) holder).row3View.setTextSize(13);
        ((ColumnViewHolder) holder).row4View.setTextSize(13);
        ((ColumnViewHolder) holder).row2View.setGravity(Gravity.CENTER);
        ((ColumnViewHolder) holder).row2View.setTypeface(Typeface.DEFAULT);
        ((ColumnViewHolder) holder).row3View.setTypeface(Typeface.DEFAULT);
        ((ColumnViewHolder) holder).row4View.setTypeface(Typeface.DEFAULT);
        ((ColumnViewHolder) holder).row1View.setTextColor(color);
        ((ColumnViewHolder) holder).row2View.setTextColor(color);
        ((ColumnViewHolder) holder).row3View.setTextColor(color);
        ((ColumnViewHolder) holder).row4View.setTextColor(color);
      } else {
        ((ColumnViewHolder) holder).row1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ColumnViewHolder) holder).defaultTextSizes[0]);
        ((ColumnViewHolder) holder).row2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ColumnViewHolder) holder).defaultTextSizes[1]);
        ((ColumnViewHolder) holder).row3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ColumnViewHolder) holder).defaultTextSizes[2]);
        ((ColumnViewHolder) holder).row4View.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ColumnViewHolder) holder).defaultTextSizes[3]);

        Context context = ((ColumnViewHolder) holder).row1View.getContext();
        int color;
        if (MyApplication.SKIN_MODE == 0) {
          color = context.getResources().getColor(R.color.C1);
        } else {
          color = context.getResources().getColor(R.color.white);
        }
        ((ColumnViewHolder) holder).row1View.setTextColor(color);
        ((ColumnViewHolder) holder).row2View.setTextColor(color);
        ((ColumnViewHolder) holder).row3View.setTextColor(color);
        ((ColumnViewHolder) holder).row4View.setTextColor(color);
        ((ColumnViewHolder) holder).row2View.setGravity(Gravity.CENTER);
        ((ColumnViewHolder) holder).row2View.setTypeface(Typeface.DEFAULT_BOLD);
        ((ColumnViewHolder) holder).row3View.setTypeface(Typeface.DEFAULT_BOLD);
        ((ColumnViewHolder) holder).row4View.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }
  }

  /**
   * Only odd positions receive the stripe color, again picked by SKIN_MODE. Even positions get back
   * the background the layout was inflated with.
   */
  private void applyStripeBackground(RecyclerView.ViewHolder holder, int position) {
    // With row 0 as the title row, the first data row (1) is striped, row 2 is plain, row 3
    // striped, and so on.
    if (position % 2 == 1) {
      if (holder instanceof RowViewHolder) {
        if (MyApplication.SKIN_MODE == 0) {
          ((RowViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
        } else {
          ((RowViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#1f222d"));
        }
      } else if (holder instanceof ColumnViewHolder) {
        if (MyApplication.SKIN_MODE == 0) {
          ((ColumnViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));
        } else {
          ((ColumnViewHolder) holder).contentLayout.setBackgroundColor(Color.parseColor("#1f222d"));
        }
      }
    } else if (holder instanceof RowViewHolder) {
      // Even rows must restore the original background explicitly, since a recycled holder that
      // last showed an odd row would otherwise keep the stripe color.
      restoreBackground(((RowViewHolder) holder).contentLayout, ((RowViewHolder) holder).defaultBackground);
    } else if (holder instanceof ColumnViewHolder) {
      restoreBackground(((ColumnViewHolder) holder).contentLayout,
          ((ColumnViewHolder) holder).defaultBackground);
    }
  }

  /**
   * newDrawable builds a new Drawable from the saved state, so each view gets its own instance; a
   * layout that had no background at inflation gets none back.
   */
  private void restoreBackground(View layout, Drawable.ConstantState state) {
    ViewCompat.setBackground(layout, state == null ? null : state.newDrawable());
  }

  private void setDividerVisibility(View driver, int position) {
    // Even positions, including the title row, hide the divider, and odd positions show it.
    if (position % 2 == 0) {
      driver.setVisibility(View.GONE);
    } else {
      driver.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Example: +12.5% becomes +12.5, parses to 12.5 and shows the up drawable with text 12.5; -3%
   * shows the down drawable and 3; 0.00% parses to 0 and clears the drawables. A cell that is not
   * a number after removing % makes parseFloat throw NumberFormatException.
   */
  private void setChangeText(TextView valueTextView, String data) {
    data = data.replace("%", "");
    float change = Float.parseFloat(data);
    Drawable upDrawable = ContextCompat.getDrawable(valueTextView.getContext(), R.drawable.share_change_up);
    Drawable downDrawable = ContextCompat.getDrawable(valueTextView.getContext(), R.drawable.share_change_down);
    // The 5dp gap between drawable and text is converted to pixels for the screen density.
    valueTextView.setCompoundDrawablePadding(DensityUtils.dipToPx(valueTextView.getContext(), 5.0f));
    if (change > 0) {
      valueTextView.setCompoundDrawablesWithIntrinsicBounds(upDrawable, null, null, null);
    } else if (change < 0) {
      valueTextView.setCompoundDrawablesWithIntrinsicBounds(downDrawable, null, null, null);
    } else {
      valueTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    // Signs are stripped only after parsing, so the arrow carries the direction and the text shows
    // the magnitude.
    valueTextView.setText(data.replace("%", "").replace("+", "").replace("-", ""));
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView subtitleView;
    TextView titleView;
    ImageView arrowView;
    RelativeLayout headerLayout;
    LinearLayout titleLayout;
    View dividerLine;

    HeaderViewHolder(View itemView) {
      super(itemView);
      titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
      titleView = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
      subtitleView = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
      // INVISIBLE rather than GONE keeps the subtitle's space in the header layout.
      subtitleView.setVisibility(View.INVISIBLE);
      arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
      headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
      dividerLine = itemView.findViewById(R.id.line);
    }
  }

  private class RowViewHolder extends RecyclerView.ViewHolder {
    LinearLayout contentLayout;
    LinearLayout columnLayout;
    TextView row1View;
    TextView row2View;
    TextView row3View;
    private Context context;
    private View driverLine;
    float[] defaultTextSizes;
    Drawable.ConstantState defaultBackground;

    RowViewHolder(View itemView) {
      super(itemView);
      this.contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
      this.columnLayout = (LinearLayout) itemView.findViewById(R.id.ll_column);
      row1View = (TextView) itemView.findViewById(R.id.tv_column_row1);
      row2View = (TextView) itemView.findViewById(R.id.tv_column_row2);
      row3View = (TextView) itemView.findViewById(R.id.tv_column_row3);
      driverLine = itemView.findViewById(R.id.driver);
      // Sizes are read in pixels right after inflation, before any bind changes them, so
      // applyTextStyle can restore the layout's own sizes on data rows.
      defaultTextSizes = new float[]{row1View.getTextSize(), row2View.getTextSize(),
          row3View.getTextSize()};
      Drawable background = contentLayout.getBackground();
      // Saving the constant state rather than the drawable lets restoreBackground make fresh
      // copies; a layout without a background stores null.
      defaultBackground = background == null ? null : background.getConstantState();

      context = row2View.getContext();
      // Tapping any row fires the same onHeaderClick as tapping the header title.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (headerClickListener != null) {
            headerClickListener.onHeaderClick();
          }
        }
      });
    }
  }

  private class ColumnViewHolder extends RecyclerView.ViewHolder {
    TextView row1View;
    TextView row2View;
    TextView row3View;
    TextView row4View;
    LinearLayout contentLayout;
    View driverLine;
    float[] defaultTextSizes;
    Drawable.ConstantState defaultBackground;

    ColumnViewHolder(View itemView) {
      super(itemView);
      row1View = (TextView) itemView.findViewById(R.id.tv_column_row1);
      row2View = (TextView) itemView.findViewById(R.id.tv_column_row2);
      row3View = (TextView) itemView.findViewById(R.id.tv_column_row3);
      row4View = (TextView) itemView.findViewById(R.id.tv_column_row4);
      contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
      driverLine = itemView.findViewById(R.id.driver);
      // Same capture as in RowViewHolder, extended to the fourth column.
      defaultTextSizes = new float[]{row1View.getTextSize(), row2View.getTextSize(),
          row3View.getTextSize(), row4View.getTextSize()};
      Drawable background = contentLayout.getBackground();
      defaultBackground = background == null ? null : background.getConstantState();
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (headerClickListener != null) {
            headerClickListener.onHeaderClick();
          }
        }
      });
    }
  }


  private class FooterViewHolder extends RecyclerView.ViewHolder {
    View spaceView;

    FooterViewHolder(View itemView) {
      super(itemView);
      // space_view is looked up in the space_line footer layout passed to the super constructor.
      spaceView = itemView.findViewById(R.id.space_view);
    }
  }
}
