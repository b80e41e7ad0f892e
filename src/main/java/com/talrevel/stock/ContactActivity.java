/*
 * Shows a two-tab friend finder in one list: tab 0 lists phone contacts and tab 1 lists ranked
 * users, with the `type` field choosing which list the shared adapter, click handlers and onResume
 * work on. Contact loading is gated by the "allow_read_contacts" preference, and the no-access,
 * list and no-contacts panels are switched by showLayout. Requests are queued with
 * addRequestToRequestCache and their results come back through updateViewData, keyed by request ID
 * 178 (contacts, paged by curPage) or 97 (ranked users). Follow taps change the row object
 * locally, refresh the adapter, then send a friend-operate request.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ContactData;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.List;

/**
 * 联系人列表
 **/
public class ContactActivity extends SystemBasicListActivity {
    /**
     * Parallel arrays passed to SelectedManager: index 0 is the contacts tab and index 1 the
     * interest tab, matching the values given to SelectedManager.setSelected and to `type`.
     */
    private int[] textIds = new int[]{R.id.knowText, R.id.interestText};
    private int[] lineIds = new int[]{R.id.knowLine, R.id.interestLine};


    private LayoutInflater inflater;
    private ContactAdapter contactAdapter;
    /**
     * Page 1 means a response replaces contactList; any higher page appends to it. pullUpRefresh
     * raises this value before requesting, and refreshData resets it to 1.
     */
    private int curPage = 1;
    private List<ContactData.Contact> contactList;
    private ContactData contacts;
    /**
     * 0 selects the contact list and 1 selects the ranked-user list. It is changed only by the tab
     * buttons.
     */
    private int type = 0;
    /**
     * Becomes true when a later page returns no contacts, and is cleared by refreshData. Switching
     * back to the contacts tab re-enables scroll loading only while this is false.
     */
    private boolean contactEnd = false;
    private String inviteTitle, inviteUrl;
    private List<GeniusRankingData> geniusList;


