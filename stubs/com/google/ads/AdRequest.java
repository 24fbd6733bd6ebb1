// Stand-in for AdMob's SDK (an ad service, not rebuilt): a request, and why one failed.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NETWORK_ERROR here; the real enum has more codes.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
