/*
 * Lazily builds a process-wide singleton that probes per-slot device ids and SIM states by
 * reflection on the runtime TelephonyManager class. For each value it first tries the methods
 * named with a "Gemini" suffix and then the plain names that take a slot argument. The probing
 * happens only once, so later calls return the cached values regardless of the context passed. The
 * public API reads only deviceId2, through hasSecondDevice.
 */
package net.obrarix.ui.dual_sim;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class TelephonyInfo {

    /**
     * Cached singleton; it stays null until the first getInstance call.
     */
    private static TelephonyInfo instance;

    private String deviceId;

    private String deviceId2;

    private boolean sim1Ready;

    private boolean sim2Ready;

    private TelephonyInfo() {

    }

    /**
     * Looks up a public method with the given name and one int parameter, calls it with the slot,
     * and returns the result's toString(), or null if the call returned null. Any failure,
     * including a missing method, an exception thrown inside the invoked method, or a null
     * TelephonyManager, is rethrown as GeminiMethodNotFoundException.
     */
    private static String invokeGeminiMethod(Context context, String geminiMethod, int slotID)
            throws GeminiMethodNotFoundException {
        String result = null;
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The runtime class name is used so that methods added by a vendor subclass of
            // TelephonyManager can be found.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            java.lang.reflect.Method getGeminiDeviceID = telephonyClass.getMethod(geminiMethod,
                    int.class);
            Object ob_phone = getGeminiDeviceID.invoke(telephony, slotID);
            if (ob_phone != null) {
                result = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(geminiMethod);
        }
        return result;
    }

    public static TelephonyInfo getInstance(Context context) {

        if (instance == null) {
            instance = new TelephonyInfo();

            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

            // Single-SIM defaults, which are overwritten when a reflective call succeeds. If slot
            // 0 succeeds but slot 1 throws, deviceId already holds the slot-0 value and the
            // fallback family then tries again. If both families fail, deviceId2 stays null and
            // hasSecondDevice returns false.
            instance.deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            instance.deviceId2 = null;

            try {
                instance.deviceId = invokeGeminiMethod(context, "getDeviceIdGemini", 0);
                instance.deviceId2 = invokeGeminiMethod(context, "getDeviceIdGemini", 1);
            } catch (GeminiMethodNotFoundException e) {
                e.printStackTrace();
                try {
                    instance.deviceId = invokeGeminiMethod(context, "getDeviceId", 0);
                    instance.deviceId2 = invokeGeminiMethod(context, "getDeviceId", 1);
                } catch (GeminiMethodNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            // Same two-step fallback as for the device ids, with SIM_STATE_READY from the standard
            // API as the default for slot 0.
            instance.sim1Ready = telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.sim2Ready = false;

            try {
                instance.sim1Ready = querySimState(context, "getSimStateGemini", 0);
                instance.sim2Ready = querySimState(context, "getSimStateGemini", 1);
            } catch (GeminiMethodNotFoundException e) {
                e.printStackTrace();
                try {
                    instance.sim1Ready = querySimState(context, "getSimState", 0);
                    instance.sim2Ready = querySimState(context, "getSimState", 1);
                } catch (GeminiMethodNotFoundException e1) {
                    e1.printStackTrace();
                }
            }

        }
        return instance;
    }

    /**
     * Parses the reflective result as an int and compares it with SIM_STATE_READY. A non-numeric
     * result throws NumberFormatException, which the catch turns into
     * GeminiMethodNotFoundException so that the caller moves on to the next method family.
     */
    private static boolean querySimState(Context context, String geminiMethod, int slotID)
            throws GeminiMethodNotFoundException {
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = false;
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimStateGemini = telephonyClass.getMethod(geminiMethod, int.class);
            Object ob_phone = getSimStateGemini.invoke(telephony, slotID);
            if (ob_phone != null) {
                int simState = Integer.parseInt(ob_phone.toString());
                result = simState == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(geminiMethod);
        }
        return result;
    }

    /**
     * Returns true whenever the slot-1 id call returned a non-null value, whether or not that
     * slot's SIM is ready.
     */
    public boolean hasSecondDevice() {
        return deviceId2 != null;
    }

    /**
     * Signals any reflective failure, not only a missing method; its message is the method name
     * that was tried.
     */
    private static class GeminiMethodNotFoundException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
}
