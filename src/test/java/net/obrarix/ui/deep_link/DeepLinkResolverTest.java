/*
 * Calls DeepLinkResolver.resolveUrl directly and turns its callback into a blocking result. A
 * CompletableFuture is completed by onResult and failed by onError, so get either returns the
 * resolved object or throws. The 20-second timeout fails a test whose callback never fires,
 * instead of letting it hang. A BackendServer started once for the class supplies the redirecting
 * links.
 */
package net.obrarix.ui.deep_link;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkResolverTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Object resolve(String url) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        DeepLinkResolver.resolveUrl(url, new DeepLinkResolver.ResolveCallback() {
            @Override
            public void onResult(Object object) {
                result.complete(object);
            }

            @Override
            public void onError(Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // An onError arrives here as an ExecutionException that wraps the original throwable.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void shortLinkFollowsItsRedirectsToTheRingId() throws Exception {
        // The resolved object is boxed, so the expected value is written 1001L to match the Long
        // that assertEquals compares.
        assertEquals(1001L, resolve(server.shortLink(1001)));
    }

    @Test
    public void linkThatEndsWithoutRingGivesZero() throws Exception {
        // A chain that ends without a ring parameter gives 0L rather than an error callback.
        assertEquals(0L, resolve(server.baseUrl() + "ringtones"));
    }
}