    private LinearLayout noContactsLayout;
    private LinearLayout noRightLayout;
    private RelativeLayout contactBtn, interestBtn, inviteLayout;
    private Button allowVisitContactBtn, inviteFriendsBtn;
    private TextView textTip, inviteText;
    private SmartImageView inviteImg;
    private PullToRefreshListView dataListView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.contact_layout);
    }

    /**
     * 初始化信息
     **/
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first contact load happens here when access is
        // granted. The ranked list is fetched again on every resume while its tab is active.
        if (type == 0 && hasRights())
            refreshData();
        else if (type == 1)
            requestGenius();
    }


    private void initView() {
        inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
        noRightLayout = (LinearLayout) findViewById(R.id.noRightLayout);
        contactBtn = (RelativeLayout) findViewById(R.id.contactBtn);
        interestBtn = (RelativeLayout) findViewById(R.id.interestBtn);
        allowVisitContactBtn = (Button) findViewById(R.id.allowVisitContactBtn);
        textTip = (TextView) findViewById(R.id.textTip);
        inviteText = (TextView) findViewById(R.id.inviteText);
        noContactsLayout = (LinearLayout) findViewById(R.id.noContactsLayout);
        inviteFriendsBtn = (Button) findViewById(R.id.inviteFriendsBtn);
        inviteImg = (SmartImageView) findViewById(R.id.inviteImg);
        dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);
    }

    /**
     * 用于初始化变量
     */
    private void initData() {
        // Runs after initView in onCreate because checkContactRights and the listeners need the
        // views already found. SelectedManager gets its id arrays before setSelected(0) marks the
        // first tab.
        inflater = LayoutInflater.from(this);
        titleNameView.setText("找朋友");
        inviteTitle = initRequest.getTitle();
        inviteUrl = initRequest.getUrl();
        SelectedManager.setActivity(this, textIds, lineIds);
        SelectedManager.setSelected(0);
        checkContactRights();
        contactAdapter = new ContactAdapter();
        // Pull-down is switched off on this view, while the adapter goes on the base class's
        // listView.
        dataListView.setPullRefreshEnabled(false);
        listView.setAdapter(contactAdapter);
    }

    /**
     * 设置事件监听
     */
    private void setEvent() {
        contactBtn.setOnClickListener(clickListener);
        interestBtn.setOnClickListener(clickListener);
        allowVisitContactBtn.setOnClickListener(clickListener);
        inviteLayout.setOnClickListener(clickListener);
        inviteFriendsBtn.setOnClickListener(clickListener);
    }


    /**
     * 判断访问的通讯录的权限
     */
    private void checkContactRights() {
        // Panel 0 asks for access; panel 1 shows the list.
        if (!hasRights()) {
            showLayout(0);
        } else {
            showLayout(1);
        }
    }

    /**
     * 判断访问的通讯录的权限
     * return：true（有权限）false（无权限）
     */
    private boolean hasRights() {
        // Access counts as granted for any stored value that CommonUtils.isNull accepts, other
        // than "0". allowVisitContacts stores "1".
        String allow = SharedPreferencesManager.getStringPreference(this, "allow_read_contacts");
        if (!CommonUtils.isNull(allow) && !allow.equals("0"))
            return true;
        return false;
    }

    /**
     * 0 无权限 1 有权限有数据  3 有权限无数据
     */
    private void showLayout(int layoutIndex) {
        // All three panels are hidden first, so at most one is visible afterwards. Any index other
        // than 0, 1 or 3, including 2, leaves all three hidden.
        noRightLayout.setVisibility(View.GONE);
        dataListView.setVisibility(View.GONE);
        noContactsLayout.setVisibility(View.GONE);
        switch (layoutIndex) {
            case 0:
                noRightLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                dataListView.setVisibility(View.VISIBLE);
                break;
            case 3:
                noContactsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 下拉刷新的时候会调用
     **/
    protected void refreshData() {
        // Resetting to page 1 makes the next 178 response replace the list instead of appending.
        // Clearing contactEnd lets paging run again after the end was reached earlier.
        curPage = 1;
        contactEnd = false;
        pullListView.setScrollLoadEnabled(true);
        requestContact();

    }

    /**
     * 请求联系人
     **/
    private void requestContact() {
        ActivityRequestContext context = new ActivityRequestContext();
        // updateViewData matches this ID to parse contacts. The page number is read from curPage
        // when the request is built, so callers must set curPage first.
        context.setRequestID(178);
        context.setCurPage(curPage);
        addRequestToRequestCache(context);
    }

    /**
     * 请求精华牛人
     **/
    private void requestGenius() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // No page number is set, so the whole ranked list comes back in one response and replaces
        // the list only if it is non-empty.
        requestContext.setRequestID(97);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 允许读取通讯录
     **/
    private void allowVisitContacts() {
        // The flag is written before checkContacts is handed the handler, so when the handler's
        // what==0 message reaches refreshData and onResume checks hasRights, access reads as
        // granted. The dialog is closed later by showContactsData or by a null parse in
        // updateViewData.
        showDialog(0);
        showLayout(1);
        SharedPreferencesManager.putStringPreference(this, "allow_read_contacts", "1");
        ((MyApplication) getApplicationContext()).checkContacts(handler);
    }

    /**
     * 邀请好友
     */
    private void inviteFriends() {
        // Does nothing when no invite URL came with the launching request. Otherwise it opens
        // WebActivity with ID -1, type 1, and the stored URL and title.
        if (!CommonUtils.isNull(inviteUrl)) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setUrl(inviteUrl);
            requestContext.setTitle(inviteTitle);
            requestContext.setType(1);
            moveNextActivity(WebActivity.class, requestContext);

        }
    }

    /**
     * 设置通讯录显示数据
     */
    private void showContactsData() {
        // With no parsed contact data yet, the panels and texts are left unchanged.
        if (contacts == null) return;
        textTip.setText(contacts.getInvitationText());
        if (!CommonUtils.isNull(contacts.getInvitationText())) {
            inviteText.setText(contacts.getInvitationText());
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }


        textTip.setText(contacts.getContactTip1());
        // The tip and button texts come from the parsed contact response, so they stay unset until
        // a page-1 response arrives.
        allowVisitContactBtn.setText(contacts.getContactTip2());


        if (!CommonUtils.isNull(contacts.getInvitationIcon()))
            inviteImg.setImageUrl(contacts.getInvitationIcon());
        //判断访问的通讯录的权限
        String allow = SharedPreferencesManager.getStringPreference(this, "allow_read_contacts");
        // Repeats the hasRights test inline. Without access, the no-access panel wins even when
        // contacts were returned.
        if (CommonUtils.isNull(allow) || allow.equals("0")) {
            showLayout(0);
            return;

        } else {
            closeDialog(0);
            // A null or empty list switches to the no-contacts panel; otherwise the list panel is
            // shown and the list is refreshed while it is on screen.
            if (contactList == null || contactList.size() <= 0) {
                showLayout(3);
            } else {
                showLayout(1);
                if (listView.getVisibility() == View.VISIBLE) {
                    contactAdapter.notifyDataSetChanged();
                }

            }
        }

    }


    /**
     * 请求返回
     **/
    protected void updateViewData(final int requestID, final String resultStr) {
        // Dispatches by request ID. Other IDs only reach the base class implementation.
        super.updateViewData(requestID, resultStr);
        //获取联系人
        if (requestID == 178) {

            // A null parse closes the loading dialog and shows the no-contacts panel, whatever
            // page was being requested.
            contacts = PersonDataParseUtil.parseContactsList(resultStr);
            setList();
            if (contacts == null) {
                closeDialog(0);
                showLayout(3);
                return;
            }
            // Example: page 1 sets the list and calls showContactsData; page 2 with 20 rows
            // appends them; an empty page 3 drops curPage back to 2 and marks the end, so a later
            // pull-up asks for page 3 again.
            if (curPage == 1) {
                contactList = contacts.getContactList();
                showContactsData();
            } else {

                if (contacts.getContactList() != null && contacts.getContactList().size() > 0) {
                    // Appends into the list object taken from page 1, so that first list must be
                    // non-null for later pages to succeed.
                    contactList.addAll(contacts.getContactList());
                } else {
                    if (curPage > 1)
                        curPage--;
                    setEnd();
                    contactEnd = true;
                }
            }

        } else if (requestID == 97) {
            // A null or empty result leaves any earlier ranked list and the adapter as they were.
            List<GeniusRankingData> tempList = GeniusRankingDataParseUtil.parseGenius2(resultStr);
            if (tempList != null && tempList.size() > 0) {
                setGeniusList(tempList);
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化精华牛人信息
     */
    public void setGeniusList(List<GeniusRankingData> geniusList) {
        // Replaces the list reference the adapter reads when type is 1, then calls the base list
        // hooks.
        this.geniusList = geniusList;
        setList();
        setEnd();
    }

    protected void pullDownRefresh() {
        // Pull-down always restarts contacts from page 1, even on the ranked tab.
        refreshData();
    }

    protected void pullUpRefresh() {
        // Moves to the next page before the request reads curPage. updateViewData undoes the
        // increment when that page comes back empty.
        curPage++;
        requestContact();

    }

    /**
     * 监听类
     **/
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // One listener serves the tab buttons, the access button, both invite views and every
        // row's follow button, told apart by view ID.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contactBtn:
                    SelectedManager.setSelected(0);
                    type = 0;
                    showContactsData();
                    if (!contactEnd) { //未到底
                        pullListView.setScrollLoadEnabled(true);
                    }
                    // Contacts are fetched on tab switch only when none are loaded. Otherwise the
                    // cached list is shown as is.
                    if (contactList == null || contactList.size() == 0) requestContact();
                    break;
                case R.id.interestBtn:
                    SelectedManager.setSelected(1);
                    type = 1;
                    // The list panel is shown for the ranked tab whatever the contact access
                    // state, because this tab needs no contact access.
                    showLayout(1);
                    if (geniusList == null || geniusList.size() == 0) requestGenius();
                    contactAdapter.notifyDataSetChanged();
                    break;
                case R.id.allowVisitContactBtn:
                    allowVisitContacts();
                    break;
                case R.id.inviteLayout:
                case R.id.inviteFriendsBtn:
                    inviteFriends();
                    break;
                // The button's tag is the row object set in getView, and `type` decides whether it
                // is cast to a contact or a ranked user. A row already at "1" is ignored.
                // Otherwise it is marked "1" and redrawn before request 46 "add" is sent, and the
                // shown code never sets it back.
                case R.id.stateBtn:
                    String userId = "";
                    if (type == 0) {
                        ContactData.Contact contact = (ContactData.Contact) v.getTag();
                        if (contact.getState().equals("1")) return;
                        contact.setState("1");
                        userId = contact.getRelationID();
                    } else if (type == 1) {
                        GeniusRankingData genius = (GeniusRankingData) v.getTag();
                        if (genius.getIsFollowed().equals("1")) return;
                        genius.setIsFollowed("1");
                        userId = genius.getUserID();
                    }
                    contactAdapter.notifyDataSetChanged();
                    RequestManager.requestFriendOperate(46, "add", userId);
                    break;

            }
        }
    };
    /**
     * 监听类
     **/
    private View.OnClickListener itemListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The view ID is the row position set by getView on contactLayout, used to index
            // whichever list `type` selects.
            int pos = v.getId();
            if (type == 0) {
                ContactData.Contact friendData = contactList.get(pos);
                String userId = friendData.getRelationID();
                String userName = friendData.getRelationUserName();
                // Both branches open the user's main page through the same request 50, passing ID
                // and name.
                RequestManager.requestUserMain(50, userId, userName, true);

            } else if (type == 1) {
                GeniusRankingData genius = geniusList.get(pos);
                String userId = genius.getUserID();
                String userName = genius.getUserName();
                RequestManager.requestUserMain(50, userId, userName, true);
            }
        }
    };

    /**
     * 重新获取通讯录
     **/
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what==0 reloads contacts from page 1. This handler is passed to
            // MyApplication.checkContacts in allowVisitContacts.
            if (msg.what == 0) {
                refreshData();
            }
        }
    };

    /**
     * 自定义适配器
     **/
    class ContactAdapter extends BaseAdapter {

        /**
         * Counts the list chosen by `type`. A null or empty list, or a type other than 0 or 1,
         * gives 0 rows.
         */
        public int getCount() {
            if (type == 0) {
                if (contactList != null && contactList.size() > 0)
                    return contactList.size();
            } else if (type == 1) {
                if (geniusList != null && geniusList.size() > 0)
                    return geniusList.size();
            }
            return 0;
        }

        public Object getItem(int position) {
            if (type == 0) {
                if (contactList != null && contactList.size() > 0)
                    return contactList.get(position);
            } else if (type == 1) {
                if (geniusList != null && geniusList.size() > 0)
                    return geniusList.get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            // The position doubles as the ID, because the rows carry no ID used here.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Recycled views return
            // their holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_contact, null);
                holder.contactImg = (SmartImageView) convertView.findViewById(R.id.contactImg);
                holder.userName = (TextView) convertView.findViewById(R.id.userName);
                holder.realName = (TextView) convertView.findViewById(R.id.realName);
                holder.stateBtn = (Button) convertView.findViewById(R.id.stateBtn);
                holder.contactLayout = (RelativeLayout) convertView.findViewById(R.id.contactLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type == 0) {
                if (contactList != null && contactList.size() > 0) {
                    ContactData.Contact contact = contactList.get(position);
                    if (!CommonUtils.isNull(contact.getLogoPhotoUrl())) {
                        holder.contactImg.setImageUrl(contact.getLogoPhotoUrl());
                    } else {
                        holder.contactImg.setImageResource(R.drawable.default_task);
                    }
                    holder.userName.setText(contact.getRelationUserName());
                    holder.realName.setText(contact.getName());
                    holder.stateBtn.setTag(contact);

                    // Only "0" and "1" restyle the button, so a contact with any other state keeps
                    // the styling left by the row's previous use.
                    if (contact.getState().equals("0")) {
                        holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                        holder.stateBtn.setText("+ 关注");
                        holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
                        holder.stateBtn.setCompoundDrawables(null, null, null, null);
                    } else if (contact.getState().equals("1")) {
                        holder.stateBtn.setBackgroundDrawable(null);
                        holder.stateBtn.setText("已关注");
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.gou);
                        holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.stateBtn.setCompoundDrawables(drawable, null, null, null);
                        holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
                    }
                    // New contacts ("1") get the highlighted row background; other values besides
                    // "0" keep the recycled background.
                    if (contact.getNewSign().equals("1")) {
                        holder.contactLayout.setBackgroundResource(R.drawable.functionselector_new);
                    } else if (contact.getNewSign().equals("0")) {
                        holder.contactLayout.setBackgroundResource(R.drawable.functionselector);
                    }
                }
            } else if (type == 1) {
                if (geniusList != null && geniusList.size() > 0) {
                    GeniusRankingData item = geniusList.get(position);

                    if (!CommonUtils.isNull(item.getLogoPhotoUrl())) {
                        holder.contactImg.setImageUrl(item.getLogoPhotoUrl());
                    } else {
                        holder.contactImg.setImageResource(R.drawable.default_task);
                    }
                    holder.userName.setText(item.getUserName());
                    // The second text line holds the monthly yield on this tab, instead of a real
                    // name.
                    holder.realName.setText("月均收益:" + item.getMonthYield());

                    // The default unfollowed style and plain background are set first, so a
                    // recycled contact row's highlight or checkmark does not carry over when
                    // isFollowed is neither value.
                    holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                    holder.stateBtn.setText("+ 关注");
                    holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
                    holder.stateBtn.setCompoundDrawables(null, null, null, null);

                    holder.contactLayout.setBackgroundResource(R.drawable.functionselector);

                    holder.stateBtn.setTag(item);

                    if (item.getIsFollowed().equals("0")) {
                        holder.stateBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                        holder.stateBtn.setText("+ 关注");
                        holder.stateBtn.setTextColor(getResColor(R.color.color_main_red));
                        holder.stateBtn.setCompoundDrawables(null, null, null, null);
                    } else if (item.getIsFollowed().equals("1")) {
                        holder.stateBtn.setBackgroundDrawable(null);
                        holder.stateBtn.setText("已关注");
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.gou);
                        holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.stateBtn.setCompoundDrawables(drawable, null, null, null);
                        holder.stateBtn.setTextColor(getResColor(R.color.color_second_text));
                    }
                }
            }
            // Storing the position as the layout's view ID is how itemListener finds the row.
            // Listeners are reattached on every bind because views are reused across positions.
            holder.contactLayout.setId(position);
            holder.contactLayout.setOnClickListener(itemListener);
            holder.stateBtn.setOnClickListener(clickListener);
            return convertView;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public SmartImageView contactImg;
        public TextView userName;
        public TextView realName;
        public Button stateBtn;
        public RelativeLayout contactLayout;
    }


    @Override
    protected void itemClick(int position) {

    }

}
