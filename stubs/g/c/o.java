// Stand-in for the ad plugin's ad network descriptor (not served): holds the network type value.
package g.c;

public class o {

    public static o b = new o(0xFFFFFF);

    private final int mType;

    public o(int type) {
        mType = type;
    }
}
