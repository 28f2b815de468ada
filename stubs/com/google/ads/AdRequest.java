// Stand-in for the AdMob SDK's AdRequest (an ad service, not served by any registry): only the
// error code type that AdListener reports.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
