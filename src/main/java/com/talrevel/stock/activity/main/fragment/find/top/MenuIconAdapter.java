/*
 * Binds each find-page menu cell: a fixed fifth of the screen width, either a score progress ring
 * or a Glide-loaded icon depending on the link type, a status badge image, and the menu name. For
 * link type 1030, when the user is logged in with a login source, the read flag set through
 * setRead chooses between two badge images.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundNumberProgressBar;

import java.util.List;

public class MenuIconAdapter extends BaseQuickAdapter<FindTopData.FindMenu,BaseViewHolder>  {
    private boolean read = true;
    public MenuIconAdapter(@Nullable List<FindTopData.FindMenu> data) {
        super(R.layout.find_menu_item, data);

    }

    private void loadIcon(String loadUrl, ImageView loadImageView){
        // A URL that CommonUtils treats as empty skips loading, so the view keeps its previous
        // image.
        if (CommonUtils.isEmptyString(loadUrl)) {
            return;
        }
        Glide.with(mContext)
                .load(loadUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(loadImageView);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindTopData.FindMenu findMenu) {
        // Five cells fit in a row; on a screen 1080 pixels wide, each cell is 216 pixels.
        helper.getView(R.id.cslContent).getLayoutParams().width = CommonUtils.getScreenWidth(mContext)/5;
        String showTip = findMenu.tip;

        if (findMenu.linkify != null && findMenu.linkify.getType() == 1010) {
            // setGone shows the view when its flag is true and removes it from the layout when
            // false. So link type 1010 shows only the ring, filled to the link's score.
            helper.setGone(R.id.menuIcon, false);
            helper.setGone(R.id.rnpNumber, true);
            RoundNumberProgressBar rnpProgress = helper.getView(R.id.rnpNumber);
            rnpProgress.setProgress(findMenu.linkify.getParams().getScore());
        } else {
            helper.setGone(R.id.menuIcon, true);
            helper.setGone(R.id.rnpNumber, false);
            ImageView imageView = helper.getView(R.id.menuIcon);
            loadIcon(findMenu.icon, imageView);
        }
        if (findMenu.linkify != null && findMenu.linkify.getType() == 1030) {
            if (UserSessionManager.isLogin() && !TextUtils.isEmpty(UserSessionManager.loginSource)) {
                if (read) {
                    showTip = findMenu.tip;
                } else {
                    showTip = findMenu.tip2;
                }
            } else {
                showTip = findMenu.tip;
            }
        }
        // An empty badge URL only hides the badge; the loader returns early without clearing its
        // image.
        helper.setVisible(R.id.ivStatus, !TextUtils.isEmpty(showTip));
        loadIcon(showTip, helper.getView(R.id.ivStatus));
        helper.setText(R.id.menuName, findMenu.text);
    }

    public void setRead(boolean read) {
        this.read = read;
        // Every row is rebound, so each 1030-type cell picks its badge again from the new flag.
        notifyDataSetChanged();
    }
}
