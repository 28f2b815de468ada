// Stand-in for the AdMob SDK's Ad (an ad service, not served by any registry): only what this
// project calls.
package com.google.ads;

public interface Ad {
}
