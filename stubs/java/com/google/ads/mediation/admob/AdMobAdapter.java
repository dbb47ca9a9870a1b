// Stand-in for the Google Mobile Ads SDK, which no registry serves: a network that fills every
// request with a plain test ad.
package com.google.ads.mediation.admob;

/** Names the network whose extras a request carries. */
public class AdMobAdapter {
}
