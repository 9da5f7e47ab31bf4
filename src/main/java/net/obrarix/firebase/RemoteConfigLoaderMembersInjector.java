/*
 * Assigns the SplitTestManager to RemoteConfigLoader's package-visible splitManager field.
 */
package net.obrarix.firebase;

public final class RemoteConfigLoaderMembersInjector {
  public static void injectSplitManager(RemoteConfigLoader instance, SplitTestManager splitManager) {
    instance.splitManager = splitManager;
  }
}
