/*
 * Adapts UiMiscModule.provideUiMisc to a Factory, adding a null check.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.obrarix.ui.misc.Marker;

public final class UiMiscFactory implements Factory<Marker> {
    private final UiMiscModule module;

    public UiMiscFactory(UiMiscModule module) {
        this.module = module;
    }

    @Override
    public Marker get() {
        // Has no dependencies, so get() simply delegates to the static method.
        return provideUiMisc(module);
    }

    public static Marker provideUiMisc(UiMiscModule instance) {
        Marker marker = instance.provideUiMisc();
        Preconditions.checkNotNull(marker, "Cannot return null from a non-@Nullable @Provides method");
        return marker;
    }

}
