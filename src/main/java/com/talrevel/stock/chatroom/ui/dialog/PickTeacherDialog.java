/*
 * Lets the user pick one teacher from a three-column grid in two steps. Tapping an item only sets
 * the pending id and highlights that item. The confirmed id changes only when the caller calls
 * confirmSelection. The right button passes pendingUserId to the listener without closing. The
 * left button resets the pending id and each item's pickOn flag to the confirmed choice, then
 * dismisses. Selection state lives both in the two ids and in each FavoriteItem's pickOn flag,
 * which the adapter reads when binding. SetupViews builds the adapter on the list held at
 * creation, so setTeachers should receive its list before then.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.kotlinData.FavoriteItem;
import com.talrevel.stock.keybord.DisplayUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class PickTeacherDialog extends Dialog {



    private final Context                context;
    private       BaseQuickAdapter       adapter;
    private       List<FavoriteItem>     teachers;
    private       OnTeacherPickListener  listener;

    private int pendingUserId;

    private int selectedUserId;

    public PickTeacherDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * With more than three teachers, the list height is fixed at twice 114 dp, about two rows.
     * With three or fewer, it keeps the height set in the layout.
     */
    private void setupViews() {
        RecyclerView recyclerViewl = findViewById(R.id.teacherList);
        if (this.teachers != null) {
            if (this.teachers.size() > 3) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerViewl.getLayoutParams();
                layoutParams.height = DisplayUtil.dpToPxInt(114) * 2;
                recyclerViewl.setLayoutParams(layoutParams);
            }
        }
        Button leftButton = findViewById(R.id.leftButton);
        Button rightButton = findViewById(R.id.rightButton);


        leftButton.setOnClickListener(this::onCancelClick);
        rightButton.setOnClickListener(this::onConfirmClick);

        recyclerViewl.setLayoutManager(new GridLayoutManager(context, 3));

        adapter = new BaseQuickAdapter<FavoriteItem, BaseViewHolder>(R.layout.chat_teacher_item_layout, this.teachers) {

            @Override
            protected void convert(BaseViewHolder helper, FavoriteItem item) {
                // The first position always shows the default text in place of an avatar, whatever
                // that item holds. Other positions load logoUrl, with user_male as the fallback
                // image.
                if (helper.getLayoutPosition() == 0) {
                    helper.setGone(R.id.iv_avatar,false);
                    helper.setGone(R.id.tv_default,true);
                } else {
                    helper.setGone(R.id.iv_avatar,true);
                    helper.setGone(R.id.tv_default,false);
                    CommonUtils.loadImage(item.getLogoUrl(),(ImageView) helper.getView(R.id.iv_avatar),R.drawable.user_male);
                }
                helper.setText(R.id.tv_userName, item.getUserName());
                helper.setGone(R.id.iv_select, item.getPickOn() == 1);
                // Background resource 0 removes the highlight from unpicked items.
                helper.getView(R.id.item_content).setBackgroundResource(item.getPickOn() == 1 ? R.drawable.chat_teacher_select_bg : 0);
            }
        };
        adapter.setOnItemClickListener(this::onItemSelected);
        recyclerViewl.setAdapter(adapter);
    }

    private void onCancelClick(View view) {
        // Drops the tapped choice and restores the flags. The adapter is not notified here, and
        // show() redraws it the next time the dialog opens.
        pendingUserId = selectedUserId;
        resetPickState();
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Only reports the choice. If nothing was tapped, pendingUserId holds the current
        // selection, which may be 0.
        if (listener != null) listener.onTeacherPicked(pendingUserId);
    }

    /**
     * Clears every flag, sets the tapped one, and records its id only as pending. An out-of-range
     * position throws inside the try, where the exception is only printed, and every flag stays
     * cleared.
     */
    private void onItemSelected(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            List<FavoriteItem> teachers = baseQuickAdapter.getData();
            for (FavoriteItem teacher : teachers) {
                teacher.setPickOn(0);
            }
            FavoriteItem teacher = teachers.get(position);
            teacher.setPickOn(1);
            pendingUserId = teacher.getUserId();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Marks only the last confirmed teacher as picked.
    private void resetPickState() {
        // Needs teachers to be set, since it iterates the list directly. For example, with
        // selectedUserId 42, items with id 42 get 1 and all others get 0; with 0 and no item of id
        // 0, every flag becomes 0.
        for (FavoriteItem teacher : teachers) {
            teacher.setPickOn(teacher.getUserId() == selectedUserId ? 1 : 0);
        }
    }

    /**
     * Commits pendingUserId as the confirmed choice, syncs the flags and dismisses. After
     * setTeachers, this is the only place where selectedUserId changes.
     */
    public void confirmSelection() {
        selectedUserId = pendingUserId;
        resetPickState();
        dismiss();
    }

    public interface OnTeacherPickListener {
        void onTeacherPicked(int userId);
    }

    public void setListener(OnTeacherPickListener onClick) {
        this.listener = onClick;
    }

    /**
     * Takes the confirmed id from the first item with pickOn 1. If no item is flagged,
     * selectedUserId keeps its previous value, which is 0 on first use. A null list throws in the
     * loop.
     */
    public void setTeachers(List<FavoriteItem> viewData) {
        this.teachers = viewData;


        for (FavoriteItem teacher : this.teachers) {
            if (teacher.getPickOn() == 1) {
                this.selectedUserId = teacher.getUserId();
                break;
            }
        }
        this.pendingUserId = this.selectedUserId;

        if (this.adapter != null) this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.chat_teacher_dialog_layout, null));

        setupViews();
    }

    @Override
    public void show() {
        // On first show, onCreate runs inside super.show() and creates the adapter. The refresh
        // afterwards redraws flags changed by cancel or confirm since the last show.
        super.show();
        if (this.adapter != null) this.adapter.notifyDataSetChanged();


    }

}
