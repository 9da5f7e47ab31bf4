/*
 * Supplies the files manager by resolving the Application from its provider and passing it to
 * AppModule2.createFilesManager. The factory caches nothing; the component's DoubleCheck wrapper
 * makes the manager a single shared instance.
 */
package app.di2;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.obrarix.utils.AudikoFilesManager;

public final class FilesManagerFactory implements Factory<AudikoFilesManager> {
    private final AppModule2 module;

    private final Provider<Application> applicationProvider;

    public FilesManagerFactory(
            AppModule2 module,
            Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AudikoFilesManager get() {
        // The Application is resolved on each call, so this factory can be created before the
        // Application provider has produced anything.
        return provideFilesManager(module, applicationProvider.get());
    }

    public static AudikoFilesManager provideFilesManager(AppModule2 instance, Application application) {
        AudikoFilesManager manager = instance.createFilesManager(application);
        // A null from the module becomes an immediate NullPointerException.
        Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }

    public static FilesManagerFactory create(
            AppModule2 module,
            Provider<Application> applicationProvider) {
        return new FilesManagerFactory(module, applicationProvider);
    }

}
