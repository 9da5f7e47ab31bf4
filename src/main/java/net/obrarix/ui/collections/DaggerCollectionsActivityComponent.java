/*
 * Component that injects CollectionsActivity. The builder requires a CollectionsModule and an
 * AppComponent2. initialize wires two providers that read the repository and PurchaseChecker from
 * the app component, and a presenter provider built from CollectionsPresenterFactory. inject takes
 * the presenter and writes it into the activity through CollectionsActivityMembersInjector.
 */
package net.obrarix.ui.collections;

import app.collections.data.CollectionsRepository;
import app.di2.AppComponent2;
import app.purchase.PurchaseChecker;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCollectionsActivityComponent implements CollectionsActivityComponent {
    private Provider<CollectionsRepository> repositoryProvider;

    private Provider<PurchaseChecker> dependencyProvider;

    private Provider<CollectionsPresenter> presenterProvider;

    private DaggerCollectionsActivityComponent(CollectionsModule collectionsModuleParam, AppComponent2 appComponent2Param) {
        initialize(collectionsModuleParam, appComponent2Param);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final CollectionsModule collectionsModuleParam, final AppComponent2 appComponent2Param) {
        // These providers ask the app component on every get and keep nothing themselves.
        this.repositoryProvider = new RepositoryProvider(appComponent2Param);
        this.dependencyProvider = new DependencyProvider(appComponent2Param);
        // DoubleCheck makes the first get build the presenter and later gets return that same
        // instance, so injecting twice through one component reuses one presenter and its view.
        this.presenterProvider = dagger.internal.DoubleCheck.provider(CollectionsPresenterFactory.create(collectionsModuleParam, repositoryProvider, dependencyProvider));
    }

    private CollectionsActivity injectActivity(CollectionsActivity instance) {
        // The first get runs CollectionsModule.createPresenter, which needs the activity's layout
        // already set.
        CollectionsActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(CollectionsActivity collectionsActivity) {
        injectActivity(collectionsActivity);
    }

    public static final class Builder {
        private CollectionsModule collectionsModule;

        private AppComponent2 appComponent2;

        private Builder() {
        }

        public CollectionsActivityComponent build() {
            // Throws IllegalStateException naming the missing type when a required part was never
            // set, so build fails before any wiring.
            Preconditions.checkBuilderRequirement(collectionsModule, CollectionsModule.class);
            Preconditions.checkBuilderRequirement(appComponent2, AppComponent2.class);
            return new DaggerCollectionsActivityComponent(collectionsModule, appComponent2);
        }

        public Builder collectionsModule(CollectionsModule collectionsModule) {
            // Null is rejected here at once with NullPointerException rather than later at build.
            this.collectionsModule = Preconditions.checkNotNull(collectionsModule);
            return this;
        }

        public Builder appComponent(AppComponent2 appComponent2) {
            this.appComponent2 = Preconditions.checkNotNull(appComponent2);
            return this;
        }
    }

    private static class RepositoryProvider implements Provider<CollectionsRepository> {
        private final AppComponent2 appComponent2;

        RepositoryProvider(AppComponent2 appComponent2) {
            this.appComponent2 = appComponent2;
        }

        @Override
        public CollectionsRepository get() {
            CollectionsRepository provided = appComponent2.collectionsRepository();
            // A null from the app component fails here with NullPointerException instead of
            // reaching the presenter factory.
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }

    private static class DependencyProvider implements Provider<PurchaseChecker> {
        private final AppComponent2 appComponent2;

        DependencyProvider(AppComponent2 appComponent2) {
            this.appComponent2 = appComponent2;
        }

        @Override
        public PurchaseChecker get() {
            PurchaseChecker provided = appComponent2.purchaseChecker();
            Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
            return provided;
        }
    }
}
