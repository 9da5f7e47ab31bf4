/*
 * Supplies the shared no-op Marker instance.
 */
package app.di2;

import net.obrarix.ui.misc.Marker;

public class UiMiscModule {

    /**
     * @return marker
     */
    Marker provideUiMisc(){
        return NoOpMiscCallbacks.INSTANCE;
    }

}
