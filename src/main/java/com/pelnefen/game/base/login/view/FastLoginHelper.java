/*
 * Keeps one static helper for the current activity and the panels registered with bindView.
 * showView hides every other registered panel, shows the given one and records it as current.
 * getInstance must run before bindView, and release drops the helper together with its activity
 * and panels.
 */
package com.pelnefen.game.base.login.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches between the panels bound in MgcLoginActivity: one shows at a time.
 */
public class FastLoginHelper {
    private static FastLoginHelper instance;
    private final Activity activity;
    private final List<View> views = new ArrayList<>();
    private View current;

    private FastLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public static FastLoginHelper getInstance(Activity activity) {
        // A different activity gets a fresh helper, which drops the panels bound for the old one.
        if (instance == null || instance.activity != activity) {
            instance = new FastLoginHelper(activity);
        }
        return instance;
    }

    public static void bindView(View view) {
        // Needs getInstance first, since instance is read without a null check. Binding the same
        // view twice adds it twice.
        instance.views.add(view);
    }

    /**
     * Hides the other bound panels, then makes this one visible (for the fast panel that sends the
     * quick login).
     */
    public static void showView(View view) {
        if (instance == null) {
            return;
        }
        instance.current = view;
        for (View v : instance.views) {
            if (v != view) {
                v.setVisibility(View.GONE);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * True once a panel is shown; back is then handled by the activity.
     */
    public static boolean isShowing() {
        // current is cleared only by release, so after any showView this stays true until then.
        return instance != null && instance.current != null;
    }

    /**
     * Back with no panel shown closes the activity.
     */
    public void handleBack() {
        activity.finish();
    }

    public static void release() {
        instance = null;
    }

    public static void showLoginView(View loginView) {
        showView(loginView);
    }

    /**
     * Called when leaving the fast panel: it is only hidden, since making it visible would send
     * the quick login again.
     */
    public static void hideFastLogin(View fastLoginView) {
        fastLoginView.setVisibility(View.GONE);
    }
}
