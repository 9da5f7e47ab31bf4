/*
 * Hosts the sign-in screen on top of AuthBaseActivity. It listens for three broadcast actions and
 * fills the base class's fields from the launching Intent and the layout. Base-class callbacks are
 * handed to org.a.a helpers instead of running inline. onCreate runs initialize, which reads the
 * extras and registers the receivers, before super.onCreate, and only then sets the layout. Each
 * setContentView overload calls bindingHelper.a afterwards, so view lookups happen only once a
 * layout exists. The receivers registered in initialize are unregistered in onDestroy, and
 * AuthActivityBuilder writes the same "from" and "message" keys that readIntentExtras reads.
 */
package net.obrarix.ui.registration;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obrarix.app.AppHelper;
import net.obrarix.app.AudikoApp_;
import net.obrarix.pro.R;

public final class AuthActivity_ extends AuthBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    /**
     * Filters start with no actions. initialize adds "hide_progress" here, and the matching
     * actions to the other two filters, before registering, because an IntentFilter with no
     * actions matches no broadcast.
     */
    private final IntentFilter hideProgressFilter = new IntentFilter();
    /**
     * Forwards every matched broadcast to onHideProgress. The override below passes the base call
     * to org.a.a.b_2.a rather than running it inside this receiver callback.
     */
    private final BroadcastReceiver hideProgressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onHideProgress();
        }
    }
;
    /**
     * Holds one instance per activity. onCreate passes it to org.a.a.b.c.a around initialize and
     * super.onCreate, and every setContentView overload hands this activity to its a method.
     */
    private final org.a.a.b.c bindingHelper = new org.a.a.b.c();
    private final IntentFilter showProgressFilter = new IntentFilter();
    private final BroadcastReceiver showProgressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onShowProgress();
        }
    }
