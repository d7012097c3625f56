// Stand-in for an ad plugin debug flag holder (not served).
package g.c;

public class bj {

    public static boolean aQ;
}
