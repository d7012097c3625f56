// Stand-in for an ad plugin debug flag holder (not served).
package g.c;

public class gj {

    public static boolean bq;
}
