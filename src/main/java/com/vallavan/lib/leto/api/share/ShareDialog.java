/*
 * Builds and shows a bottom sheet dialog with close, WEIXIN and moments items, each wired to its
 * own click listener that holds this object. The listener set in show receives the user's choice.
 * dismissDialog closes the dialog and clears the listener, so only the first choice is reported.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareDialog {
    private Dialog dialog;
    ShareDialogListener listener;

    public Dialog show(Context mContext, ShareDialogListener listener) {
        // Clears any earlier dialog and listener of this instance before the new listener is
        // stored; in the reverse order the new listener would be dropped at once.
        dismissDialog();
        this.listener = listener;
        // The layout, style and view ids are all looked up by name through MResource.getIdByName.
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_share_dialog_platform"), null);

        dialog = new Dialog(mContext, MResource.getIdByName(mContext, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Back or a touch outside cancels the dialog, which CloseClickListener turns into onClose.
        dialog.setOnCancelListener(new CloseClickListener(this));

        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出，宽度为屏幕宽度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = BaseAppUtil.getDeviceWidth(mContext);

        LinearLayout closeLayout = (LinearLayout) view.findViewById(MResource.getIdByName(mContext, "R.id.ll_close"));
        closeLayout.setOnClickListener(new CloseClickListener(this));

        LinearLayout wechatLayout = (LinearLayout) view.findViewById(MResource.getIdByName(mContext, "R.id.ll_wechat"));
        LinearLayout momentsLayout = (LinearLayout) view.findViewById(MResource.getIdByName(mContext, "R.id.ll_wechatmoments"));

        wechatLayout.setOnClickListener(new WechatClickListener(this));
        momentsLayout.setOnClickListener(new MomentsClickListener(this));

        dialog.show();

        return dialog;
    }


    public void dismissDialog() {
        // Does nothing before the first show; the dialog field is kept after dismiss, and only the
        // listener is cleared.
        if (dialog != null) {
            dialog.dismiss();
            listener = null;
        }
    }

    //dialog callback listener.
    public interface ShareDialogListener {
        void onClose();

        void onPlatformSelected(SHARE_MEDIA platform);
    }
}
