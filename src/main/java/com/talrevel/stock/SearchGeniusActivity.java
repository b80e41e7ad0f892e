/*
 * Searches users by name as the user types and shows the matches in a list. Each text change
 * clears the shown results, sends request 73 for a non-empty trimmed query, and posts a message to
 * searchHandler, which redraws the list. In select mode, taken from the "boo" extra, request 129
 * loads a full list that is kept in allResults and shown again when the query is emptied. Tapping
 * a row in select mode returns that user as the activity result; otherwise the tap opens the
 * user's page. Replies to request 73 are applied only when their key matches the current query.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class SearchGeniusActivity extends SystemBasicSubActivity {
  private EditText searchEditText;
  private SearchAdapter searchAdapter;
  private ListView listView;
  private RelativeLayout closeButtonLayout;
  /**
   * Holds the trimmed text of the last edit; updateViewData compares it with the key of each
   * request-73 reply.
   */
  public String searchtext = "";
  /**
   * Backs the adapter, and setSearchList may swap the reference, so the adapter and the click
   * listener read it through this field.
   */
  private List<FriendData> searchResults = new ArrayList<>();
  /**
   * Keeps its own copy of the request-129 results, so clearing searchResults on a text change does
   * not empty it.
   */
  private List<FriendData> allResults = new ArrayList<>();

  private boolean isSelectMode = false;

  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes searchResults, the same list the adapter draws.
      FriendData data = searchResults.get(position);
      String userId = data.getUserId();
      String userName = data.getUserName();
      if (isSelectMode) {
        // Select mode stores the chosen user in UserSessionManager's static fields, then hands the
        // ID and name back to the caller through the launching intent.
        UserSessionManager.lastLoginName = userName;
        UserSessionManager.lastLoginMobile = userId;
        Intent intent = getIntent();
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        setResult(RESULT_OK, intent);
        finish();
      } else {
        RequestManager2.openPersonPageOrLive(50, userId, userName, true);
      }
    }
  };
  View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };

  /**
   * Appends instead of replacing; because the watcher clears the list first, the list ends up
   * holding just the appended items.
   */
  public void addSearchList(List<FriendData> sectorlist) {
    searchResults.addAll(sectorlist);
    searchAdapter.notifyDataSetChanged();
  }

  @Override
  public void getInitBundle() {
    Intent intent = getIntent();
    // With no intent, isSelectMode keeps its default of false.
    if (intent == null) {
      return;
    }
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      isSelectMode = false;
      return;
    }
    // A missing "boo" extra reads as false.
    isSelectMode = bundle.getBoolean("boo");
  }

  AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Any scroll state change hides the keyboard, and any exception is silently ignored.
      try {
        InputMethodManager inputilm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputilm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      } catch (Exception e) {
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };
  private TextWatcher searchTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Clears the results on every edit, so rows from the previous query disappear until a new
      // reply arrives.
      searchResults.clear();
      int type = 0;
      // Only a non-empty query sends request 73; text made only of spaces counts as empty and sets
      // type 1.
      if (!"".equals(s.toString().trim())) {
        RequestManager2.requestContent73(s.toString().trim());
        type = 0;
      } else {
        type = 1;
      }
      // Updated on every edit, so replies are checked against the latest text rather than the one
      // that triggered them.
      searchtext = s.toString().trim();

      // The redraw runs later on searchHandler rather than inside the watcher.
      Message msg = new Message();
      msg.what = type;
      searchHandler.sendMessage(msg);
    }
  };

  // what == 1 means the query is empty; in select mode the followed list is shown again
  Handler searchHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      try {
        int response = msg.what;
        if (isSelectMode) {
          if (response == 0) {
            searchAdapter.notifyDataSetChanged();
          } else {
            addSearchList(allResults);
          }
        } else {
          // Outside select mode both message types just redraw, so an empty query shows the
          // cleared, empty list.
          searchAdapter.notifyDataSetChanged();
        }
      } catch (Exception e) {
      }
      super.handleMessage(msg);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    searchEditText = (EditText) findViewById(R.id.searchTextView);
    searchEditText.addTextChangedListener(searchTextWatcher);
    listView = (ListView) findViewById(R.id.searchListView);
    searchAdapter = new SearchAdapter(this);
    listView.setAdapter(searchAdapter);
    listView.setOnItemClickListener(itemClickListener);
    listView.setOnScrollListener(scrollListener);
    closeButtonLayout = (RelativeLayout) findViewById(R.id.searchCloseBtn);
    closeButtonLayout.setOnClickListener(closeClickListener);
    // Only select mode preloads request 129, whose reply fills both allResults and the shown list.
    if (isSelectMode) {
      RequestManager2.requestSimple(129);
    }

  }
  @Override
  protected void setLayout() {
    setContentView(R.layout.searchgenius);
  }
  public void setSearchList(List<FriendData> searchlist) {
    // Replaces the reference rather than copying, so a later clear by the watcher empties the
    // passed list itself.
    this.searchResults = searchlist;
    searchAdapter.notifyDataSetChanged();
  }
  @Override
  protected void refreshData() {

  }
  @Override
  protected void updateViewData(int requestID, String resultStr) {
    super.updateViewData(requestID, resultStr);
    if (requestID == 73) {
      List<FriendData> friendlist = UserResolver.parseKeyedFriendList(resultStr);
      // A reply is dropped when its key differs from the current trimmed query; for example, a
      // reply keyed "ab" arriving while the box reads "abc" is ignored.
      String query = searchtext.toString().trim();
      if (!query.equals(UserResolver.pageKey)) {
        return;
      }
      // An empty result shows a toast only for a non-empty query and cancels any toast for an
      // empty one; in both cases the current list is left unchanged.
      if (friendlist != null && friendlist.size() > 0) {
        setSearchList(friendlist);
      } else {
        if (!"".equals(query)) {
          ToastTool.showToast("暂无此牛人");
        } else {
          ToastTool.cancelToast();
        }
      }
    } else if (requestID == 129) {
      List<FriendData> friendlist = UserResolver.parseUserFriendList(resultStr);
      if (friendlist != null && friendlist.size() > 0) {
        // Copies into allResults first, because setSearchList then adopts this same list object as
        // searchResults.
        allResults.addAll(friendlist);
        setSearchList(friendlist);
      }
    }
  }


  private class SearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    public SearchAdapter(Context context) {
      this.mInflater = LayoutInflater.from(context);

    }

    public int getCount() {
      return searchResults.size();
    }

    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      // Reused rows keep their holder in the view tag, and both the avatar and the name are set
      // again for each position.
      final FriendViewHolder holder;
      if (convertView == null) {
        holder = new FriendViewHolder();
        convertView = mInflater.inflate(R.layout.frienditem, null);
        holder.avatar = (ImageView) convertView.findViewById(R.id.userImg);
        holder.nameView = (TextView) convertView.findViewById(R.id.userName);
        convertView.setTag(holder);
      } else {
        holder = (FriendViewHolder) convertView.getTag();
      }
      FriendData data = searchResults.get(position);
      CommonUtils.loadImage(data.getLogoPhotoUrl(), holder.avatar, R.drawable.user_male);
      holder.nameView.setText(data.getUserName());

      return convertView;
    }
  }

  public final class FriendViewHolder {
    public ImageView avatar;
    public TextView nameView;
  }
}
