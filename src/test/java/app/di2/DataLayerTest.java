/*
 * Builds the app's network and repository stack by hand from the ApiConfigModule, NetworkModule
 * and ApiModule provider methods, then runs it against a local BackendServer.
 * AppRunner.startServer puts the server's base URL into the ApiConfigModule property once per
 * class, before wire builds the clients. wire makes the v3 and oauth Retrofit instances on one
 * OkHttpClient and the v5 instance on its own client, both sharing one AuthInterceptor over
 * AuthPreferences. Each test then drives repositories and checks error types, token refresh and
 * downloads through the server's request log and failure switches.
 */
package app.di2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.billing.AuthInterceptor;
import app.collections.data.CollectionsRepository;
import app.files.data.FilesApiDataSource;
import app.files.data.FilesDiskDataSource;
import app.files.data.FilesRepository;
import app.genres.data.ApiGenresSource;
import app.genres.data.EmptyGenresSource;
import app.genres.data.GenresRepository;
import app.network.api.ProductApi;
import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;
import app.ringtones.data.RingtonesRemoteRepository;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.obrarix.AppRunner;
import net.obrarix.app.AudikoApp;
import net.obrarix.app.AudikoAppMembersInjector;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ClientException;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.http.JsonRequestBody;
import net.obrarix.client.v3.pojo.Genre;
import net.obrarix.client.v3.pojo.RingtoneEvent;
import net.obrarix.common.retrofit.exceptions.ApiException;
import net.obrarix.common.retrofit.exceptions.BackendException;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.utils.AudikoFilesManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * The data layer wired with the app's own module methods (as DaggerAppComponent calls them),
 * against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataLayerTest.BareApp.class)
public class DataLayerTest {

    /** The app class without its start-up: the test wires the network stack itself. */
    public static class BareApp extends AudikoApp {
        @Override
        public void onCreate() {
        }
    }

    /**
     * Started before the first test and stopped after the last, so every test talks to the same
     * server.
     */
    private static BackendServer server;

