// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls. A native ad; the app only names the type (none loads here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
