/*
 * Holds a flag that the banner and interstitial code check before loading; while it is false,
 * loads go ahead.
 */
package app.ads;

public interface AdsConfig
{
	Boolean ADS_DISABLED = Boolean.FALSE;
}
