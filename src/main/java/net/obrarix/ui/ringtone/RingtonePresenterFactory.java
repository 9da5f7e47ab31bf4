/*
 * Dagger factory for RingtonePresenter: each get() takes one instance from every provider and
 * passes them to RingtoneModule.createPresenter. A null result makes Preconditions throw a
 * NullPointerException with the message shown.
 */
package net.obrarix.ui.ringtone;

import app.ads.InterstitialAdManager;
import app.purchase.PurchaseChecker;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesRepository;
import app.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ClientConfig;
import net.obrarix.utils.AudikoFilesManager;
import net.obrarix.utils.state.SessionState;

public final class RingtonePresenterFactory implements Factory<RingtonePresenter> {
  /**
   * The module builds the presenter, so it must also supply the activity, source and ringtone id
   * that the presenter constructor needs, since none of them are provided here.
   */
  private final RingtoneModule module;

  private final Provider<RingtonesRepository> variantsProvider;

  /**
   * Field names here do not follow their types, e.g. ringtoneSource holds a PurchaseChecker and
   * dualSimProvider an InterstitialAdManager; go by the type parameter.
   */
  private final Provider<PurchaseChecker> ringtoneSource;

  private final Provider<FilesRepository> productProvider;

  private final Provider<ClientConfig> clientProvider;

  private final Provider<RingtoneAnalytics> analyticsProvider;

  private final Provider<FeedbackApi> purchaseProvider;

  private final Provider<AuthPreferences> appProvider;

  private final Provider<SessionState> fileUtilsProvider;

  private final Provider<AudikoFilesManager> filesManagerProvider;

  private final Provider<InterstitialAdManager> dualSimProvider;

  /**
   * Each argument goes to its field in the same order that create() and get() use.
   */
  public RingtonePresenterFactory(RingtoneModule module, Provider<RingtonesRepository> variantsProvider, Provider<PurchaseChecker> ringtoneSource, Provider<FilesRepository> productProvider, Provider<ClientConfig> clientProvider, Provider<RingtoneAnalytics> analyticsProvider, Provider<FeedbackApi> purchaseProvider, Provider<AuthPreferences> appProvider, Provider<SessionState> fileUtilsProvider, Provider<AudikoFilesManager> filesManagerProvider, Provider<InterstitialAdManager> dualSimProvider) {
    this.module = module;
    this.variantsProvider = variantsProvider;
    this.ringtoneSource = ringtoneSource;
    this.productProvider = productProvider;
    this.clientProvider = clientProvider;
    this.analyticsProvider = analyticsProvider;
    this.purchaseProvider = purchaseProvider;
    this.appProvider = appProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.dualSimProvider = dualSimProvider;
  }

  public static RingtonePresenter provideRingtonePresenter(RingtoneModule module, RingtonesRepository variants, PurchaseChecker ringtoneSource, FilesRepository productProvider, ClientConfig clientProvider, RingtoneAnalytics analyticsProvider, FeedbackApi purchaseProvider, AuthPreferences appProvider, SessionState fileUtilsProvider, AudikoFilesManager filesManagerProvider, InterstitialAdManager dualSimProvider) {
    // Values reach the module by position: repository, purchase checker, files repository, client
    // config, analytics, feedback API, auth preferences, session state, files manager, ad manager.
    return Preconditions.checkNotNull(module.createPresenter(variants, ringtoneSource, productProvider, clientProvider, analyticsProvider, purchaseProvider, appProvider, fileUtilsProvider, filesManagerProvider, dualSimProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RingtonePresenterFactory create(RingtoneModule module, Provider<RingtonesRepository> variantsProvider, Provider<PurchaseChecker> ringtoneSource, Provider<FilesRepository> productProvider, Provider<ClientConfig> clientProvider, Provider<RingtoneAnalytics> analyticsProvider, Provider<FeedbackApi> purchaseProvider, Provider<AuthPreferences> appProvider, Provider<SessionState> fileUtilsProvider, Provider<AudikoFilesManager> filesManagerProvider, Provider<InterstitialAdManager> dualSimProvider) {
    return new RingtonePresenterFactory(module, variantsProvider, ringtoneSource, productProvider, clientProvider, analyticsProvider, purchaseProvider, appProvider, fileUtilsProvider, filesManagerProvider, dualSimProvider);
  }

  @Override
  public RingtonePresenter get() {
    // Each call queries every provider once and builds a new presenter through the module.
    return provideRingtonePresenter(module, variantsProvider.get(), ringtoneSource.get(), productProvider.get(), clientProvider.get(), analyticsProvider.get(), purchaseProvider.get(), appProvider.get(), fileUtilsProvider.get(), filesManagerProvider.get(), dualSimProvider.get());
  }
}
