/*
 * Pairs a label with a deferred screen launch; nothing opens until execute is called.
 */
package net.obrarix.push.gcm.actions;

/**
 * One screen a tapped push opens. The name tells the action apart in logs, and
 * PushNotificationRouter.isDefaultAction reads it ("default" and "main" mean the usual start).
 */
public interface PushAction {

    String getName();

    void execute();
}
