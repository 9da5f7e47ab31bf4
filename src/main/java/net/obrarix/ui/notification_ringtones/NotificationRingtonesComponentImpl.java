/*
 * Wires the notification ringtones presenter from an activity module and an app-level component.
 * The Builder collects both, and build checks that both are present. The constructor creates two
 * providers that fetch the repository and purchase checker from AppComponent2 on each call, plus
 * one memoized presenter provider built on them. inject then pulls that presenter and writes it
 * into the activity.
 */
package net.obrarix.ui.notification_ringtones;

import javax.inject.Provider;

import app.purchase.PurchaseChecker;
import app.ringtones.data.RingtonesRepository;
import app.di2.AppComponent2;
import dagger.internal.Preconditions;

import net.obrarix.ui.list.RingtonesListPresenter;

public final class NotificationRingtonesComponentImpl implements NotificationRingtonesComponent {
  private Provider<RingtonesListPresenter> presenterProvider;

  private Provider<RingtonesRepository> interactorProvider;

  private Provider<PurchaseChecker> serviceProvider;

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final NotificationRingtonesModule notificationRingtonesModuleParam,
      final AppComponent2 appComponent2Param) {
    this.interactorProvider = new InteractorProvider(appComponent2Param);
    this.serviceProvider = new ServiceProvider(appComponent2Param);
    // DoubleCheck memoizes the factory, so the presenter is created on the first get, and every
    // later inject on this component reuses the same instance.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(NotificationRingtonesModule_ProvidePresenterFactory.create(notificationRingtonesModuleParam, interactorProvider, serviceProvider));
  }

  @Override
  public void inject(NotificationRingtonesActivity activity) {
    injectNotificationRingtonesActivity(activity);
  }

  private NotificationRingtonesActivity injectNotificationRingtonesActivity(
      NotificationRingtonesActivity instance) {
    // The first call here creates the presenter through the module, so the module's findViewById
    // call on the activity runs at this point.
    NotificationRingtonesActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private NotificationRingtonesComponentImpl(
      NotificationRingtonesModule notificationRingtonesModuleParam,
      AppComponent2 appComponent2Param) {
    initialize(notificationRingtonesModuleParam, appComponent2Param);
  }

  public static final class Builder {
    private NotificationRingtonesModule module;

    private AppComponent2 dependencies;

    public Builder dependencies(AppComponent2 component) {
      this.dependencies = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class if module or dependencies was never
     * set; both setters already reject null.
     */
    public NotificationRingtonesComponent build() {
      Preconditions.checkBuilderRequirement(module, NotificationRingtonesModule.class);
      Preconditions.checkBuilderRequirement(dependencies, AppComponent2.class);
      return new NotificationRingtonesComponentImpl(module, dependencies);
    }

    public Builder module(NotificationRingtonesModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder() {
    }
  }

  private static final class ServiceProvider implements Provider<PurchaseChecker> {
    private final AppComponent2 component;

    ServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PurchaseChecker get() {
      // Asks the app component on every call and throws NullPointerException if it returns null;
      // the repository provider below does the same.
      return Preconditions.checkNotNull(this.component.purchaseChecker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class InteractorProvider implements Provider<RingtonesRepository> {
    private final AppComponent2 component;

    InteractorProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public RingtonesRepository get() {
      return Preconditions.checkNotNull(this.component.ringtonesRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
