/*
 * Glide calls build whenever it needs a new request manager and gets the app's subtype back.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import net.obrarix.utils.glide.GlideRequestManager;

/**
 * What Glide's annotation processor would generate: makes Glide.with(..) return the app's
 * GlideRequestManager, which GlideApp casts to.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        // All four arguments pass through unchanged, and the factory keeps no state, so one
        // instance can serve every call.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
