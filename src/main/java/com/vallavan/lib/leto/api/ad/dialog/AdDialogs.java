/*
 * Builds and shows a full-screen dialog for a video ad. The layout is a black RelativeLayout
 * holding a VideoView, a close label and a skip label in the top-left corner, a checkbox at the
 * top right, and a bottom card with an icon, a title and description column, and a details button.
 * The finished tree, the ad bean and the caller's listener go to VideoAdView.bindView. Three
 * listeners then link the dialog back to that listener and to VideoAdView: the close label
 * dismisses and reports onClose, the back key reports onBack, and every dismissal resets playback.
 */
package com.vallavan.lib.leto.api.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.ad.VideoAdView;
import com.vallavan.lib.leto.util.ScreenUtil;
import com.pelnefen.game.base.bean.AdViewBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

public final class AdDialogs {

    /**
     * The returned Dialog is already showing. Views are built and bound first, listeners are
     * attached next, and show() is called last.
     */
    public static Dialog show(Context context, AdViewBean bean, AdDialogListener listener) {

        // The dialog theme is looked up by resource name at runtime through MResource.
        AdDialog dialog = new AdDialog(context, MResource.getIdByName(context,"R.style.LetoCustomDialog"));
        VideoAdView adView = VideoAdView.getInstance(context);
        // Any running countdown on the VideoAdView is stopped before this new layout is bound to
        // it.
        adView.stopCountdown();

        // One instance serves the close label; it dismisses this dialog and then reports onClose
        // to the listener.
        CloseClickListener closeListener = new CloseClickListener(dialog, listener);

        RelativeLayout parent = new RelativeLayout(context);
        parent.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The width is pinned to the screen width in pixels from ScreenUtil, replacing the
        // MATCH_PARENT value set above.
        pParams.width = ScreenUtil.getScreenWidth(context);
        parent.setLayoutParams(pParams);

        //视频播放的VideoView
        VideoView videoView = new VideoView(context);
        // Each view in this tree gets a fixed numeric id, so RelativeLayout rules can refer to
        // siblings; these ids must stay distinct within the tree.
        videoView.setId(99986);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams videoParam =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(videoView, videoParam);

        //关闭按钮
        TextView closeBtn = new TextView(context);
        closeBtn.setText("关闭");
        closeBtn.setId(99981);
        closeBtn.setTextColor(Color.WHITE);
        closeBtn.setTextSize(18);
        // The skip label gets no text and no click listener in this method.
        TextView skipBtn = new TextView(context);
        skipBtn.setId(99983);
        skipBtn.setTextColor(Color.WHITE);
        skipBtn.setTextSize(18);

        closeBtn.setPadding(DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10));
        RelativeLayout.LayoutParams closeParam =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeBtn.setOnClickListener(closeListener);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parent.addView(closeBtn, closeParam);

