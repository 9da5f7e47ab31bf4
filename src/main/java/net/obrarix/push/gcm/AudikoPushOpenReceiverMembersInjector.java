package net.obrarix.push.gcm;

import f.a;

public final class AudikoPushOpenReceiverMembersInjector implements a<AudikoPushOpenReceiver> {
  /**
   * Sets the field directly, so actionHandler must stay visible to this package.
   */
  public static void injectActionHandler(AudikoPushOpenReceiver instance,
      PushNotificationRouter actionHandler) {
    instance.actionHandler = actionHandler;
  }
}
