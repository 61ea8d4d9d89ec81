/*
 * Builds one row of a download list and fills it from a DownloadTask. setUpView draws a whole row:
 * type 0 shows the progress bar, the remaining size and the speed text for a downloading task, or
 * the state name otherwise; type 1 shows the task's detail text. In edit mode, showEdit puts the
 * StateButton into CANCEL for type 0 and DELETE for type 1. updateTaskInfo refreshes only the
 * changing fields and rebinds the button, and resetView puts back the default icon, empty texts
 * and a hidden progress bar. The icon and button carry fixed ids that the info column's layout
 * rules refer to.
 */
package com.selnotor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.DownloadTask;
import com.selnotor.appcore.AppUtils;
import com.selnotor.appcore.AssetDrawableUtil;
import com.selnotor.appcore.DensityUtil;
import com.selnotor.appcore.TaskState;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.ImageLoader;
import com.selnotor.appcore.NinePatchLoader;
import com.selnotor.appcore.ThemeConfig;

/**
 * 整个ItemView是个纵向的LinearLayout：
 * 上面一行是图标、中间信息列（名称、进度条、文字行）和状态按钮，下面是分隔线。
 */
public class ItemView extends LinearLayout{
    private CustomProgressBar progressBar;
    private TextView nameView;
    private TextView appMsgView;
    private TextView downloadMsgView;
    private ImageView iconView;
    private StateButton stateButton;
    /**
     * Static, so all rows share it; every constructor loads it again and overwrites the previous
     * value.
     */
    private static Drawable defaultIcon;