;

    /**
     * Called from onCreate before super.onCreate, so when the base onCreate runs, app, appHelper,
     * from and message are already set and all three receivers are live.
     */
    private void initialize(Bundle bundle) {
        org.a.a.b.c.a((org.a.a.b.b_2) this);
        app = AudikoApp_.getInstance();
        appHelper = AppHelper.getInstance((Context) this);
        readIntentExtras();
        hideProgressFilter.addAction("hide_progress");
        showProgressFilter.addAction("show_progress");
        authCompleteFilter.addAction("auth_complete");
        // Registration here is paired with unregistration in onDestroy. Keep them matched, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(hideProgressReceiver, hideProgressFilter);
        registerReceiver(showProgressReceiver, showProgressFilter);
        registerReceiver(authCompleteReceiver, authCompleteFilter);
    }

    /**
     * Assigns each view field through hasViews.a. When hasViews is this activity, each lookup is
     * findViewById, so any id absent from the current layout leaves its field null.
     */
    @Override
    public void a(org.a.a.b.a_2 hasViews)
    {
        toolbar = (Toolbar)hasViews.a(R.id.toolbar);
        buttonsLayout = hasViews.a(R.id.buttons_layout);
        googleButton = hasViews.a(R.id.google_button);
        skipAuthButton = hasViews.a(R.id.button_skip_auth);
        messageView = (TextView)hasViews.a(R.id.tv_message);
        progress = hasViews.a(R.id.progress);
        // The listener is attached only when the button exists. A layout without button_skip_auth
        // causes no crash, but it also offers no skip action.
        if(skipAuthButton != null)
            skipAuthButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSkipAuthClicked();
                }
            }
);
        // Runs after every field is assigned, so the base setup code sees the bound toolbar and
        // views.
        setupToolbar();
        initViews();
    }

    public static AuthActivityBuilder newBuilder(Context context)
    {
        return new AuthActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The value returned here is restored right after super.onCreate, so bindingHelper is in
        // place only while initialize and the base onCreate run.
        org.a.a.b.c c1 = org.a.a.b.c.a(bindingHelper);
        initialize(bundle);
        super.onCreate(bundle);
        org.a.a.b.c.a(c1);
        // Set last. This override then calls bindingHelper.a, so views are bound only after the
        // extras, receivers and base onCreate are done.
        setContentView(R.layout.activity_auth);
    }

    @Override
    public void onDestroy()
    {
        // Mirrors the three registerReceiver calls in initialize. Each receiver must still be
        // registered at this point, or the call throws.
        unregisterReceiver(hideProgressReceiver);
        unregisterReceiver(showProgressReceiver);
        unregisterReceiver(authCompleteReceiver);
        super.onDestroy();
    }

    /**
     * Resolves a view by id and returns null before a content view is set or when the id is not in
     * the layout. T is an unchecked cast, so a wrong target type fails with ClassCastException at
     * the caller.
     */
    @Override
    public <T extends View> T a(int i)
    {
        return findViewById(i);
    }

    /**
     * Receiver callbacks land here. The base implementation runs only when org.a.a.b_2.a executes
     * the Runnable, not during this call.
     */
    @Override
    void onHideProgress()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                AuthActivity_.super.onHideProgress();
            }
        }, 0L);
    }

    @Override
    void onShowProgress()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                AuthActivity_.super.onShowProgress();
            }
        }, 0L);
    }

    /**
     * Uses the same Runnable hand-off as the progress handlers, so the base onAuthCanceled does
     * not run inside this call.
     */
    @Override
    protected void onAuthCanceled()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                AuthActivity_.super.onAuthCanceled();
            }
        }, 0L);
    }

    /**
     * Unlike the progress handlers, the base call runs inside an org.a.a.a_2.a_3 task passed to
     * org.a.a.a_2.a. action is captured as a final, so the task sees the value given here.
     */
    @Override
    void onAuthAction(final String action)
    {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a()
            {
                try
                {
                    AuthActivity_.super.onAuthAction(action);
                    return;
                }
                catch(Throwable throwable)
                {
                    // A Throwable from the base handler is not rethrown to the caller of a(). It
                    // goes to the default uncaught-exception handler for the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    /**
     * Declared after initialize, but as a field initializer it is still created at construction,
     * before onCreate calls addAction on it.
     */
    private final IntentFilter authCompleteFilter = new IntentFilter();
    private final BroadcastReceiver authCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle;
            // Falls back to an empty Bundle, so a broadcast without extras still reaches
            // onAuthAction with a null action instead of throwing a NullPointerException.
            if(intent.getExtras() != null)
                bundle = intent.getExtras();
            else
                bundle = new Bundle();
            onAuthAction(bundle.getString("action"));
        }
    }
;

    /**
     * Each field is overwritten only when its key is present. A missing key keeps the field's
     * current value, and a key mapped to null sets the field to null.
     */
    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("from"))
                from = bundle.getString("from");
            if(bundle.containsKey("message"))
                message = bundle.getString("message");
        }
    }

    /**
     * Re-reads the extras after the intent is replaced. getIntent now returns the new intent, and
     * from and message would otherwise still describe the old launch.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Runs after the base call, so the layout exists when bindingHelper.a receives this
        // activity. The other two overloads follow the same order.
        bindingHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        bindingHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindingHelper.a((org.a.a.b.a_2) this);
    }

    /**
     * Collects extras for launching AuthActivity_. The from and message methods write the keys
     * that readIntentExtras checks.
     */
    public static class AuthActivityBuilder extends org.a.a.a.a_2<AuthActivityBuilder>
    {

        @Override
        public org.a.a.a.d a(int i)
        {
            // Chooses the launcher in this order: support fragment, then framework fragment, then
            // b when it is an Activity, each with request code i. Otherwise b.startActivity is
            // used and i is dropped, so no result comes back.
            if(supportFragment != null)
                supportFragment.startActivityForResult(c, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(c, i, a);
            else
            if(b instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)b, c, i, a);
            else
                b.startActivity(c, a);
            // Wraps b whichever launch path was taken.
            return new org.a.a.a.d(b);
        }

        /**
         * Stored under "from", the exact key readIntentExtras checks. Renaming one side silently
         * leaves the field at its previous value.
         */
        public AuthActivityBuilder from(String s)
        {
            return super.a("from", s);
        }

        /**
         * Stored under "message", matching the key read in readIntentExtras.
         */
        public AuthActivityBuilder message(String s)
        {
            return super.a("message", s);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AuthActivityBuilder(Context context)
        {
            super(context, AuthActivity_.class);
        }
    }

}
