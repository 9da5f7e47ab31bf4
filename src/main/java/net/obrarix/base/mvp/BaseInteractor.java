/*
 * Holds the activity from construction and a listener set later; subclasses override the two
 * result hooks, which do nothing by default.
 */
package net.obrarix.base.mvp;

import android.content.Intent;

/**
 * Does a screen's work that needs its activity (starting screens, pickers, permission requests)
 * and reports back to the listener (L). The activity hands its results on through
 * BaseActivity.bindInteractor.
 */
public abstract class BaseInteractor<L> {
    /**
     * Nothing here clears it, so the interactor keeps the activity for as long as the interactor
     * lives.
     */
    protected BaseActivity activity;
    protected L listener;

    public BaseInteractor(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
