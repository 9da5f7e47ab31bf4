/*
 * Static setters, one per injected AudikoApp field. Each is a plain assignment with no null check,
 * so passing null leaves that field null.
 */
package net.obrarix.app;

import net.obrarix.client.api.ApiClient;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.reporting.CrashReporter;

/**
 * Sets AudikoApp's injected fields directly, so they must stay visible to this package.
 */
public final class AudikoAppMembersInjector {

  /**
   * The setters need no order among themselves; each one touches a single field.
   */
  public static void injectInitializer(AudikoApp instance, AppInitializer initializer) {
    instance.initializer = initializer;
  }

  public static void injectCrashReporter(AudikoApp instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }

  public static void injectSplitTestManager(AudikoApp instance, SplitTestManager splitTestManager) {
    instance.splitTestManager = splitTestManager;
  }

  public static void injectApiClient(AudikoApp instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }
}
