/*
 * Builds a download-management screen in code: a white vertical root holding a 48dp title bar, a
 * one-pixel divider and an expandable task list. On creation the layout is built first, then
 * DownloadRestorer restores downloads if the ActivationManager singleton is not started; otherwise
 * the list is bound at once. Binding creates a DownloadListAdapter over the manager's downloading
 * and history task lists, expands every group, registers the task listener and wires the edit
 * button. Static accessors give callers holding an instance the list, adapter and edit view, and a
 * way to rebind. The listener is removed again in onDestroy.
 */
package com.selnotor.downloadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotor.appcore.ActivationManager;
import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AssetDrawableUtil;
import com.selnotor.appcore.BackClickListener;
import com.selnotor.appcore.DensityUtil;
import com.selnotor.appcore.DownloadListAdapter;
import com.selnotor.appcore.DownloadListRefresher;
import com.selnotor.appcore.DownloadRestorer;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.EditClickListener;
import com.selnotor.appcore.ThemeConfig;

public class selnotorDownloadManager extends Activity {
    private ExpandableListView listView;
    private DownloadListAdapter adapter;
    private LinearLayout rootLayout;
    private int mode = 0;
    /**
     * One listener object is created per activity; the same instance is added in bindAdapter and
     * removed in onDestroy, so it must not be replaced or removal will not match.
     */
    private ActivationManager.TaskChangeListener stateListener = new DownloadListRefresher(this);
    /**
     * Assigned while the title bar is built; it gets its click listener only in bindAdapter, so it
     * does nothing when tapped before the first bind.
     */
    private TextView editView;

    public static ExpandableListView getListView(selnotorDownloadManager instance)
    {
        return instance.listView;
    }

    public static DownloadListAdapter getAdapter(selnotorDownloadManager instance)
    {
        return instance.adapter;
    }

    /**
     * Rebuilds the adapter from the manager's current task lists and re-expands all groups; it
     * also re-adds the task listener and a new edit listener, as bindAdapter does on each call.
     */
    public static void refreshList(selnotorDownloadManager instance)
    {
        instance.bindAdapter();
    }

    public static TextView getEditView(selnotorDownloadManager instance)
    {
        return instance.editView;
    }

    /**
     * Must run before any bind, because bindAdapter uses listView and editView, which are only
     * created here.
     */
    private void buildLayout() {
        //初始化根布局
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(createRootParams());
        rootLayout.setBackgroundColor(Color.WHITE);
        setContentView(rootLayout);
        //初始化标题
        rootLayout.addView(createTitleBar(),createTitleParams());
        //添加分隔线
        View dividerView = new View(this);
        dividerView.setBackgroundColor(ThemeConfig.ColorPalette.dividerColor);
        // The height is one raw pixel, not dp, so the line stays hairline-thin at every screen
        // density.
        rootLayout.addView(dividerView,LinearLayout.LayoutParams.MATCH_PARENT,1);
        //记录列表
        listView = createListView();
        // As the last child with MATCH_PARENT height, the list fills the space left below the
        // title bar and the divider.
        rootLayout.addView(listView,createRootParams());
    }

    private ExpandableListView createListView() {
        ExpandableListView listView = new ExpandableListView(this);
        // Removing the group indicator and the dividers leaves all row decoration to the adapter's
        // views.
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
        return listView;
    }

    private RelativeLayout createTitleBar() {
        RelativeLayout titleLayout = new RelativeLayout(this);
        //返回按钮
        titleLayout.addView(createBackButton(),
                createBackParams());
        //编辑按钮
        editView = createEditButton();
        // Kept in a field so bindAdapter can attach the edit listener and getEditView can return
        // it later.
        titleLayout.addView(editView, createEditParams());
        //标题文字
        titleLayout.addView(createTitleText(), createTitleTextParams());
        //设置背景色
        titleLayout.setBackgroundColor(ThemeConfig.ColorPalette.titleBarColor);
        return titleLayout;
    }

