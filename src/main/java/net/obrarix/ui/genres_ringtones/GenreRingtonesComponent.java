/*
 * The constructor runs initialize once, which turns the app component into two providers and wraps
 * the module's presenter factory in DoubleCheck, so every inject call on one component instance
 * hands out the same presenter. The builder must receive both the module and the app component
 * before build. inject then pulls the presenter and writes it into the activity.
 */
package net.obrarix.ui.genres_ringtones;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;
import app.di2.AppComponent2;

import net.obrarix.ui.list.RingtonesListPresenter;

// Wires the genre screen's presenter from the module and the app component.
public final class GenreRingtonesComponent implements GenreRingtonesInjector {
    private Provider<RingtonesRepository> ringtonesRepositoryProvider;
    private Provider<PurchaseChecker> purchaseCheckerProvider;
    private Provider<RingtonesListPresenter> presenterProvider;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The repository and purchase checker are fetched from the app component only when the
     * presenter factory first runs, not here.
     */
    private void initialize(GenreRingtonesModule module, AppComponent2 appComponent) {
        ringtonesRepositoryProvider = new RingtonesRepositoryProvider(appComponent);
        purchaseCheckerProvider = new PurchaseCheckerProvider(appComponent);
        // DoubleCheck caches the first presenter built, so later get calls return it rather than
        // building another list controller.
        presenterProvider = DoubleCheck.provider(
                GenreRingtonesPresenterFactory.create(module, ringtonesRepositoryProvider, purchaseCheckerProvider));
    }

    private GenreRingtonesActivity injectGenreRingtonesActivity(GenreRingtonesActivity activity) {
        // The first call here is what builds the presenter, so the activity's content view must
        // exist by then.
        GenreRingtonesActivityMembersInjector.injectPresenter(activity, presenterProvider.get());
        return activity;
    }

    @Override
    public void inject(GenreRingtonesActivity activity) {
        injectGenreRingtonesActivity(activity);
    }

    private GenreRingtonesComponent(GenreRingtonesModule module, AppComponent2 appComponent) {
        initialize(module, appComponent);
    }

    private static class PurchaseCheckerProvider implements Provider<PurchaseChecker> {
        private final AppComponent2 appComponent;

        PurchaseCheckerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Asks the app component on each call; a null result throws NullPointerException with the
         * message below.
         */
        @Override
        public PurchaseChecker get() {
            PurchaseChecker purchaseChecker = appComponent.purchaseChecker();
            Preconditions.checkNotNull(purchaseChecker, "Cannot return null from a non-@Nullable component method");
            return purchaseChecker;
        }
    }

    private static class RingtonesRepositoryProvider implements Provider<RingtonesRepository> {
        private final AppComponent2 appComponent;

        RingtonesRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RingtonesRepository get() {
            RingtonesRepository repository = appComponent.ringtonesRepository();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }

    public static final class Builder {
        private GenreRingtonesModule module;
        private AppComponent2 appComponent;

        public Builder setDependency(AppComponent2 appComponent) {
            // A null argument throws NullPointerException here rather than later in build.
            Preconditions.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        public GenreRingtonesInjector build() {
            // Throws IllegalStateException if setModule or setDependency was never called; the
            // order of the two setter calls does not matter.
            Preconditions.checkBuilderRequirement(module, GenreRingtonesModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            return new GenreRingtonesComponent(module, appComponent);
        }

        public Builder setModule(GenreRingtonesModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        private Builder() {}
    }
}
