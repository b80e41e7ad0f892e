package com.talrevel.stock.mystock.event;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page of EventNewActivity: hosts the EventFragment list of one message type, the index the
 * activity was started with (1 reminders, 2 news, others announcements).
 */
public class EventTabsFragmentCopy extends Fragment {

    private static final String KEY_INDEX = "index";
    private static final String TAG_LIST = "eventList";

    private int index = 1;

    public static EventTabsFragmentCopy newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        EventTabsFragmentCopy fragment = new EventTabsFragmentCopy();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(KEY_INDEX, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(com.talrevel.stock.R.id.flContent);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated fragment finds its list already restored by the child fragment manager.
        if (getChildFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), EventFragment.newInstance(index), TAG_LIST)
                    .commit();
        }
    }
}