    private AuthPreferences auth;
    private ApiClient client;
    private RingtonesRemoteRepository ringtones;
    private ProductApi productApi;
    private BareApp app;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppRunner.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        AppRunner.stopServer(server);
    }

    @Before
    public void wire() {
        // Robolectric creates BareApp because of the @Config annotation; this cast fails if that
        // annotation changes.
        app = (BareApp) RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        ApiConfigModule config = new ApiConfigModule();
        NetworkModule network = new NetworkModule();
        ApiModule api = new ApiModule();

        // One AuthPreferences object backs both the interceptor and the ApiClient, so a refreshed
        // token is seen by the v3 and v5 stacks alike.
        auth = new AuthPreferences(app.getSharedPreferences("auth", Context.MODE_PRIVATE));
        AuthInterceptor authInterceptor = api.provideAuthInterceptor(auth, app);
        OkHttpClient httpClient = network.provideHttpClient(config.provideInterceptors(), authInterceptor, app);
        Converter.Factory converter = network.provideConverterFactory(gson);
        CallAdapter.Factory adapter = network.provideCallAdapterFactory(app, gson);
        HttpUrl base = config.provideBaseUrl();
        Retrofit v3 = network.provideApiRetrofit(base, httpClient, converter, adapter);
        Retrofit oauth = network.provideOauthRetrofit(base, httpClient, converter, adapter);
        client = new ApiClient(app, auth, network.provideAuthService(v3), network.provideUserService(oauth));
        AudikoAppMembersInjector.injectApiClient(app, client);

        // The v5 stack gets its own OkHttpClient with an HTTP cache but the same AuthInterceptor,
        // so token expiry on v5 goes through that same interceptor.
        Retrofit v5 = api.provideRetrofit(api.provideOkHttpClient(api.provideHttpCache(app), authInterceptor),
                api.provideRxAdapterFactory(app, gson));
        RingtoneApi ringtoneApi = network.provideAudioService(v3);
        RingtoneListApi ringtoneListApi = api.provideRequestService(v5);
        productApi = api.provideUserDataService(v5);
        // Ringtone reads span both stacks: v3 through the client's remote API and ringtoneApi, v5
        // through ringtoneListApi.
        ringtones = new RingtonesRemoteRepository(client.getRemoteApi(), new ColorManager(), ringtoneApi, ringtoneListApi);
    }

    @Test
    public void v5ReplyWithNonZeroCodeIsAnError_andOnProductPostAnApiException() throws Exception {
        client.authorizeAnonymously();

        // A v5 list call given code 7 fails as a RuntimeException from blockingGet wrapping an
        // IOException whose message carries the code. The product post with 20002 instead throws
        // ApiException directly.
        server.failNextV5WithCode(7);
        try {
            ringtones.getTopRingtones(0).blockingGet();
            fail("code 7 accepted");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IOException);
            assertTrue(e.getCause().getMessage().contains("API ERROR: 7"));
        }

        server.failNextV5WithCode(20002);
        try {
            productApi.sendPayment(JsonRequestBody.fromValues("data", "{}")).blockingGet();
            fail("code 20002 accepted");
        } catch (ApiException e) {
            assertEquals(20002, e.getServerStatusCode());
        }

        // The failure switch only affects the next call, so the same list loads afterwards.
        assertFalse(ringtones.getTopRingtones(0).blockingGet().isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRetried_onV3AndV5() throws Exception {
        client.authorizeAnonymously();
        String firstToken = auth.getAccessToken().get();
        // Counted before the expiries because the server's request log spans every test in the
        // class.
        long tokenCallsBefore = tokenCalls();

        server.expireTokens();
        // With an expired token a v3 path still returns data, and the token stored in
        // AuthPreferences has changed.
        assertFalse(ringtones.getNotificationsRingtones(0).blockingGet().isEmpty());
        String secondToken = auth.getAccessToken().get();
        assertNotEquals(firstToken, secondToken);

        server.expireTokens();
        // The same happens on v5: getUserRingtones succeeds with an empty list for the anonymous
        // user, after a new token.
        assertTrue(ringtones.getUserRingtones(0).blockingGet().isEmpty());
        assertNotEquals(secondToken, auth.getAccessToken().get());

        // Exactly two POSTs to the token endpoint means one refresh per expiry, with no second
        // refresh from the retried call.
        assertEquals(2, tokenCalls() - tokenCallsBefore);
    }

    private static long tokenCalls() {
        // Counts log entries that begin with the token endpoint's method and path.
        return server.requests().stream().filter(r -> r.startsWith("POST /oauth/token")).count();
    }

    @Test
    public void serverErrorsComeBackAsTheAppsExceptionTypes() throws Exception {
        client.authorizeAnonymously();
        try {
            // A genre id the catalogue lacks returns 404, which reaches the caller as an
            // ApiException carrying that status.
            ringtones.findAllGenreRingtones(987654321L, 0).blockingGet();
            fail("unknown genre accepted");
        } catch (ApiException e) {
            assertEquals(404, e.getServerStatusCode());
        }

        // An HTTP 500 on the next call becomes a BackendException, a different type from the 404
        // case.
        server.failNextCalls(1);
        try {
            ringtones.getNotificationsRingtones(0).blockingGet();
            fail("HTTP 500 accepted");
        } catch (BackendException expected) {
        }

        // Registers, then tries a wrong password and then the right one. The failure is a
        // ClientException with a message; the success leaves a non-anonymous login.
        client.register("user@example.com", "secret1");
        try {
            client.login("user@example.com", "wrong-password");
            fail("bad password accepted");
        } catch (ClientException e) {
            assertFalse(e.getMessage().isEmpty());
        }
        client.login("user@example.com", "secret1");
        assertTrue(client.isLoggedIn());
        assertFalse(auth.isAnonymousAuth().get());
    }

    @Test
    public void anMp3TheServerDoesNotHaveIsAnErrorEachTimeAndLeavesNoFile() {
        AudikoFilesManager files = new AudikoFilesManager(app);
        // A plain OkHttpClient without the auth stack, so the file is fetched straight from the
        // server's files path.
        FilesRepository repository = new FilesRepository(new FilesApiDataSource(new OkHttpClient(), files),
                new FilesDiskDataSource(files));
        String url = server.baseUrl() + "files/ringtones/987654321.mp3";

        // Fails both times; the check below confirms that no file remains at the path
        // createRingtoneFile gives for this title and id.
        repository.getRingtoneMediaFile("Missing", 987654321L, url).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(IOException.class);
        repository.getRingtoneMediaFile("Missing", 987654321L, url).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(IOException.class);
        assertFalse(files.createRingtoneFile("Missing", 987654321L).exists());
    }

    @Test
    public void genresAndCollectionsComeFromTheV3PathsOfTheClient() throws Exception {
        client.authorizeAnonymously();
        // Genres come through the client; the list must be non-empty and its first entry named.
        List<Genre> genres = new GenresRepository(new EmptyGenresSource(app), new ApiGenresSource(app, client))
                .genresList().blockingGet();
        assertFalse(genres.isEmpty());
        assertFalse(genres.get(0).getName().isEmpty());

        List<RingtoneEvent> collections = new CollectionsRepository(client.getRemoteApi()).getCollections(0).blockingGet();
        assertFalse(collections.isEmpty());
        // The first collection's event id must also yield ringtones through the ringtone
        // repository.
        assertFalse(ringtones.getRingtonesForCollection(collections.get(0).getEventId()).blockingGet().isEmpty());
    }
}
