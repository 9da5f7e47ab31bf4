/*
 * Keeps one view and one navigator as plain fields that subclasses read directly; both are null
 * before attach and after detach.
 */
package net.obrarix.base.mvp;

/**
 * Screen logic between a view (V) and the navigator (N) that leaves the screen or opens others.
 * The view is attached when the screen is built and dropped again in detach.
 */
public abstract class BaseController<V, N> {
    protected V view;
    protected N navigator;

    public void attachView(V view) {
        this.view = view;
    }

    public void setNavigator(N navigator) {
        this.navigator = navigator;
    }

    public void detach() {
        view = null;
        navigator = null;
    }
}
