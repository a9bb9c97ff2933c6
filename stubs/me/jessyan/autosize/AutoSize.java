// Stand-in for AndroidAutoSize (me.jessyan.autosize), written for this project:
// watches the activities' creation and scales the density of each CustomAdapt activity (and its
// CustomAdapt fragments when AutoSizeConfig says so) so that the screen's width or height measures
// the activity's getSizeInDp() dp. CancelAdapt activities and others get the system density back.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private static boolean initialized;

    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Callbacks());
    }

    static void adapt(Object target, Activity activity) {
        // Here an activity that does not implement CustomAdapt gets the system density back. In
        // AndroidAutoSize, such an activity is adapted to the global design size from the manifest
        // unless it is marked CancelAdapt.
        if (target instanceof CancelAdapt || !(target instanceof CustomAdapt)) {
            if (target instanceof Activity) {
                DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
                apply(activity.getResources().getDisplayMetrics(), system.density, system.scaledDensity / system.density);
            }
            return;
        }
        CustomAdapt custom = (CustomAdapt) target;
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(target, activity);
        }
        DisplayMetrics screen = new DisplayMetrics();
        if (config.isUseDeviceSize()) {
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(screen);
        } else {
            screen.setTo(activity.getResources().getDisplayMetrics());
        }
        int sizePx = custom.isBaseOnWidth() ? screen.widthPixels : screen.heightPixels;
        float sizeInDp = custom.getSizeInDp();
        if (sizeInDp > 0) {
            float density = sizePx / sizeInDp;
            float fontScale = config.isExcludeFontScale()
                    ? (config.getPrivateFontScale() > 0 ? config.getPrivateFontScale() : 1)
                    : Resources.getSystem().getConfiguration().fontScale;
            apply(activity.getResources().getDisplayMetrics(), density, fontScale);
            apply(activity.getApplication().getResources().getDisplayMetrics(), density, fontScale);
        }
        if (listener != null) {
            listener.onAdaptAfter(target, activity);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (AutoSizeConfig.getInstance().isCustomFragment() && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                          Bundle savedInstanceState) {
                                adapt(f, activity);
                            }
                        }, true);
            }
            adapt(activity, activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            adapt(activity, activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
