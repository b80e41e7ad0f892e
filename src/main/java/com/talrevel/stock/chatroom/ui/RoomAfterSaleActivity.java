/*
 * Shows a single after-sales room tab for one course. start() passes courseId in the intent.
 * onCreate reads it, builds the RoomTab.CHAT_AFTER_SALES_SERVICE fragment by reflection with type
 * "4" and the course id as arguments, and adds it to R.id.content. The fragment's listener check
 * always allows it. Any exception during setup is caught and the screen stays without content.
 */
package com.talrevel.stock.chatroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.chatroom.ui.text_live.RoomTab;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

public class RoomAfterSaleActivity extends SystemBasicSubActivity {

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, RoomAfterSaleActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_room_after_sale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);


        // Starts as "", but getStringExtra returns null when the extra is missing, so courseId can
        // end up null.
        String courseId = "";
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
        }


        titleNameView.setText("");
        try {
            Class clazz;
            clazz = RoomTab.CHAT_AFTER_SALES_SERVICE.clazz;

            RoomTab model = RoomTab.CHAT_AFTER_SALES_SERVICE;
            Bundle bundle = new Bundle();
            bundle.putString("type", "4");
            bundle.putString("courseId", courseId);
            // The bundle is set on the shared enum constant first; the fragment's arguments are
            // then read back from it.
            model.setArgument(bundle);
            // The fragment class comes from the enum and is built with its no-argument
            // constructor. It must be a RoomTabFragment for this cast to succeed.
            RoomTabFragment roomFragment = (RoomTabFragment) clazz.newInstance();
            roomFragment.setArguments(model.getBundle());

            ((TabFragment) roomFragment).setTabFragmentListener(new TabFragment.TabFragmentListener() {
                @Override
                public boolean check(TabFragment fragment) {
                    // Returning true accepts every check, so this host never blocks the tab.
                    return true;
                }
            });
            roomFragment.setRoomTab(model);
            // commitAllowingStateLoss lets the add go ahead even if the activity state has already
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content, roomFragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }


}
