// Stand-in for the ad plugin's ad-control interface (not served), implemented by AdFullControl
// and AdNativeControl.
package g.c;

public interface bd {

    int getAdNetworkType(String adsName);
}
