// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): just what
// MainActivity calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * The stand-in has no ad network to set up, so this does nothing.
     */
    public static void initialize(Context context) {
    }
}