        skipBtn.setPadding(DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10),DensityUtil.dip2px(context, 10));
        // Reusing closeParam gives the skip label the same top-left rules as the close label, so
        // both sit in the same corner.
        parent.addView(skipBtn, closeParam);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setId(99989);
        RelativeLayout.LayoutParams muteLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        muteLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        muteLp.rightMargin = DensityUtil.dip2px(context, 10);
        muteLp.topMargin = DensityUtil.dip2px(context, 15);
        parent.addView(checkBox, muteLp);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setId(99995);
        // Each child sets CENTER_VERTICAL as its own layout gravity, so the icon, text and button
        // are centred in the 64dp card.
        contentLayout.setGravity(Gravity.BOTTOM);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 背景圆角设置
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(context, 4));
        drawable.setColor(Color.parseColor("#FFF3F3F3"));
        contentLayout.setBackground(drawable);

        // 图标设置
        ImageView img = new ImageView(context);
        img.setId(99990);
        // FIT_XY stretches the icon to fill the 48dp square whatever its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 48), DensityUtil.dip2px(context, 48));
        imgLp.gravity = Gravity.CENTER_VERTICAL;
        imgLp.leftMargin = DensityUtil.dip2px(context, 10);
        contentLayout.addView(img, imgLp);

        // 文本信息 - 只有一个标题和一个描述
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER_VERTICAL);

        // Zero width with weight 1 gives the text column whatever horizontal space the icon and
        // the 80dp button leave.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.weight = 1;
        rlParams.leftMargin = DensityUtil.dip2px(context, 5);
        rlParams.gravity = Gravity.CENTER_VERTICAL;

        // 主标题设置
        TextView title = new TextView(context);
        // The description's BELOW rule refers to this id, 99991.
        title.setId(99991);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A single-line title and a single-line description keep the column within the fixed 64dp
        // card height.
        title.setMaxLines(1);
        RelativeLayout.LayoutParams titleLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,title.getId());
        rl.addView(title, titleLp);

        TextView desc = new TextView(context);
        desc.setId(99992);
        desc.setTextColor(0xFF999999);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setMaxLines(1);
        RelativeLayout.LayoutParams descLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLp.addRule(RelativeLayout.BELOW,title.getId());
        descLp.addRule(RelativeLayout.ALIGN_PARENT_START,desc.getId());
        rl.addView(desc, descLp);

        // 添加文本布局到主容器
        contentLayout.addView(rl,rlParams);

        Button detailBtn = new Button(context);
        detailBtn.setId(99993);
        detailBtn.setText("查看详情");
        detailBtn.setTextColor(0xFF333333);
        detailBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Padding is cleared so the 12sp label fits inside the 30dp-high button.
        detailBtn.setPadding(0, 0, 0, 0);
        // 按钮背景设置
        GradientDrawable detailDrawable = new GradientDrawable();
        detailDrawable.setCornerRadius(DensityUtil.dip2px(context, 15));
        // The stroke width of 1 is raw pixels, while the corner radius goes through dip2px.
        detailDrawable.setStroke(1, 0xFFCCCCCC);
        detailDrawable.setColor(Color.WHITE);
        detailBtn.setBackground(detailDrawable);
        LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 80),
                DensityUtil.dip2px(context, 30)
        );
        detailLp.gravity = Gravity.CENTER_VERTICAL;
        detailLp.setLayoutDirection(Gravity.CENTER);
        detailLp.rightMargin = DensityUtil.dip2px(context, 10);

        // The button is added after the text column, so it ends up at the right edge of the card.
        contentLayout.addView(detailBtn,detailLp);

        // 将contentLayout添加到主Parent容器
        RelativeLayout.LayoutParams contentLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The card height is fixed at 64dp, replacing the WRAP_CONTENT value from the constructor.
        contentLp.height = DensityUtil.dip2px(context, 64);
        // Side margins of 15dp, a 10dp top margin and a 20dp bottom margin keep the card away from
        // the screen edges.
        contentLp.setMargins(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 20));
        parent.addView(contentLayout, contentLp);

        dialog.setContentView(parent);
        // Touching outside the content does not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();

        // The window attributes are set to the full screen width and height in pixels, with the
        // window centred.
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = ScreenUtil.getScreenHeight(context);
        // 窗口背景透明
        win.setBackgroundDrawableResource(android.R.color.transparent);

        // bindView receives the tree only after every child view has been added to it.
        adView.bindView(context, parent, bean, listener);
        // Every dismissal runs DismissListener, which calls resetPlayback on this same
        // VideoAdView.
        dialog.setOnDismissListener(new DismissListener(adView));
        // Back presses are forwarded as onBack. KeyListener returns false, so the dialog's default
        // key handling still runs.
        dialog.setOnKeyListener(new KeyListener(listener));
        dialog.show();

        return dialog;
    }

    /**
     * These are callbacks to the hosting page. The same listener is passed to bindView, the close
     * label and the back-key handler.
     */
    public interface AdDialogListener {
        void onClose();
        void onAction(String packageName);
        void onBack();
    }
}
