/*
 * Shows and hides one full-screen, non-cancellable loading dialog for an activity. The dialog is
 * created on the first showDialog and reused afterwards; each show applies ImmersionBar styling to
 * it, and cancel removes that styling after dismissing. Both methods do nothing once the activity
 * is finishing.
 */
package com.dalredor.module.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.dalredor.module.R;

public final class ActivityPresenter {

    private LoadingDialogView dialog;
    private final Activity activity;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭弹窗
     */
    public final void cancel() {
        if (!activity.isFinishing()) {
            try {
                Dialog current = dialog;
                if (null != current && current.isShowing()) {
                    current.dismiss();
                    ImmersionBar.destroy(activity, current);
                }
            } catch (Exception e) {
                // If dismissing throws, the reference is dropped so the next showDialog builds a
                // fresh dialog.
                dialog = null;
                e.printStackTrace();
            }

        }
    }

    public final void showDialog() {
        if (!activity.isFinishing()) {
            if (null == dialog) {
                dialog = new LoadingDialogView(activity);
            }
            Dialog current = dialog;
            if (null != current) {
                // A dialog already showing is dismissed first, so a repeated call shows it again
                // and reapplies the bar styling.
                if (current.isShowing()) {
                    current.dismiss();
                }
                current.show();
                ImmersionBar.with(activity, current).init();
            }
        }
    }

    public final class LoadingDialogView extends Dialog {

        public LoadingDialogView(Context context) {
            super(context, R.style.dialog_style);
            setContentView(R.layout.loading_dialog);
            // Neither outside touches nor the back key close it, so it stays until dismissed in
            // code.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
