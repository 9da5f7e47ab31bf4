/*
 * Drives the registration form on top of RegisterBaseActivity, with the same lifecycle shape as
 * the other auth screens. Before super.onCreate, onCreate reads "mode" from the Intent, restores
 * currentMode and calls afterInject. It then sets register_activity_layout so bindingHelper.a can
 * fill the view fields and wire the forgot-password, continue and register buttons.
 * showRegisterError, onRegisterSuccess, onPasswordValidated and onEmailCheck pass the super call
 * to org.a.a.b_2.a as a Runnable. onNetworkError and onCredentialsResult instead run it in an
 * org.a.a.a_2.a_3 task that reports any Throwable to the default uncaught-exception handler. No
 * launch builder is declared here, so a launcher must put the int extra "mode" itself.
 */
package net.obrarix.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.obrarix.pro.R;

public final class RegisterActivity_ extends RegisterBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{

    private final org.a.a.b.c bindingHelper = new org.a.a.b.c();

    /**
     * afterInject runs after mode and currentMode are set but before super.onCreate and before any
     * view is bound, so every view field is still null when it runs.
     */
    private void initialize(Bundle bundle)
    {
        org.a.a.b.c.a((org.a.a.b.b_2) this);
        readIntentExtras();
        restoreState(bundle);
        afterInject();
    }

    /**
     * Casts three ids to Button, not to a generic view. A layout that places another widget type
     * at register_button, forgot_password or continue_button throws ClassCastException here.
     */
    @Override
    public void a(org.a.a.b.a_2 hasViews)
    {
        toolbar = (Toolbar)hasViews.a(R.id.toolbar);
        passwordText = (EditText)hasViews.a(R.id.password_text);
        emailText = (EditText)hasViews.a(R.id.email_text);
        registerButton = (Button)hasViews.a(R.id.register_button);
        forgotPassword = (Button)hasViews.a(R.id.forgot_password);
        continueButton = (Button)hasViews.a(R.id.continue_button);
        checkEmailText = (TextView)hasViews.a(R.id.check_email_text);
        // Listeners are attached only to views that were found. A missing id leaves its field null
        // and that button's action unwired.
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
        // Runs after all seven fields and three listeners are set.
        setupToolbar();
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Restores the previous value right after super.onCreate, so bindingHelper is installed
        // only during initialization.
        org.a.a.b.c c1 = org.a.a.b.c.a(bindingHelper);
        initialize(bundle);
        super.onCreate(bundle);
        org.a.a.b.c.a(c1);
        // Called last, so binding sees the state already restored by initialize.
        setContentView(R.layout.register_activity_layout);
    }

    @Override
    public <T extends View> T a(int i)
    {
        return findViewById(i);
    }

    /**
     * error is captured as a final for the Runnable. The base method runs only when org.a.a.b_2.a
     * executes it.
     */
    @Override
    void showRegisterError(final String error)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                RegisterActivity_.super.showRegisterError(error);
            }
        }, 0L);
    }

    @Override
    void onRegisterSuccess()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                RegisterActivity_.super.onRegisterSuccess();
            }
        }, 0L);
    }

    @Override
    void onPasswordValidated()
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                RegisterActivity_.super.onPasswordValidated();
            }
        }, 0L);
    }

    /**
     * Passes email into the Runnable as a final. The base onEmailCheck does not run during this
     * call.
     */
    @Override
    void onEmailCheck(final String email)
    {
        org.a.a.b_2.a("", new Runnable() {

            @Override
            public void run()
            {
                RegisterActivity_.super.onEmailCheck(email);
            }
        }, 0L);
    }

    /**
     * Runs the base handler in an org.a.a.a_2.a_3 task rather than through the Runnable path used
     * by the methods above.
     */
    @Override
    void onNetworkError(final String error)
    {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a()
            {
                try
                {
                    RegisterActivity_.super.onNetworkError(error);
                    return;
                }
                catch(Throwable throwable)
                {
                    // The Throwable goes to the current thread's default uncaught-exception
                    // handler and is not rethrown.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    /**
     * Captures both credentials as finals, so the task keeps these strings until it calls the base
     * onCredentialsResult.
     */
    @Override
    void onCredentialsResult(final String email, final String password)
    {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {

            @Override
            public void a()
            {
                try
                {
                    RegisterActivity_.super.onCredentialsResult(email, password);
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
     * Updates mode only when the "mode" key exists. Otherwise the field keeps its prior value.
     */
    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("mode"))
            mode = bundle.getInt("mode");
    }

    /**
     * Re-reads the extras from the replacement intent, which getIntent returns after
     * super.setIntent.
     */
    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Saved under "currentMode", the key restoreState reads back on recreation.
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
        // Runs after the base call so the layout exists before bindingHelper.a gets this activity.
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
     * A null bundle means a fresh start and keeps currentMode's initial value. A saved bundle
     * lacking the key yields 0 from getInt.
     */
    private void restoreState(Bundle bundle)
    {
        if(bundle == null)
        {
            return;
        } else
        {
            currentMode = bundle.getInt("currentMode");
            return;
        }
    }

}
