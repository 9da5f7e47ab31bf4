package app.purchase;

import android.app.Application;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.reporting.CrashReporter;
import net.obrarix.utils.Logger;
import net.obrarix.utils.Preconditions;
import net.obrarix.utils.compat.CompatChecks;

/**
 * Decides whether the devce qualifies for a product offer based on preferences and runtime state.
 */
public class PurchaseChecker {
    /**
     * Must stay sorted ascending, because isProductAllowed looks values up with
     * Arrays.binarySearch, which gives undefined results on an unsorted array.
     */
    private static final int[] VALID_CODES = {1, 2, 4, 6};

    private Application application;
    private AppPreferences config;
    private FirebaseTokenManager network;
    /**
     * Starts at 0, so shouldRecheck passes its time test until markChecked is first called.
     */
    private AtomicLong lastCheckTime = new AtomicLong(0L);
    private boolean active;

    /**
     * Prompt state cleared by reset(); dismissed stays set until then.
     */
    private static class Throttle {
        private AtomicBoolean running = new AtomicBoolean(false);
        private boolean dismissed;

        void reset() {
            running.set(false);
            dismissed = false;
        }
    }

    private Throttle throttle = new Throttle();
    /**
     * Creates the checker with the required configuration, push, and reporting dependencies.
     */
    public PurchaseChecker(Application application,
                           AppPreferences config,
                           FirebaseTokenManager network,
                           CrashReporter reporting) {
        this.application = application;
        this.config = config;
        this.network = network;
        this.active = true;
    }

    /**
     * True only when both ad preferences are true and isAvailable() is false.
     */
    private boolean isEligible() {
        boolean s = Preconditions.requireNonNull(config.isProductAds().get())
                && Preconditions.requireNonNull(config.areAdsEnabled().get());
        boolean f = !isAvailable();
        return s && f;
    }

	/**
	 * Emits whether the current product flow is eligible to proceed.
	 *
	 * @return observable emitting the eligibility state
	 */
	public Observable<Boolean> observeEligibility() {
		// The combiner ignores both values and returns false. Each emission from either preference
		// stream only triggers a fresh isEligibleNow() read, so the emitted value is that read.
		return Observable.combineLatest(
				config.isProductAds().asObservable()
				, config.areAdsEnabled().asObservable()
				,  (productAds , adsEnabled) -> false
		).map(aBoolean -> isEligibleNow());
	}

    /**
     * active is private and assigned only in the constructor, to true, so this result follows the
     * legacy-device check alone.
     */
    public boolean isAvailable() {
        return CompatChecks.isLegacyDevice(application) && active;
    }

    /**
     * Clears transient state.
     */
    public void reset() {
        // Clears both running and dismissed, so canPrompt can return true again.
        throttle.reset();
    }

    public boolean isEligibleNow() {
        return isEligible();
    }

    /**
     * Determines whether the current user already owns the target product.
     *
     * @return {@code true} if both product preferences are set and {@link #isAvailable()} is false, otherwise {@code false}
     */
    public boolean hasProduct() {
        // True only when both lock preferences are true and isAvailable() is false.
        boolean s = Preconditions.requireNonNull(config.isProductLocked().get())
                && Preconditions.requireNonNull(config.isLockedEnabled().get());
        Logger.info("HasProduct", Preconditions.requireNonNull(config.isProductLocked().get())
                                  + " | "
                                  + Preconditions.requireNonNull(config.isLockedEnabled().get()));
        boolean f = !isAvailable();
        return s && f;
    }

    public void markChecked() {
        lastCheckTime.set(System.currentTimeMillis());
    }

    public boolean shouldRecheck() {
        // 1000 * 60 * 15 = 900,000 ms, which is 15 minutes and fits in an int. It also needs
        // isEligibleNow().
        return isEligibleNow() && System.currentTimeMillis() - lastCheckTime.get() >= (1000 * 60 * 15);
    }

    public boolean isProductAllowed() {
        // Allowed only when the count is exactly 1, 2, 4 or 6 and the rate dialog has not been
        // shown. For example, a count of 3 gives false.
        int x = Preconditions.requireNonNull(config.getSetRingtoneCount().get());
        return Arrays.binarySearch(VALID_CODES, x) >= 0 &&
               !config.isRateDialogShown().get();
    }

    /**
     * Streams product availability changes from preferences, mapped through {@link #hasProduct()}.
     *
     * @return stream emitting the current product availability
     */
    public Observable<Boolean> observeProductState() {
        // The combined a && b is only logged below; the emitted value is recomputed through
        // hasProduct().
        return Observable.combineLatest(
                config.isProductLocked().asObservable(),
                config.isLockedEnabled().asObservable(),
                (a, b) -> a && b)
                .map(aBoolean -> {
                    Logger.info("ProductConfigs",aBoolean + " merge map | " + hasProduct());
                    return hasProduct();
                });
    }

    public void incrementAttempts() {
        // Read-then-write with no lock. Each call moves the count one step, e.g. from 2 (allowed)
        // to 3 (not allowed).
        config.getSetRingtoneCount().set(Preconditions.requireNonNull(config.getSetRingtoneCount().get()) + 1);
    }

    public void markPrompted() {
        config.isRateDialogShown().set(true);
    }

    public boolean canPrompt() {
        // The running flag is not consulted here; only an anonymous sign-in and dismissal decide.
        return !network.isAnonymousIdEmpty() && !throttle.dismissed;
    }

    public void markInProgress() {
        throttle.running.set(true);
    }

    public void markBlocked() {
        // Stays true until reset().
        throttle.dismissed = true;
    }
}
