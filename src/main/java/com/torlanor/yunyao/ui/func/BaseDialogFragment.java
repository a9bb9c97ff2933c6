/*
 * Base class for the dialogs in this package. It lazily builds one spinning progress HUD per
 * fragment, and shows or hides it on the UI thread with a loading label. It can also set status
 * bar flags on an activity and holds a dismiss listener for subclasses. Before showing, it removes
 * any fragment that already has the same tag.
 */
package com.torlanor.yunyao.ui.func;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlanor.yunyao.R;

public abstract class BaseDialogFragment extends DialogFragment {
    OnDismissListener dismissListener;

    private KProgressHUD mKProgressHUD;

    /**
     * Builds the HUD once, as cancellable, on the first call that has a context, and returns null
     * while the fragment is detached; the spinning style is set again on every call.
     */
    public KProgressHUD getmKProgressHUD() {
        if (getContext() == null) return null;
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(getContext());
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }



    public void setLightStatusBar(Activity activity, boolean isDrak) {
        if (activity == null
                || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        // Each call replaces all earlier flags; true adds the light-status-bar flag, and both
        // branches lay content out under the status bar.
        if (isDrak) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    /**
     * Returns without showing when there is no activity or it is finishing, since there is no
     * thread to post to.
     */
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getmKProgressHUD() != null) {
            getActivity().runOnUiThread(() -> getmKProgressHUD().setLabel(getResources().getString(R.string.loading)).show());
        }
    }

    public void hideLoading() {
        // With no usable activity, only a HUD that already exists is dismissed directly, and no
        // new one is created.
        if (getActivity() == null || getActivity().isFinishing()) {
            if (mKProgressHUD != null) {
                mKProgressHUD.dismiss();
            }
            return;
        }
        if (getmKProgressHUD() != null) {
            getActivity().runOnUiThread(() -> getmKProgressHUD().dismiss());
        }

    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;

    }

    public interface OnDismissListener {
        void onDisMiss(Object saveData);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing an earlier fragment under the same tag stops two copies from stacking, and
        // commitAllowingStateLoss lets this run even after state is saved.
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
        // An IllegalStateException from super.show is printed, and the dialog then stays unshown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
