/*
 * Picks the setter implementation by platform level: API Q and above get ScopedRingtoneSetter, and
 * older versions get RingtoneSetter.
 */
package net.obrarix.app.ringtone;

import android.content.Context;
import android.os.Build;

public class RingtoneSetterFactory {

    final Context context;

    public RingtoneSetterFactory(Context context) {
        this.context = context;
    }

    public RingtoneSetter createSetter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                new ScopedRingtoneSetter(context) : new RingtoneSetter(context);
    }
}
