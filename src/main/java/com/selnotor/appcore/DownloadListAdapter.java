package com.selnotor.appcore;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnotor.view.ItemView;

import java.util.List;

/** The download manager's two groups: tasks downloading, and finished tasks. */
public class DownloadListAdapter extends BaseExpandableListAdapter {
    private static final String[] GROUPS = {"下载中", "已完成"};
    private final Context context;
    private final List<DownloadTask> downloading;
    private final List<DownloadTask> finished;
    private boolean editMode;

    public DownloadListAdapter(Context context, List<DownloadTask> downloading, List<DownloadTask> finished) {
        this.context = context;
        this.downloading = downloading;
        this.finished = finished;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private List<DownloadTask> group(int position) {
        return position == 0 ? downloading : finished;
    }

    @Override
    public int getGroupCount() {
        return GROUPS.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtil.dip2px(context, 8f);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(ThemeConfig.ColorPalette.colorBackgroundGray);
        view.setTextColor(Color.BLACK);
        view.setText(GROUPS[groupPosition] + " (" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ItemView view = convertView instanceof ItemView ? (ItemView) convertView : new ItemView(context);
        view.resetView();
        view.setUpView(group(groupPosition).get(childPosition), groupPosition, editMode);
        view.getStateButton().setOnClickListener(new StateClickListener(this, view));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
