/*
 * Shared base for the app's screens: each subclass is locked to portrait in onCreate, has its
 * context wrapped by ViewPump, and on setContentView gets its views bound by ButterKnife before
 * its own setupViews runs. Subclasses describe their toolbar with an ActionBarSettings and pass it
 * to setActionBarToolbarLayout, which finds the toolbar lazily through getActionBarToolbar, fills
 * in the title and shows only the buttons the settings ask for. The left and right buttons report
 * to the settings' listener, and the back button finishes the activity. One ProgressDialog
 * instance per activity is shared with subclasses to show and dismiss around network calls.
 */
package com.telrezo.checkin.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.telrezo.checkin.R;
import com.telrezo.checkin.ui.ProgressDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 *  Abstract Activity class to be extends by all activities
 */
public abstract class BaseActivity extends AppCompatActivity {

    
    /**
     * Created along with the activity and reused for every request; the subclasses shown call show
     * before a request and check isAdded before dismiss, so a response arriving when the dialog is
     * not attached skips the dismiss.
     */
    ProgressDialog progressDialog = new ProgressDialog().newInstance();

    /**
     * Cached after the first successful lookup in getActionBarToolbar; it stays null when the
     * layout has no toolbar, and in that case the lookup is repeated on every call.
     */
    private Toolbar mActionBarToolbar;
  

    /**
     * Setup any views using <code>findViewById</code> to get views from ID's
     * associated with those views on the screen.
     */
    protected abstract void setupViews();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Portrait is requested right after super.onCreate, so every screen that extends this
        // class shares the same orientation rule without setting it itself.
        super.onCreate(savedInstanceState);
		
		/* to prevent from rotation */
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping the base context here, before any layout is inflated, lets ViewPump intercept
        // the inflation of every view this activity creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Called from activities that extend the {@link BaseActivity}. This method calls the
     * super's {@link #setContentView(int)} method to set the layout of the activity as well as
     * calling the ButterKnife {@link ButterKnife#bind(android.app.Activity)} method to bind
     * all the views to the activity instance. After that, the {@link #setupViews()}
     * method is called to setup the views.
     * 
     * @param layoutResID The layout identifier of the layout to set
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);

        // setupViews runs inside this call, so in a subclass override any code placed after
        // super.setContentView, such as the scan button wiring, runs after setupViews and can rely
        // on bound views.
        setupViews();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The same exit animation is used by the toolbar back button, so the hardware back key and
        // the on-screen one leave the screen the same way.
        overridePendingTransition(R.anim.screen_fade_in_transition, R.anim.push_out_right);

    }

  

    /**
     * Precondition: the layout must contain the toolbar and its txt_title view, since both lookups
     * are used without a null check; the three buttons are optional and skipped when absent.
     * Buttons are only ever made visible here, never hidden, so a button the settings do not
     * request keeps whatever visibility the layout gives it. Example: settings with
     * showRightButton true and right title "Logout" show that button, and its click calls the
     * listener's onRightButtonPress.
     */
    protected void setActionBarToolbarLayout(final ActionBarSettings settings) {

        final TextView title_label = (TextView) getActionBarToolbar()
                .findViewById(R.id.txt_title);
        title_label.setText(settings.getScreenTitle());
        final TextView right_button = (TextView) getActionBarToolbar()
                .findViewById(R.id.btn_right);
        final TextView left_button = (TextView) getActionBarToolbar()
                .findViewById(R.id.btn_left);
        final ImageView back_button = (ImageView) getActionBarToolbar()
                .findViewById(R.id.btn_back);
        if (settings.isShowRightButton() && right_button != null) {
            right_button.setVisibility(View.VISIBLE);
            right_button.setText(settings.getRightButtonTitle());
            right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener is read at click time, not when the button is wired, so one set
                    // on the settings after this method returns is still used.
                    if (settings.getListener() != null) {
                        settings.getListener().onRightButtonPress();
                    }

                }
            });
        }
        if (settings.isShowLeftButton() && left_button != null) {
            left_button.setVisibility(View.VISIBLE);
            left_button.setText(settings.getLeftButtonTitle());
            left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (settings.getListener() != null) {
                        settings.getListener().onLeftButtonPress();
                    }
                }
            });
        }

        if (settings.isShowBackButton() && back_button != null) {
            back_button.setVisibility(View.VISIBLE);
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Finishing directly bypasses onBackPressed, so the exit transition has to be
                    // applied again here to match the hardware back key.
                    finish();
                    overridePendingTransition(R.anim.screen_fade_in_transition,
                            R.anim.push_out_right);
                }
            });
        }
        // Turns off the support action bar's own title so only the custom txt_title text shows;
        // getSupportActionBar is non-null here because getActionBarToolbar above has already
        // called setSupportActionBar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * 
     * Action Bar Settings Class to provide Custom Action Bar Settings
     * 
     * 
     */
    public class ActionBarSettings {

        /**
         * Plain holder whose fields keep Java defaults until set: flags start false and the titles
         * and listener null, so a fresh instance shows only the screen title.
         */
        private String screenTitle;
        private boolean showRightButton;
        private boolean showLeftButton;
        private boolean showBackButton;
        private String rightButtonTitle;
        private String leftButtonTitle;
        /**
         * Receives left and right button clicks; when null, those clicks do nothing.
         */
        private ActionBarListener listener;

        public String getScreenTitle() {
            return screenTitle;
        }

        public void setScreenTitle(final String screenTitle) {
            this.screenTitle = screenTitle;
        }

        public boolean isShowRightButton() {
            return showRightButton;
        }

        public void setShowRightButton(final boolean showRightButton) {
            this.showRightButton = showRightButton;
        }

        public boolean isShowLeftButton() {
            return showLeftButton;
        }

        public void setShowLeftButton(final boolean showLeftButton) {
            this.showLeftButton = showLeftButton;
        }

        public boolean isShowBackButton() {
            return showBackButton;
        }

        public void setShowBackButton(final boolean showBackButton) {
            this.showBackButton = showBackButton;
        }

        public String getRightButtonTitle() {
            return rightButtonTitle;
        }

        public void setRightButtonTitle(final String rightButtonTitle) {
            this.rightButtonTitle = rightButtonTitle;
        }

        public String getLeftButtonTitle() {
            return leftButtonTitle;
        }

        public void setLeftButtonTitle(final String leftButtonTitle) {
            this.leftButtonTitle = leftButtonTitle;
        }

        public ActionBarListener getListener() {
            return listener;
        }

        public void setListener(final ActionBarListener listener) {
            this.listener = listener;
        }

    }

    /**
     * Callbacks for the toolbar buttons; setActionBarToolbarLayout calls onLeftButtonPress and
     * onRightButtonPress, while the back button is handled inside the base class.
     */
    public interface ActionBarListener {

        void onBackButtonPress();

        void onLeftButtonPress();

        void onRightButtonPress();

    }

    /**
     * Using this method any activity can access Toolbar
     * 
     * @return the toolbar of the activity, or null if the layout has none
     */
    public Toolbar getActionBarToolbar() {
        // The first call that finds the toolbar also installs it as the support action bar, so
        // setSupportActionBar runs once per activity instance.
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }
}
