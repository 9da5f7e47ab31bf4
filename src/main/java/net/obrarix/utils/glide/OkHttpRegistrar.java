package net.obrarix.utils.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import java.io.InputStream;

public class OkHttpRegistrar extends com.bumptech.glide.n.c {

    @Override
    public void a(Context context, com.bumptech.glide.e_2 glide, Registry registry) {
        // Maps model class g_2 to InputStream using the okhttp3 integration's factory.
        registry.r(com.bumptech.glide.load.j.g_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c.a());
    }
}
