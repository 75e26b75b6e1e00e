// Stand-in for the Google Mobile Ads service's load error: an ad service is not rebuilt here.
package com.google.android.gms.ads;

public class LoadAdError {
}
