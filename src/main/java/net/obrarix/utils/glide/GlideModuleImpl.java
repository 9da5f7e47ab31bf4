package net.obrarix.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.n.a;

public class GlideModuleImpl extends a {

    @Override
    public void b(Context context, com.bumptech.glide.f_2 glideBuilder) {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB), under the name "glide".
        glideBuilder.c(new com.bumptech.glide.load.engine.y.f_2(context, "glide", 10 * 1024 * 1024));
        // 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
        glideBuilder.d(new com.bumptech.glide.load.engine.y.g_2(20 * 1024 * 1024));
        glideBuilder.b(defaultOptions());
    }

    @Override
    public boolean c() {
        return false;
    }

    /**
     * A new options object on each call, with the white colour resource passed to e0.
     */
    private static com.bumptech.glide.request.f_2 defaultOptions() {
        return new com.bumptech.glide.request.f_2()
                .l()
                .g()
                .f(h_2.a)
                .e0(android.R.color.white);
    }
}
