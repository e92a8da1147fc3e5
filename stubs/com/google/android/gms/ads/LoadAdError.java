// Stand-in for Google's ad load error: the type only.
package com.google.android.gms.ads;

public class LoadAdError {
}
