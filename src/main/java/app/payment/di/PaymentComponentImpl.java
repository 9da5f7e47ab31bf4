/*
 * Dagger component that injects a PaymentActivity with a view-model factory and a split-test
 * manager. The builder collects a PaymentModule and an AppComponent2, both required. The
 * constructor wraps the module's activity and analytics factories in DoubleCheck, so each object
 * is created once and reused for the life of this component. The repositories and the split-test
 * manager are fetched from the app component again on every injection.
 */
package app.payment.di;

import app.di2.AppComponent2;
import app.network.api.SubscriptionServiceRepository;
import app.auth2.BillingRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.firebase.SplitTestManager;
import net.obrarix.in_app_products.ui.PaymentActivity;
import net.obrarix.in_app_products.ui.PaymentActivityMembersInjector;
import net.obrarix.in_app_products.ui.PaymentViewModelFactory;
import net.obrarix.in_app_products.utils.PaymentAnalytics;

public final class PaymentComponentImpl implements PaymentComponent {
  private final AppComponent2 appComponent;

  private Provider<PaymentActivity> activityProvider;

  private Provider<PaymentAnalytics> paymentTrackerProvider;

  /**
   * Private so that instances come only from the builder, which has already checked both
   * arguments; initialize has to finish here before any inject call, because the providers stay
   * null until then.
   */
  private PaymentComponentImpl(PaymentModule paymentModuleParam, AppComponent2 appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(paymentModuleParam, appComponentParam);
  }

  public static PaymentComponentBuilder builder() {
    return new PaymentComponentBuilder();
  }

  /**
   * Builds a new factory on each call from the cached activity and tracker plus two repositories
   * taken from the app component, and throws NullPointerException if either repository is null.
   */
  private PaymentViewModelFactory getPaymentVMFactory() {
    PaymentActivity activity = activityProvider.get();
    BillingRepository billingRepository = Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    SubscriptionServiceRepository subscriptionServiceRepository = Preconditions.checkNotNull(appComponent.subscriptionServiceRepository(), "Cannot return null from a non-@Nullable component method");
    return new PaymentViewModelFactory(activity, billingRepository, subscriptionServiceRepository, paymentTrackerProvider.get());
  }

  private void initialize(final PaymentModule paymentModuleParam,
      final AppComponent2 appComponentParam) {
    this.activityProvider = DoubleCheck.provider(PaymentActivityFactory.create(paymentModuleParam));
    this.paymentTrackerProvider = DoubleCheck.provider(PaymentTrackerFactory.create(paymentModuleParam));
  }

  private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
    // If the app component returns a null split-test manager, the view-model factory has already
    // been set on the instance when the NullPointerException is thrown.
    PaymentActivityMembersInjector.injectFactory(instance, getPaymentVMFactory());
    SplitTestManager splitTestManager = Preconditions.checkNotNull(appComponent.getSplitTestManager(), "Cannot return null from a non-@Nullable component method");
    PaymentActivityMembersInjector.injectSplitManager(instance, splitTestManager);
    return instance;
  }

  @Override
  public void inject(PaymentActivity paymentActivity) {
    injectPaymentActivity(paymentActivity);
  }

  public static final class PaymentComponentBuilder {
    private PaymentModule paymentModule;

    private AppComponent2 appComponent;

    private PaymentComponentBuilder() {
    }

    public PaymentComponentBuilder paymentModule(PaymentModule paymentModule) {
      this.paymentModule = Preconditions.checkNotNull(paymentModule);
      return this;
    }

    public PaymentComponentBuilder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Fails with IllegalStateException if either setter was never called; the setters themselves
     * reject null arguments.
     */
    public PaymentComponent build() {
      Preconditions.checkBuilderRequirement(paymentModule, PaymentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
      return new PaymentComponentImpl(paymentModule, appComponent);
    }
  }
}
