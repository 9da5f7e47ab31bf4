/*
 * Base for these registration screens: it logs each creation with the class's simple name and task
 * id, and reports start and stop to EasyTracker after calling the superclass.
 */
package net.obrarix.ui.registration;

import android.os.Bundle;

import net.obrarix.base.mvp.BaseActivity;
import net.obrarix.reporting.EasyTracker;
import net.obrarix.utils.Logger;

public abstract class OldBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(getClass().getSimpleName(), "onCreate() "
                + getTaskId()
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.INSTANCE.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.INSTANCE.reportActivityStop(this);
    }
}
