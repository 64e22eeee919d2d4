/*
 * Switches an activity's status bar between two modes. In the transparent mode the page layout
 * draws under the bar and a black mask view of chosen alpha covers it. In the colored mode the bar
 * is opaque and the layout sits below it. Both modes keep only the light-status-bar bit of the
 * current system UI flags, so the icon shade set by setStatusBarForegroundDark survives a switch.
 * Views passed as noneRecyclerViews get the status bar height added to or taken from their top
 * margin. A boolean tag makes these shifts pair up, so repeated calls never shift twice.
 */
package com.garralin.kimui.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.garralin.kimui.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏修改工具
 */
public class StatusBarTools
{

    /**
     * 设置透明化状态栏，设置完成后系统状态栏将会和父layout重叠在一起。<br/>
     * 传入的noneRecyclerViews如果使用MarginLayoutParams，会增加状态栏高度的顶部外边距，让其避开状态栏。<br/>
     */
    public static void setStatusBarBackgroundTransparent(Activity activity, int alpha, View... noneRecyclerViews)
    {
        if (activity == null)
        {
            return;
        }

        Window window = activity.getWindow();
        //设置状态栏背景透明
        window.setStatusBarColor(0);
        // LAYOUT_FULLSCREEN lets content extend behind the status bar; LAYOUT_STABLE keeps the
        // reported insets fixed when bars change.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        //保留当前状态栏字体的亮暗模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The AND keeps only the light-status-bar bit of the current flags and drops every
            // other bit, so dark icons stay dark after the switch.
            flag |= activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        //子view不占位（关闭子view的自动适应）
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the page layout; the mask is appended after it, so index
        // 0 still points at the layout on later calls.
        View decorView = rootView.getChildAt(0);
        if (decorView != null)
        {
            decorView.setFitsSystemWindows(false);
            // Re-dispatches window insets so the changed fitsSystemWindows takes effect now.
            ViewCompat.requestApplyInsets(decorView);
        }
        //实现状态栏阴影
        View mask = rootView.findViewById(R.id.kimui_id_status_bar_mask_view);
        // Looked up by id, so each activity gets one mask that later calls reuse.
        if (mask == null)
        {
            mask = new View(activity);
            mask.setId(R.id.kimui_id_status_bar_mask_view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            mask.setLayoutParams(layoutParams);
            // Appended last, it draws above the page layout as a strip of status bar height at the
            // top of the content frame.
            rootView.addView(mask);
        }
        mask.setVisibility(View.VISIBLE);
        // alpha runs 0 to 255 over black: 0 leaves the mask invisible and 128 darkens the bar area
        // by about half.
        mask.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        //noneRecyclerViews增加状态栏高度的顶部外边距，避免被状态栏遮挡
        if (noneRecyclerViews != null)
        {
            for (View view : noneRecyclerViews)
            {
                if (view != null)
                {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams)
                    {
                        Object offsetBoolean = view.getTag(R.id.kimui_tag_view_offset);
                        // A missing or false tag means the view is not shifted yet; a true tag
                        // skips it, so a second transparent call adds no second margin.
                        if (!(offsetBoolean instanceof Boolean) || !(Boolean) offsetBoolean)
                        {
                            ViewGroup.MarginLayoutParams view_layoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            int topOffset = view_layoutParams.topMargin;
                            // Stores the margin from before the shift; nothing in this class reads
                            // this tag back.
                            view.setTag(R.id.kimui_tag_view_top_padding, topOffset);
                            view.setTag(R.id.kimui_tag_view_offset, true);
                            // Example: a top margin of 16 px with a 72 px status bar becomes 88
                            // px.
                            view_layoutParams.topMargin += getStatusBarHeight(activity);
                            // Reassigning the params makes the view request a layout with the new
                            // margin.
                            view.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置状态栏颜色<br/>
     * 传入的noneRecyclerViews如果之前增加过状态栏高度的顶部外边距，会被去掉。<br/>
     *
     * @param activity activity
     * @param color    状态栏颜色
     */
    public static void setStatusBarBackgroundColor(Activity activity, int color, View... noneRecyclerViews)
    {
        if (activity == null)
        {
            return;
        }

        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag added, or the color
        // passed to setStatusBarColor is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Starting from 0 clears the LAYOUT_FULLSCREEN and LAYOUT_STABLE bits set by the
        // transparent mode, keeping only the light-bar bit.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            flag |= window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flag);

        //子view占位（自动适应）
        ViewGroup rootView = window.findViewById(android.R.id.content);
        View decorView = rootView.getChildAt(0);
        if (decorView != null)
        {
            // With fitsSystemWindows on, the layout is padded by the insets and sits below the bar
            // again.
            decorView.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(decorView);
        }
        //关闭状态栏遮罩
        View mask = rootView.findViewById(R.id.kimui_id_status_bar_mask_view);
        if (mask != null)
        {
            // The mask is hidden, not removed, so the transparent mode can show it again.
            mask.setVisibility(View.GONE);
        }
        //去掉noneRecyclerViews的状态栏缩进
        if (noneRecyclerViews != null)
        {
            for (View view : noneRecyclerViews)
            {
                if (view != null)
                {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams)
                    {
                        Object offsetBoolean = view.getTag(R.id.kimui_tag_view_offset);
                        // Only views shifted by the transparent mode are touched; the earlier
                        // example goes back from 88 px to 16 px.
                        if ((offsetBoolean instanceof Boolean) && (Boolean) offsetBoolean)
                        {
                            ViewGroup.MarginLayoutParams view_layoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            int topOffset = view_layoutParams.topMargin;
                            // Stores the shifted margin from before the subtraction.
                            view.setTag(R.id.kimui_tag_view_top_padding, topOffset);
                            view.setTag(R.id.kimui_tag_view_offset, false);
                            view_layoutParams.topMargin -= getStatusBarHeight(activity);
                            view.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置状态栏[字体及图标]为亮色或暗色
     *
     * @param activity activity
     * @param dark     是否把状态栏文字及图标颜色设置为暗色
     */
    public static void setStatusBarForegroundDark(Activity activity, boolean dark)
    {
        // Both return values are ignored; each hook fails quietly where its reflective fields do
        // not exist.
        setMiuiStatusBarForegroundDark(activity, dark);
        setMeizuStatusBarForegroundDark(activity, dark);

        View decorView = activity.getWindow().getDecorView();
        int ui = decorView.getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (dark)
            {
                // The light-status-bar flag gives dark icons on a light bar, so dark sets it;
                // below API 23 ui stays unchanged and nothing is written.
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            else
            {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Writes only on change, sparing a system UI update when the bit is already right.
        if (ui != decorView.getSystemUiVisibility())
        {
            decorView.setSystemUiVisibility(ui);
        }
    }

    /**
     * 设置小米状态栏[字体及图标]为亮色或暗色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为暗色
     * @return true：该方式有效
     */
    private static boolean setMiuiStatusBarForegroundDark(Activity activity, boolean dark)
    {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try
        {
            // Where this class is absent, forName throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags gets darkModeFlag as the mask, so only that bit changes: it is set
            // when dark and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * 设置魅族状态栏[字体及图标]为亮色或暗色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为暗色
     * @return true：该方式有效
     */
    private static boolean setMeizuStatusBarForegroundDark(Activity activity, boolean dark)
    {
        try
        {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag bit is a static field, read with null; meizuFlags is an instance field of
            // the window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark)
            {
                value |= bit;
            }
            else
            {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changing the field alone does not update the window; setAttributes applies the
            // edited params.
            activity.getWindow().setAttributes(lp);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 获取状态栏高度，获取失败时返回0
     */
    public static int getStatusBarHeight(Context context)
    {
        try
        {
            // getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize(0) then
            // throws, which the catch turns into 0; the result is in pixels.
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        catch (Throwable th)
        {
            return 0;
        }
    }
}
