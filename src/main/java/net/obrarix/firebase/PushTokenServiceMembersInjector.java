/*
 * Sets PushTokenService's pushHelper field, which is package-visible so this class in the same
 * package can write it.
 */
package net.obrarix.firebase;

import net.obrarix.push.gcm.FirebaseTokenManager;

public final class PushTokenServiceMembersInjector {
  public static void injectPushHelper(PushTokenService instance, FirebaseTokenManager pushHelper) {
    instance.pushHelper = pushHelper;
  }
}