    private RelativeLayout.LayoutParams createEditParams() {
        // The edit button is 54x32 dp with an 8dp right margin, pinned to the right edge and
        // vertically centered in the bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this,54f),
                DensityUtil.dip2px(this,32f));
        lp.rightMargin = DensityUtil.dip2px(this,8f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        return lp;
    }

    private RelativeLayout.LayoutParams createBackParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this,32f),
                DensityUtil.dip2px(this,32f));
        lp.leftMargin = DensityUtil.dip2px(this,8f);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        return lp;
    }

    private ImageView createBackButton() {
        ImageView backButton = new ImageView(this);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The back icon is read by file name from the resource directory reported by the AdManager
        // singleton.
        backButton.setImageDrawable(DrawableLoader.loadDrawable(this, AdManager.getInstance().getResourceDir(),"title_back.png"));
        int itemPadding = DensityUtil.dip2px(this,6f);
        backButton.setPadding(itemPadding,itemPadding,itemPadding,itemPadding);
        // Gives the button a state-dependent background in the title-button color, so a press
        // shows visibly.
        AssetDrawableUtil.setStateColorBackground(this,backButton, ThemeConfig.ColorPalette.titleButtonColor,0,0);
        backButton.setOnClickListener(new BackClickListener(this));
        return backButton;
    }

    private TextView createEditButton() {
        TextView editView = new TextView(this);
        editView.setTextColor(Color.WHITE);
        editView.setTextSize(16f);
        // The first drawable is the pressed image and the second the normal one; the text is drawn
        // over them.
        AssetDrawableUtil.setStateDrawableBackground(this,editView, DrawableLoader.loadDrawable(this,AdManager.getInstance().getResourceDir(),"btn_edit_p.png"),
                DrawableLoader.loadDrawable(this,AdManager.getInstance().getResourceDir(), "btn_edit.png"),null);
        editView.setGravity(Gravity.CENTER);
        editView.setText("编辑");
        return editView;
    }



    private TextView createTitleText() {
        TextView titleText = new TextView(this);
        titleText.setText("下载管理");
        titleText.setTextSize(20f);
        titleText.setTextColor(Color.WHITE);
        return titleText;
    }


    private RelativeLayout.LayoutParams createTitleTextParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private LinearLayout.LayoutParams createTitleParams() {
        // Fixes the title bar at 48dp high and full width.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this,48f));
    }

    private LinearLayout.LayoutParams createRootParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must exist before loading, since the bind path calls setAdapter on listView and
        // touches editView.
        buildLayout();
        loadDownloads();
    }

    private void restoreDownloads(Context context) {
        // Here the activity is passed both as the activity and as the context argument.
        DownloadRestorer restorer = new DownloadRestorer(this, context);
        restorer.restore();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so the manager stops notifying this activity
        // once it is destroyed.
        ActivationManager.getInstance().removeTaskListener(stateListener);
        super.onDestroy();
    }

    private void loadDownloads() {
        // On the restore path nothing is bound here; the list has no adapter and the edit button
        // no listener until refreshList runs.
        if(!ActivationManager.getInstance().isStarted()) {
            restoreDownloads(this);
        } else {
            bindAdapter();
        }
    }

    private void bindAdapter(){
        ActivationManager manager = ActivationManager.getInstance();
        // A new adapter is made on every bind, so the list always reflects the manager's lists as
        // they are at this moment.
        adapter = new DownloadListAdapter(this,manager.getDownloadingTasks(),manager.getHistoryTasks());
        listView.setAdapter(adapter);
        // Expands every group the adapter reports, so no section starts collapsed; with two groups
        // this calls expandGroup(0) and expandGroup(1).
        for(int i=0;i<adapter.getGroupCount();i++) {
            listView.expandGroup(i);
        }
        // Runs on every bind, including every refreshList call.
        manager.addTaskListener(stateListener);
        editView.setOnClickListener(new EditClickListener(this));
    }
}
