// Stand-in for the ad plugin's native ad style (not served).
package com.bestgo.adsplugin.ads;

public enum NativeStyle {
    StyleNull
}