    public ItemView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);

        //初始化行布局
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,68f)));
        // Must be loaded before createIconView, which sets it as the initial image.
        defaultIcon = DrawableLoader.loadDrawable(getContext(), AdManager.getInstance().getResourceDir(), "default_icon.png");

        //初始化三个组件
        iconView = createIconView();
        stateButton = createStateButton();
        this.setBackgroundColor(Color.WHITE);

        // The info column is added last, but RelativeLayout resolves its RIGHT_OF and LEFT_OF
        // rules by id, not by add order.
        layout.addView(iconView);
        layout.addView(stateButton);
        layout.addView(createInfoLayout());

        addView(layout);
        addView(createDivider());
    }

    private ImageView createIconView() {
        //iconView
        ImageView iconViewTemp = new ImageView(getContext());
        // 52dp square, left-aligned with a 16dp margin and vertically centered in the 68dp row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(),
                52f), DensityUtil.dip2px(getContext(),52f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(),16f);
        iconViewTemp.setLayoutParams(layoutParams);
        iconViewTemp.setScaleType(ImageView.ScaleType.FIT_XY);
        iconViewTemp.setImageDrawable(defaultIcon);
        // The info column's RIGHT_OF rule refers to this id; change both together.
        iconViewTemp.setId(10001);
        return iconViewTemp;
    }

    private StateButton createStateButton() {
        //按钮初始化
        StateButton buttonTemp = new StateButton(getContext());
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTemp.setLayoutParams(btnLayoutParams);
        AssetDrawableUtil.setStateColorBackground(getContext(), buttonTemp, ThemeConfig.ColorPalette.stateButtonColor,0,0);
        // The info column's LEFT_OF rule refers to this id; change both together.
        buttonTemp.setId(10002);
        return buttonTemp;
    }

    private RelativeLayout createInfoLayout() {
        //中间信息显示列
        RelativeLayout infoLayout = new RelativeLayout(getContext());
        // Though WRAP_CONTENT, the RIGHT_OF and LEFT_OF rules stretch the column to span the gap
        // between icon and button, less 8dp on each side.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(),68f));
        //为了使得中间信息留出
        infoParams.addRule(RelativeLayout.RIGHT_OF,10001);
        infoParams.addRule(RelativeLayout.LEFT_OF,10002);
        infoParams.leftMargin = DensityUtil.dip2px(getContext(),8f);
        infoParams.rightMargin = DensityUtil.dip2px(getContext(),8f);
        infoLayout.setLayoutParams(infoParams);
        //第一行AppName
        nameView = createNameView();
        //第二行 自定义进度条(在RelativeLayout中)
        progressBar = createProgressBar();
        //第三行文字内容
        infoLayout.addView(nameView);
        // The name sits at the top, the progress bar in the vertical center and the text row at
        // the bottom of the 68dp column.
        infoLayout.addView(progressBar);
        infoLayout.addView(createTextRow());
        return infoLayout;
    }

    private View createDivider() {
        //分隔控件初始化
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(ThemeConfig.ColorPalette.listDividerColor);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1));
        return dividerView;
    }

    private TextView createNameView(){
        TextView nameTextView = new TextView(getContext());
        RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameTextParams.topMargin = DensityUtil.dip2px(getContext(),4f);
        nameTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nameTextView.setLayoutParams(nameTextParams);
        nameTextView.setTextSize(16f);
        nameTextView.setTextColor(Color.BLACK);
        return nameTextView;
    }

    private CustomProgressBar createProgressBar() {
        CustomProgressBar result = new CustomProgressBar(getContext());
        result.setProgressDrawable(new ColorDrawable(ThemeConfig.ColorPalette.progressColor));
        // The nine-patch is stretched over the whole bar as the track under the colored fill.
        result.setBackgroundDrawable(NinePatchLoader.loadNinePatch(getContext(),"progress_background.9.png"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(), 10f));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        result.setLayoutParams(lp);
        // With max 100, task percentages map directly onto the bar; progress 0 keeps the fill
        // hidden.
        result.setMax(100);
        // Called on the constructing thread, so the redraw runs inline instead of being posted.
        result.setProgress(0);
        return result;
    }
    private RelativeLayout createTextRow() {
        //第三行：RelativeLayout
        RelativeLayout textRelativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomRelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomRelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRelParams.bottomMargin = DensityUtil.dip2px(getContext(),8f);
        textRelativeLayout.setLayoutParams(bottomRelParams);
        //第一个TextView参数设置
        TextView appMsgTextView = new TextView(getContext());
        RelativeLayout.LayoutParams appMsgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        appMsgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        appMsgTextView.setLayoutParams(appMsgParams);
        appMsgTextView.setTextColor(ThemeConfig.ColorPalette.secondaryTextColor);
        appMsgTextView.setTextSize(12f);
        // Single-line, so long text is cut off rather than wrapping into the row above.
        appMsgTextView.setSingleLine();
        //第二个TextView参数设置
        TextView downloadMsgTextView = new TextView(getContext());
        RelativeLayout.LayoutParams downloadMsgParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        downloadMsgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadMsgTextView.setLayoutParams(downloadMsgParams);
        downloadMsgTextView.setTextColor(ThemeConfig.ColorPalette.secondaryTextColor);
        downloadMsgTextView.setTextSize(12f);
        downloadMsgTextView.setSingleLine();

        //初始化成员变量
        appMsgView = appMsgTextView;
        downloadMsgView = downloadMsgTextView;

        textRelativeLayout.addView(appMsgView);
        textRelativeLayout.addView(downloadMsgView);
        return textRelativeLayout;
    }

    public void resetView() {
        iconView.setImageDrawable(defaultIcon);
        downloadMsgView.setText("");
        nameView.setText("");
        appMsgView.setText("");
        downloadMsgView.setText("");
        // Only type 0 of setUpView makes the bar visible again, so type 1 rows keep it hidden
        // after a reset.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void updateTaskInfo(DownloadTask entry) {
        // For other states only the right-hand text changes; the bar and the left-hand text keep
        // their previous values.
        if(entry.state==TaskState.DOWNLOADING) {
            progressBar.setProgress(entry.percentage);
            // The remaining amount is appSize minus completedCount; for example, 1000 and 400 pass
            // 600 to formatSize.
            this.appMsgView.setText(String.format("剩%s",AppUtils.formatSize(entry.appSize - entry.completedCount)));//这一区域显示剩余大小
            // A speed of zero or less clears the right-hand text instead of showing a speed and
            // remaining time.
            if(entry.speed>0) {
                this.downloadMsgView.setText(String.format("%s 需%s",AppUtils.formatSize(entry.speed),AppUtils.formatTime(entry.remainTime)));
            }
            else
            {
                this.downloadMsgView.setText("");//下载速度 剩余时间
            }
        }
        else {
            this.downloadMsgView.setText(entry.state.stateName);
        }
        // Rebound on every update, so the button reflects the task's current state.
        stateButton.bindAppInfo(entry);
    }

    public TextView getAppMsgTextView() {
        return appMsgView;
    }

    public TextView getDownloadMsgTextView() {
        return downloadMsgView;
    }

    public ImageView getIconImageView(){
        return this.iconView;
    }

    public TextView getNameTextView() {
        return this.nameView;
    }

    public CustomProgressBar getProgressBar() {
        return this.progressBar;
    }

    public StateButton getStateButton() {
        return stateButton;
    }

    public void setUpView(DownloadTask entry, int type,boolean showEdit) {
        // Only types 0 and 1 are handled; any other value leaves the row as it was.
        if(type == 0)
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(entry.percentage);
            this.nameView.setText(entry.name);
            ImageLoader.getInstance().displayImage(entry.iconUrl, iconView);
            stateButton.bindAppInfo(entry);
            // When speed is not positive, the right-hand text is left as it was before this call.
            if(entry.state==TaskState.DOWNLOADING) {
                this.appMsgView.setText(String.format("剩%s", AppUtils.formatSize(entry.appSize - entry.completedCount)));//这一区域显示剩余大小
                if(entry.speed>0) {
                    this.downloadMsgView.setText(String.format("%s 需%s", AppUtils.formatSize(entry.speed), AppUtils.formatTime(entry.remainTime)));
                }
            }
            else {
                this.downloadMsgView.setText(entry.state.stateName);
            }
            // Set after bindAppInfo, so edit mode shows CANCEL for these rows; otherwise NORMAL.
            stateButton.setButtonState(showEdit?StateButton.ButtonState.CANCEL:StateButton.ButtonState.NORMAL);
        }
        else if(type == 1)
        {
            this.nameView.setText(entry.name);
            stateButton.bindAppInfo(entry);
            // Type 1 shows the task's detail in the left text; the progress bar's visibility is
            // left as it is.
            this.appMsgView.setText(entry.detail);
            ImageLoader.getInstance().displayImage(entry.iconUrl, iconView);
            // In edit mode these rows show DELETE; otherwise NORMAL.
            stateButton.setButtonState(showEdit?StateButton.ButtonState.DELETE:StateButton.ButtonState.NORMAL);
        }
    }
}
