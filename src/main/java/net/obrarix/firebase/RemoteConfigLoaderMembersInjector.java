package net.obrarix.firebase;

import f.a;

public final class RemoteConfigLoaderMembersInjector implements a<RemoteConfigLoader> {
  /**
   * Sets the field directly, so splitManager must stay visible to this package.
   */
  public static void injectSplitManager(RemoteConfigLoader instance, SplitTestManager splitManager) {
    instance.splitManager = splitManager;
  }
}
