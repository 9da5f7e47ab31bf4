/*
 * Runs the email sign-in and registration screen on top of EmailBaseActivity. onCreate reads the
 * "mode" extra and restores currentMode from saved state before super.onCreate, then sets the
 * layout. Its setContentView override calls bindingHelper.a, which fills the base view fields and
 * wires five click handlers. Base-class callbacks are not run inline: UI-result methods wrap the
 * super call in a Runnable for org.a.a.b_2.a, while onAuthError and onLoginResult run it in an
 * org.a.a.a_2.a_3 task. Two separate values are kept. mode comes from the launching Intent and is
 * re-read on setIntent, while currentMode survives recreation through onSaveInstanceState and
 * restoreState.
 */
package net.obrarix.ui.registration;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.obrarix.pro.R;

public final class EmailAuthActivity_ extends EmailBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    /**
     * Holds one instance per activity. onCreate installs it through org.a.a.b.c.a while
     * initialization runs, and the setContentView overloads pass this activity to its a method.
     */
    private final org.a.a.b.c bindingHelper = new org.a.a.b.c();

    /**
     * Runs before super.onCreate, so the base onCreate already sees mode and currentMode. mode is
     * read first, and then restoreState may overwrite currentMode from a saved bundle.
     */
    private void initialize(Bundle bundle)
    {
        org.a.a.b.c.a((org.a.a.b.b_2) this);
        readModeExtra();
        restoreState(bundle);
    }

    /**
     * Fills eleven view fields through hasViews.a. Any id missing from the layout leaves its field
     * null. The EditText and TextView casts throw ClassCastException if the layout uses an
     * incompatible widget at that id.
     */
    @Override
    public void a(org.a.a.b.a_2 hasViews)
    {
        toolbar = (Toolbar)hasViews.a(R.id.toolbar);
        progress = hasViews.a(R.id.progress);
        buttonsLayout = hasViews.a(R.id.buttons_layout);
        passwordText = (EditText)hasViews.a(R.id.password_text);
        emailText = (EditText)hasViews.a(R.id.email_text);
        registerButton = (TextView)hasViews.a(R.id.register_button);
        continueButton = hasViews.a(R.id.continue_button);
        forgotPassword = hasViews.a(R.id.forgot_password);
        checkEmailText = (TextView)hasViews.a(R.id.check_email_text);
        switchToRegister = hasViews.a(R.id.switch_to_register);
        switchToLogin = hasViews.a(R.id.switch_to_login);
        // Each of the five listeners is attached only when its view was found. A layout missing an
        // id therefore drops that action silently instead of crashing.
        if(switchToRegister != null)
            switchToRegister.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSwitchToRegisterClicked();
                }
            }
);
        if(switchToLogin != null)
            switchToLogin.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSwitchToLoginClicked();
                }
            }
);
        if(forgotPassword != null)
            forgotPassword.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onForgotPasswordClicked();
                }
            }
);
        if(continueButton != null)
            continueButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onContinueClicked();
                }
            }
);
        if(registerButton != null)
            registerButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onRegisterClicked();
                }
            }
);
        // Runs after every field and listener is set, so the base setup code works on bound views.
        setupToolbar();
        initViews();
    }

    public static EmailAuthActivityBuilder newBuilder(Context context)
    {
        return new EmailAuthActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous value from org.a.a.b.c.a is restored after super.onCreate, limiting
        // bindingHelper's installation to initialize and the base onCreate.
        org.a.a.b.c c1 = org.a.a.b.c.a(bindingHelper);
        initialize(bundle);
        super.onCreate(bundle);
        org.a.a.b.c.a(c1);
        // Called last, so view binding happens after mode and currentMode are already restored.
        setContentView(R.layout.activity_email_auth);
    }

    @Override
    public <T extends View> T a(int i)
    {
        // Returns null for an id not in the current layout. The generic return type is an
        // unchecked cast, so the caller gets ClassCastException on a type mismatch.
        return findViewById(i);
    }

    /**
     * error is captured as a final for the Runnable. The base showEmailError runs only when
     * org.a.a.b_2.a executes it, not during this call.
     */
    @Override
    void showEmailError(final String error)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                EmailAuthActivity_.super.showEmailError(error);
            }
        }, 0L);
    }

    /**
     * Uses the same hand-off as showEmailError with no argument, so the base onCodeSent has not
     * run when this method returns.
     */
    @Override
    void onCodeSent()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                EmailAuthActivity_.super.onCodeSent();
            }
        }, 0L);
    }

    @Override
    void onPasswordReset()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                EmailAuthActivity_.super.onPasswordReset();
            }
        }, 0L);
    }

    /**
     * email is captured as a final, so the base onEmailSent receives the address given here even
     * though it runs through org.a.a.b_2.a.
     */
    @Override
    void onEmailSent(final String email)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                EmailAuthActivity_.super.onEmailSent(email);
            }
        }, 0L);
    }

    /**
     * Runs the base handler inside an org.a.a.a_2.a_3 task instead of the Runnable path used by
     * the UI-result methods above.
     */
    @Override
    void onAuthError(final String error)
    {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a()
            {
                try
                {
                    EmailAuthActivity_.super.onAuthError(error);
                    return;
                }
                catch(Throwable throwable)
                {
                    // A Throwable from the base call is reported to the current thread's default
                    // uncaught-exception handler instead of propagating out of a().
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    /**
     * Both email and password are captured as finals, so the task holds these two strings until it
     * calls the base onLoginResult.
     */
    @Override
    void onLoginResult(final String email, final String password)
    {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a()
            {
                try
                {
                    EmailAuthActivity_.super.onLoginResult(email, password);
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    /**
     * mode changes only when the extras contain "mode". Without extras, or without the key, mode
     * keeps its prior value. A "mode" entry that is not an int reads as 0.
     */
    private void readModeExtra()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("mode"))
            mode = bundle.getInt("mode");
    }

    /**
     * Re-reads "mode" because getIntent returns the new intent after super.setIntent.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readModeExtra();
    }

    /**
     * Saves currentMode under "currentMode", the key restoreState reads. The base class's state is
     * written first by the super call.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt("currentMode", currentMode);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Binds views only after the base call has installed the layout. The two other overloads
        // follow the same order.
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
     * A null bundle on first launch leaves currentMode at its initial value. With a saved bundle,
     * getInt returns 0 if the key is absent, so a bundle saved without "currentMode" sets
     * currentMode to 0.
     */
    private void restoreState(Bundle bundle)
    {
        if(bundle == null)
            return;
        else
        {
            currentMode = bundle.getInt("currentMode");
            return;
        }
    }

    /**
     * Builds the Intent that launches EmailAuthActivity_. Its only extra is "mode", which
     * readModeExtra reads.
     */
    public static class EmailAuthActivityBuilder extends org.a.a.a.a_2<EmailAuthActivityBuilder>
    {

        @Override
        public org.a.a.a.d a(int i)
        {
            // Prefers the support fragment, then the framework fragment, then b when it is an
            // Activity, passing request code i. A non-Activity b falls to b.startActivity, and i
            // is ignored.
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
            return new org.a.a.a.d(b);
        }

        /**
         * Writes an int under "mode", matching readModeExtra's getInt. For example, mode(2) gives
         * the started activity mode == 2.
         */
        public EmailAuthActivityBuilder mode(int i)
        {
            return super.a("mode", i);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public EmailAuthActivityBuilder(Context context)
        {
            super(context, EmailAuthActivity_.class);
        }
    }

}
