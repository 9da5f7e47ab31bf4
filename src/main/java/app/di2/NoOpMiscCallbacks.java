/*
 * A Marker with no behaviour, shared through the single INSTANCE.
 */
package app.di2;

import net.obrarix.ui.misc.Marker;

public final class NoOpMiscCallbacks implements Marker {
    public static final NoOpMiscCallbacks INSTANCE = new NoOpMiscCallbacks();

    private NoOpMiscCallbacks() {}
}
