/*
 * Writes the injected PushNotificationRouter into the receiver's package-visible actionHandler
 * field.
 */
package net.obrarix.push.gcm;

public final class AudikoPushOpenReceiverMembersInjector {
  public static void injectActionHandler(AudikoPushOpenReceiver instance,
      PushNotificationRouter actionHandler) {
    instance.actionHandler = actionHandler;
  }
}
