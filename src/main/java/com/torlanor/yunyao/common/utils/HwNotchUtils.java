/*
 * Reaches Huawei's notch APIs through reflection, so no vendor library is needed at build time.
 * hasNotch and getNotchSize call static methods of the vendor's HwNotchSizeUtil and fall back to
 * false or {0, 0} when the class, the method or the call fails. The two window methods wrap the
 * window's LayoutParams in the vendor's LayoutParamsEx and then set or clear FLAG_NOTCH_SUPPORT
 * through it. getIsNotchSwitchOpen reads the user's notch display setting from secure settings.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 华为刘海屏适配工具类
 *
 */
public class HwNotchUtils {
    /**
     * Flag bit passed to both addHwFlags and clearHwFlags, so the two window methods act on the
     * same bit and one undoes the other.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * <p>判断是否是刘海屏</p>
     * @param context
     * @return
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = null;
            HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is called as a static method, so invoke ignores the Class object
            // passed as its receiver.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally discards any throwable not caught above, so the method
            // returns false unless the vendor call succeeded.
            return ret;
        }
    }

    /**
     * <p>获取刘海尺寸：width、height，int[0]值为刘海宽度
     * int[1]值为刘海高度。</p>
     * @param context
     * @return
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[] { 0, 0 };
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The default array is replaced only when the call succeeds; index 0 holds the width
            // and index 1 the height.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * <p>设置应用窗口在华为刘海屏手机使用刘海区</p>
     *
     * @param window window
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // Any failure here, from the class being absent on other devices to an exception
            // thrown inside addHwFlags, is logged and not rethrown.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }


    /**
     * <p>设置应用窗口在华为刘海屏手机不使用刘海区域</p>
     *
     * @param window window
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // Same steps as the method above, except that it calls clearHwFlags with the same
            // flag.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hw clear notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hw clear notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e("test", "hw clear notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e("test", "hw clear notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("test", "hw clear notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    /**
     *  <p>获取设置中刘海屏显示开关状态</p>
     * @param context
     * @return
     */

    public static int getIsNotchSwitchOpen(Context context) {
        // Returns 0 when the setting has never been written; any stored integer is returned as is.
        return Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
    }
    /**
     * Secure settings key read by getIsNotchSwitchOpen.
     */
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
}
