/*
 * Shows a fragment where the user picks one course from a PostSelectCourseResponse and types some
 * text. The host reads the public courseId and content fields. onCreateView inflates the layout
 * and keeps content equal to the trimmed text after each edit. onStart attaches CourseListAdapter,
 * which draws each course's check flag and routes taps to selectCourse. That method marks the
 * tapped course as the only checked one and records its id.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.model.entity.Course2;
import com.talrevel.stock.data.entity.PostSelectCourseResponse;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseFragment extends Fragment {

    EditText contentEdit;
    TextView endNoteView;
    TextView listTitleView;
    NoScrollListView listView;
    CourseListAdapter adapter;
    SystemBasicSubActivity activity;
    public String courseId;
    public String content;
    /**
     * Starts empty so the no-argument constructor leaves an empty list; the two-argument
     * constructor replaces it with the response's list, not a copy.
     */
    List<Course2> courses = new ArrayList<>();
    PostSelectCourseResponse response;

    LayoutInflater inflater;

    public SelectCourseFragment() {
    }

    /**
     * Takes the host activity and the response directly instead of through arguments, so the list
     * is only present when this constructor was used.
     */
    @SuppressLint("ValidFragment")
    public SelectCourseFragment(SystemBasicSubActivity activity, PostSelectCourseResponse response) {
        this.activity = activity;
        this.response = response;
        this.courses = response.getDatas();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for CourseListAdapter, which inflates rows with it; onStart runs after
        // onCreateView, so it is set before the adapter is used.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.select_course_layout, null, false);
        contentEdit = rootView.findViewById(R.id.edit_issue_content);

        endNoteView = rootView.findViewById(R.id.tv_end_note);
        listTitleView = rootView.findViewById(R.id.tv_list_title);
        listView = rootView.findViewById(R.id.list_view);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps content current on every edit, so the host can read it without a course
                // being tapped.
                content = s.toString().trim();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        //这里进行初始化处理
        super.onStart();

        // A new adapter is attached on every onStart, so each time the fragment restarts the list
        // is redrawn from the current check flags.
        adapter = new CourseListAdapter();
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    /**
     * Turns the check flag into a single choice: with three courses, tapping position 1 leaves
     * flags "0", "1", "0". It also copies the selected course's id and the trimmed edit text into
     * the public fields before redrawing.
     */
    private void selectCourse(int position) {
        for (int i = 0; i < this.courses.size(); i++) {
            if (i == position) {
                this.courses.get(i).setIscheck("1");
            } else {
                this.courses.get(i).setIscheck("0");
            }
        }
        this.courseId = this.courses.get(position).getCourseid();
        this.content = contentEdit.getText().toString().trim();

        adapter.notifyDataSetChanged();
    }


    private class CourseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseViewHolder courseViewHolder;
            // Rows are reused through the view tag, so a recycled row keeps its holder and only
            // its content and listener are reset below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_post_select_course, null);
                courseViewHolder = new CourseViewHolder();
                courseViewHolder.flagView = convertView.findViewById(R.id.iv_flag);
                courseViewHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(courseViewHolder);
            } else {
                courseViewHolder = (CourseViewHolder) convertView.getTag();
            }

            final Course2 course = courses.get(position);
            // Only a flag of exactly "1" draws the blue check; any other value, including null,
            // draws the grey one.
            if ("1".equals(course.getIscheck())) {
                courseViewHolder.flagView.setImageResource(R.drawable.news_selected_blue1);
            } else {
                courseViewHolder.flagView.setImageResource(R.drawable.news_selected_gray1);
            }
            courseViewHolder.titleView.setText(course.getCoursename());

            // The listener is set again on every bind so it captures this row's position, not the
            // position a recycled view had before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == courses || courses.size()==0) {
                        return;
                    }

                    selectCourse(position);
                }
            });


            return convertView;
        }

    }

    class CourseViewHolder {
        ImageView flagView;
        TextView titleView;
    }


}
