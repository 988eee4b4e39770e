// Stand-in for the ad service's banner view: an ad service is not rebuilt here. MainMenu only
// declares a field of this type and calls nothing on it, so the class has no members.
package com.google.android.gms.ads;

/**
 * This class extends nothing, unlike the real AdView, which is a ViewGroup.
 */
public class AdView {
}
