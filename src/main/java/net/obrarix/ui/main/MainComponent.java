/*
 * Injection entry point that fills MainActivity's six dependency fields.
 */
package net.obrarix.ui.main;

public interface MainComponent {
    void inject(MainActivity activity);
}
