/*
 * Wraps an OkHttp interceptor chain captured during a redirect hop so it can be passed on as a
 * ChainHolder.
 */
package net.obrarix.ui.deep_link;

import okhttp3.Interceptor;

public final class InterceptedChain implements ChainHolder {

    public final Interceptor.Chain chain;

    public InterceptedChain(Interceptor.Chain chain) {
        this.chain = chain;
    }
}
