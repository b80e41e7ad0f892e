/*
 * Shows a VIP tab with four header icons and three sections of items, all filled from one response
 * fetched through UseCaseHandler. loadTabContent wires every view in initViews and then calls
 * loadData, and pull-to-refresh calls loadData again. Each section's adapter first gets one page
 * of items, and the full list is kept in a field. The "more" label under a section appends the
 * next slice of that list. Tapping an item opens its image when it is authorized, and otherwise
 * shows a dialog built from the loaded tip and the presenter delivered through onValue.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.model.entity.HKUSVIPResponse;
import com.talrevel.stock.chatroom.network.HkusVipUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HKVipTabFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter> {

    /**
     * Both the success and the error callback of loadData turn its spinner off, so a
     * pull-to-refresh always ends once the request returns.
     */
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;

    /**
     * Four header slots, each a layout holding an img1 image and a text1 label; only the first
     * three get a click listener that scrolls to a section.
     */
    private View iconView1, iconView2, iconView3, iconView4;
    private ImageView iconImage1, iconImage2, iconImage3, iconImage4;
    private TextView iconText1, iconText2, iconText3, iconText4;
    /**
     * Three sections, each with a title, a "more" label and a list. Their getTop values are the
     * scroll targets of the header icons.
     */
    private View sectionLayout1, sectionLayout2, sectionLayout3;
    private TextView sectionTitle1, sectionTitle2, sectionTitle3;

    private TextView moreText1, moreText2, moreText3;
    private ListView listView1, listView2, listView3;

    /**
     * The adapters hold only the rows currently shown, while the matching *List fields hold the
     * full data that the "more" labels page through.
     */
    private StockAdapter2 stockAdapter;
    private ReferenceAdapter referenceAdapter;
    private ExclusiveAdapter exclusiveAdapter;

    /**
     * Empty until a response has more items than one page. In that case the bind method replaces
     * the list wholesale with the response's list.
     */
    private List<HKUSVIPResponse.GolddataEntity> stockList = new ArrayList<>();
    private List<HKUSVIPResponse.GolddataEntity> referenceList = new ArrayList<>();
    private List<HKUSVIPResponse.GolddataEntity> exclusiveList = new ArrayList<>();

    /**
     * Delivered through onValue and read only by the dialog's contact button.
     */
    private LiveRoomPresenter presenter;

    /**
     * Copied from the response's userData on each successful load; if userData is null, the values
     * from the previous load stay.
     */
    private String tip;
    private String wechat;

    /**
     * Looks up every view and attaches all listeners. It must run before loadData, because the
     * load callbacks write straight into these fields.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findChildView(com.hz.hkus.R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        scrollView = (NestedScrollView) findChildView(R.id.scrollView);

        iconView1 = findChildView(R.id.icon1);
        iconView2 = findChildView(R.id.icon2);
        iconView3 = findChildView(R.id.icon3);
        iconView4 = findChildView(R.id.icon4);

        iconImage1 = (ImageView) iconView1.findViewById(R.id.img1);
        iconImage2 = (ImageView) iconView2.findViewById(R.id.img1);
        iconImage3 = (ImageView) iconView3.findViewById(R.id.img1);
        iconImage4 = (ImageView) iconView4.findViewById(R.id.img1);

        iconText1 = (TextView) iconView1.findViewById(R.id.text1);
        iconText2 = (TextView) iconView2.findViewById(R.id.text1);
        iconText3 = (TextView) iconView3.findViewById(R.id.text1);
        iconText4 = (TextView) iconView4.findViewById(R.id.text1);

        // Header icons jump to their section
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the section's top offset as the vertical scroll position, so the section's
                // title lands at the top of the visible area.
                scrollView.scrollTo(0, sectionLayout1.getTop());
            }
        });

        iconView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.scrollTo(0, sectionLayout2.getTop());
            }
        });

        iconView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.scrollTo(0, sectionLayout3.getTop());
            }
        });

        sectionLayout1 = findChildView(R.id.layout1);
        sectionTitle1 = (TextView) sectionLayout1.findViewById(R.id.title);
        moreText1 = (TextView) sectionLayout1.findViewById(R.id.moreText);
        listView1 = (ListView) sectionLayout1.findViewById(R.id.listView);

        sectionLayout2 = findChildView(R.id.layout2);
        sectionTitle2 = (TextView) sectionLayout2.findViewById(R.id.title);
        moreText2 = (TextView) sectionLayout2.findViewById(R.id.moreText);
        listView2 = (ListView) sectionLayout2.findViewById(R.id.listView);

        sectionLayout3 = findChildView(R.id.layout3);
        sectionTitle3 = (TextView) sectionLayout3.findViewById(R.id.title);
        moreText3 = (TextView) sectionLayout3.findViewById(R.id.moreText);
        listView3 = (ListView) sectionLayout3.findViewById(R.id.listView);

        stockAdapter = new StockAdapter2();
        stockAdapter.setShowEmpty(false);
        listView1.setAdapter(stockAdapter);
        referenceAdapter = new ReferenceAdapter();
        referenceAdapter.setShowEmpty(false);
        listView2.setAdapter(referenceAdapter);
        exclusiveAdapter = new ExclusiveAdapter();
        exclusiveAdapter.setShowEmpty(false);
        listView3.setAdapter(exclusiveAdapter);

        // Pages four more rows on each tap. With 10 stocks: 4 are shown at first; a tap gives
        // 4+4=8<10 and appends items 4..7; the next tap gives 8+4=12>=10 and appends 8..9, then
        // hides the label.
        moreText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also returns before any load, when both the adapter count and the list size are
                // zero.
                if (stockAdapter.getCount() >= stockList.size()) {
                    return;
                }

                // The last page takes whatever is left, so subList never runs past the list end.
                if ((stockAdapter.getCount() + 4) >= stockList.size()) {
                    stockAdapter.addData(stockList.subList(stockAdapter.getCount(), stockList.size()));
                    stockAdapter.notifyDataSetChanged();
                    moreText1.setText("没有更多金股");
                    moreText1.setVisibility(View.GONE);
                } else {
                    stockAdapter.addData(stockList.subList(stockAdapter.getCount(), stockAdapter.getCount() + 4));
                    stockAdapter.notifyDataSetChanged();
                    moreText1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Pages two rows on each tap. With 5 items: 2 are shown; a tap gives 2+2=4<5 and appends
        // items 2..3; the next tap gives 4+2=6>=5 and appends item 4, then hides the label.
        moreText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (referenceAdapter.getCount() >= referenceList.size()) {
                    return;
                }

                if ((referenceAdapter.getCount() + 2) >= referenceList.size()) {
                    referenceAdapter.addData(referenceList.subList(referenceAdapter.getCount(), referenceList.size()));
                    referenceAdapter.notifyDataSetChanged();
                    moreText2.setText("没有更多内参");
                    moreText2.setVisibility(View.GONE);
                } else {
                    referenceAdapter.addData(referenceList.subList(referenceAdapter.getCount(), referenceAdapter.getCount() + 2));
                    referenceAdapter.notifyDataSetChanged();
                    moreText2.setVisibility(View.VISIBLE);
                }
            }
        });

        // With 10 items: 3 are shown; a tap gives 3+3=6<10, so the else branch appends items 3..6
        // (count 7); the next tap gives 7+3=10>=10 and appends 7..9, then hides the label.
        moreText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exclusiveAdapter.getCount() >= exclusiveList.size()) {
                    return;
                }
                if ((exclusiveAdapter.getCount() + 3) >= exclusiveList.size()) {
                    exclusiveAdapter.addData(exclusiveList.subList(exclusiveAdapter.getCount(), exclusiveList.size()));
                    exclusiveAdapter.notifyDataSetChanged();
                    moreText3.setText("没有更多专属");
                    moreText3.setVisibility(View.GONE);
                } else {
                    exclusiveAdapter.addData(exclusiveList.subList(exclusiveAdapter.getCount(), exclusiveAdapter.getCount() + 4));
                    exclusiveAdapter.notifyDataSetChanged();
                    moreText3.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs HkusVipUseCase with fresh request params. Each callback first checks that the fragment
     * is still attached.
     */
    private void loadData() {
        UseCaseHandler.getInstance().execute(new HkusVipUseCase(), new HkusVipUseCase.HKUSVIPRequestParams(),
                new UseCase.UseCaseCallback<HkusVipUseCase.HKUSVIPResult>() {
            @Override
            public void onSuccess(HkusVipUseCase.HKUSVIPResult responseValue) {
                // The callback may arrive after the fragment was detached, and then the views and
                // getContext would no longer be usable.
                if (!isAdded()) {
                    return;
                }
                // Stopped before the null check, so the spinner ends even when the result carries
                // no response.
                refreshLayout.setRefreshing(false);
                HKUSVIPResponse response = responseValue.getVipResponse();
                if (response == null) {
                    return;
                }
                if (response.getUserData() != null) {
                    tip = response.getUserData().getTip();
                    wechat = response.getUserData().getWx();
                }

                sectionTitle1.setText(response.getGoldShares());
                sectionTitle2.setText(response.getSecret());
                sectionTitle3.setText(response.getPackageX());

                // Resets the labels because earlier paging or a short list may have set the "no
                // more" text. Visibility is left to the bind methods below.
                moreText1.setText("点击查看更多金股");
                moreText2.setText("点击查看更多内参");
                moreText3.setText("点击查看更多专属");

                List<HKUSVIPResponse.HeaddataEntity> headerList = response.getHeaddata();
                // With a null or empty header list, the icons keep whatever they showed before.
                if (headerList != null && !headerList.isEmpty()) {
                    bindHeaderItems(headerList);
                }

                // Each bind method returns early on a null or empty list, leaving that section's
                // previous rows, label and listener in place.
                bindStockList(response.getGolddata());
                bindReferenceList(response.getSecretdata());
                bindExclusiveList(response.getPackagedata());
            }

            @Override
            public void onError() {
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // Authorized items open in the image viewer; otherwise the user is asked to contact the assistant
    private void openItem(HKUSVIPResponse.GolddataEntity entity, int position) {
        // Only an isAuth of exactly 1 opens the viewer. The intent carries a one-element URL array
        // holding the item's itemUrl.
        if (entity.getIsAuth() == 1) {
            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
            String[] imageUrls = new String[1];
            imageUrls[0] = entity.getItemUrl();
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", position);
            getContext().startActivity(intent);
        } else {
            // The message is the tip from the last load that had userData.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("" + tip)
                    .setCancelable(true)
                    .setPositiveButton("联系老师助理", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // presenter must already have been delivered through onValue when this
                            // button is pressed.
                            presenter.startAssistantChat();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Page size is four. Three items are all shown and the label is hidden; ten items show the
     * first four, keep the full list in stockList and leave the label visible.
     */
    private void bindStockList(List<HKUSVIPResponse.GolddataEntity> goldList) {
        if (goldList == null || goldList.isEmpty()) {
            return;
        }
        if (goldList.size() <= 4) {
            stockAdapter.setData(goldList);
            moreText1.setText("没有更多金股");
            moreText1.setVisibility(View.GONE);
        } else {
            // Clears rows from a previous load before the first page is set.
            stockAdapter.clearData();
            stockList = goldList;
            stockAdapter.setData(stockList.subList(0, 4));
            moreText1.setVisibility(View.VISIBLE);
        }
        stockAdapter.notifyDataSetChanged();

        // Re-attached on every bind. It reads the row from parent.getItemAtPosition, so it follows
        // whatever the adapter currently holds.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HKUSVIPResponse.GolddataEntity entity = (HKUSVIPResponse.GolddataEntity) parent.getItemAtPosition(position);
                openItem(entity, position);
            }
        });
    }

    /**
     * Fills at most four slots, in order. With 6 entries only the first 4 are used; with 2
     * entries, slots 3 and 4 keep their earlier title and image.
     */
    private void bindHeaderItems(List<HKUSVIPResponse.HeaddataEntity> headerList) {
        TextView[] text = new TextView[]{iconText1, iconText2, iconText3, iconText4};
        ImageView[] images = new ImageView[]{iconImage1, iconImage2, iconImage3, iconImage4};
        int count = headerList.size() < 4 ? headerList.size() : 4;
        for (int i = 0; i < count; ++i) {
            HKUSVIPResponse.HeaddataEntity entity = headerList.get(i);
            text[i].setText(entity.getTitle());
            CommonUtils.loadImage(entity.getItemLogo(), images[i], 0, 320);
        }
    }


    /**
     * Page size is three. The parameter shadows the field, so the field is written through this.
     */
    private void bindExclusiveList(List<HKUSVIPResponse.GolddataEntity> exclusiveList) {
        if (exclusiveList == null || exclusiveList.isEmpty()) {
            return;
        }

        if (exclusiveList.size() <= 3) {
            exclusiveAdapter.setData(exclusiveList);
            moreText3.setText("没有更多专属");
            moreText3.setVisibility(View.GONE);
        } else {
            exclusiveAdapter.clearData();
            // Only the longer-than-one-page case stores the list that the "more" label later pages
            // from.
            this.exclusiveList = exclusiveList;
            exclusiveAdapter.setData(this.exclusiveList.subList(0, 3));
            moreText3.setVisibility(View.VISIBLE);
        }
        exclusiveAdapter.notifyDataSetChanged();

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HKUSVIPResponse.GolddataEntity entity = (HKUSVIPResponse.GolddataEntity) parent.getItemAtPosition(position);
                openItem(entity, position);
            }
        });
    }

    /**
     * Page size is two. The parameter shadows the field of the same name, as in bindExclusiveList.
     */
    private void bindReferenceList(List<HKUSVIPResponse.GolddataEntity> referenceList) {
        if (referenceList == null || referenceList.isEmpty()) {
            return;
        }
        if (referenceList.size() <= 2) {
            referenceAdapter.setData(referenceList);
            moreText2.setText("没有更多内参");
            moreText2.setVisibility(View.GONE);
        } else {
            referenceAdapter.clearData();
            this.referenceList = referenceList;
            // Appends the first two items to the adapter just cleared above.
            referenceAdapter.addData(this.referenceList.subList(0, 2));
            moreText2.setVisibility(View.VISIBLE);
        }
        referenceAdapter.notifyDataSetChanged();

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HKUSVIPResponse.GolddataEntity entity = (HKUSVIPResponse.GolddataEntity) parent.getItemAtPosition(position);
                openItem(entity, position);
            }
        });
    }

    /**
     * Left empty; loading starts from loadTabContent instead.
     */
    @Override
    public void requestData() {

    }

    /**
     * Stores the presenter that the dialog's "contact" button needs.
     */
    @Override
    public void onValue(LiveRoomPresenter value) {
        presenter = value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Tapping blank space on the root takes focus and hides the soft keyboard. Views are then
     * wired before the first load, because the load callbacks use them.
     */
    @Override
    protected void loadTabContent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                hideSoftInput(view);
            }
        });

        initViews();

        loadData();
    }



    /**
     * Draws a title and a short text per row. The icon is chosen by vipType, and the divider is
     * hidden on the last row.
     */
    private static class StockAdapter2 extends BaseListAdapter<HKUSVIPResponse.GolddataEntity> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.GolddataEntity entity = getData().get(position);

            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);

            ((TextView) holder.findView(R.id.text1)).setText(entity.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(entity.getArticleShort());
            // Calling equals on the literal means a null vipType falls to the else branch and gets
            // the second icon.
            if ("1".equals(entity.getVipType())) {
                ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_hkstock);
            } else {
                ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_usstocks);
            }

            // Both branches are set because ViewHolder.get is handed convertView, so a reused row
            // may still carry the other visibility.
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }

            return holder;
        }
    }

    /**
     * Same row layout as StockAdapter2, but every row gets the same fixed icon.
     */
    private static class ReferenceAdapter extends BaseListAdapter<HKUSVIPResponse.GolddataEntity> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.GolddataEntity entity = getData().get(position);

            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);

            ((TextView) holder.findView(R.id.text1)).setText(entity.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(entity.getArticleShort());

            ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_reference);

            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }

            return holder;
        }
    }

    /**
     * Same row layout and divider rule, with its own fixed icon for every row.
     */
    private static class ExclusiveAdapter extends BaseListAdapter<HKUSVIPResponse.GolddataEntity> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            HKUSVIPResponse.GolddataEntity entity = getData().get(position);

            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.chat_hkus_vip_item1);

            ((TextView) holder.findView(R.id.text1)).setText(entity.getTitle());
            ((TextView) holder.findView(R.id.text2)).setText(entity.getArticleShort());

            ((ImageView) holder.findView(R.id.img1)).setImageResource(R.drawable.live_icon_vip);

            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }

            return holder;
        }
    }
}
