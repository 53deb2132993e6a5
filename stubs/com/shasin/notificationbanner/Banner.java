/*
 * Stand-in for the notification banner library, which is not served here. make() inflates a
 * layout; show() puts it in a popup at the top (or bottom) of the given root view until
 * dismissBanner().
 */
package com.shasin.notificationbanner;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Banner {

    public static final int TOP = 0;

    private static Banner instance;

    private View rootView;
    private View bannerView;
    private int position;
    private int animationStyle = -1;
    private PopupWindow popupWindow;

    public static Banner getInstance() {
        if (instance == null) {
            instance = new Banner();
        }
        return instance;
    }

    public static Banner make(View rootView, Activity activity, int position, int layout) {
        Banner banner = getInstance();
        banner.dismissBanner();
        banner.rootView = rootView;
        banner.position = position;
        banner.bannerView = LayoutInflater.from(activity).inflate(layout, null);
        return banner;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setCustomAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void show() {
        popupWindow = new PopupWindow(bannerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.showAtLocation(rootView, position == TOP ? Gravity.TOP : Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowBanner() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissBanner() {
        if (isShowBanner()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
