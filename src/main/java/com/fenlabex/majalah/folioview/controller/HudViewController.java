package com.fenlabex.majalah.folioview.controller;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.model.Marketplace;
import com.fenlabex.majalah.model.Folio;

import java.lang.ref.WeakReference;

/**
 * Controls the actionbar and optionally controls the navigation bar.
 *
 * After creating a {@link HudViewController}, initially initialize the HUD
 * using the initWithFolio() method.  After that, the hud can be shown and hidden
 * using the methods below.
 */
public class HudViewController {
    /**
     * Held weakly so the controller and a pending timer task do not keep a finished activity
     * alive. Every use has to allow for a null activity.
     */
    private final WeakReference<Activity> _activity;
    private final SettingsService _settingsService;
    private Runnable _hudTimerTask = null;

    /**
     * Constructor for the HUD View Controller. Takes in an activity which it then
     * references in a weak reference and a settings service used to detect the marketplace.
     * @param activity An activity this controller will work for
     * @param settingsService A settings service instance to detect marketplace specialisations
     */
    HudViewController(Activity activity, SettingsService settingsService) {
        // Fails at construction rather than on the first HUD call.
        if (activity == null) {
            throw new NullPointerException("Expected a non-null activity!");
        }
        _activity = new WeakReference<>(activity);
        _settingsService = settingsService;
    }

    /**
     * Initializes the ActionBar HUD, displaying the name of the current magazine
     * and folio number.  Also, unless the marketplace is Samsung, an up option
     * is provided on the actionbar.
     *
     * @param folio the folio from which to extract title information
     */
    public void initWithFolio(final Folio folio) {
        Activity activity = _activity.get();
        if (activity != null) {
            // Android only accepts window features before the content view is set, so this has to
            // be called before the activity sets its content.
            activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
            final ActionBar actionBar = activity.getActionBar();
            // The Samsung marketplace gets no up affordance on the action bar.
            if (_settingsService.getMarketplace() != Marketplace.SAMSUNG) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            actionBar.setTitle(folio.getMagazineTitle());
            actionBar.setSubtitle(folio.getFolioNumber());
        }
    }

    /**
     * Starts the HUD timer; after 3 seconds the HUD will auto-dismiss.
     */
    public synchronized void startHudTimer() {
        // Cancel first so only one hide is ever pending; each restart resets the countdown.
        stopHudTimer();
        _hudTimerTask = new HudTimerTask(this);
        // Hides after 3000 ms, run through the content view's message queue.
        getContentView().postDelayed(_hudTimerTask, 3000);
    }

    /**
     * Stops the timer if the _hudTimerTask is set which will
     * in turn stop it automatically hiding.
     */
    public synchronized void stopHudTimer() {
        if (_hudTimerTask != null) {
            // removeCallbacks matches by Runnable instance, which is why the posted task is kept
            // in a field.
            getContentView().removeCallbacks(_hudTimerTask);
            _hudTimerTask = null;
        }
    }

    /**
     * Hide the HUD (ActionBar).
     *
     * The additional flags are only used for APIs > 15
     */
    @SuppressLint("InlinedApi")
    public void hideHud() {
        Activity activity = _activity.get();
        if (activity != null) {
            activity.getActionBar().hide();
        }
        View contentView = getContentView();
        if (contentView != null) {
            // Hide the navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                if (activity.hasWindowFocus()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            // Jelly Bean to Jelly Bean MR 2
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                contentView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);

                if (activity.hasWindowFocus()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            // Hiding by hand cancels any pending auto-hide.
            stopHudTimer();
        }
    }

    /**
     * Show the HUD (ActionBar) for viewing and restart the auto-hide timer.
     *
     * The additional flags are only used for APIs > 15
     */
    @SuppressLint("InlinedApi")
    public void showHud() {
        Activity activity = _activity.get();
        if (activity != null) {
            activity.getActionBar().show();
            // Jelly Bean and later
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Undoes the FLAG_FULLSCREEN added in hideHud so the status bar can return.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        View contentView = getContentView();
        if (contentView != null) {
            // The layout flags are kept when showing, so content stays laid out as if the bars
            // were hidden and does not jump when they appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Show the navigation bar.
                contentView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }

            // Jelly Bean to Jelly Bean MR 2
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                contentView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // The auto-hide timer only starts when a content view exists.
            startHudTimer();
        }
    }

    public boolean hudIsVisible() {
        Activity activity = _activity.get();
        if (activity != null) {
            // Visibility is judged from the action bar alone; false once the activity is gone.
            return activity.getActionBar().isShowing();
        }
        return false;
    }

    /**
     * @return the activity's content view, or null once the activity is gone
     */
    private View getContentView() {
        Activity activity = _activity.get();
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    /**
     * Static, so it holds no hidden outer reference; it reaches the activity only through the
     * controller's weak reference.
     */
    static final class HudTimerTask implements Runnable {
        private final HudViewController _controller;

        HudTimerTask(HudViewController controller) {
            _controller = controller;
        }

        @Override
        public void run() {
            // hideHud calls stopHudTimer, which also clears this task's field after it has fired.
            _controller.hideHud();
        }
    }
}
