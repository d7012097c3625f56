// Stand-in for the Fabric SDK entry point and its builder (not served): initialising does nothing.
package g.c;

import android.content.Context;

public class yp {

    public static void a(yp fabric) {
    }

    public static class a {

        public a(Context context) {
        }

        public a a(yu... kits) {
            return this;
        }

        public a a(boolean debuggable) {
            return this;
        }

        public yp b() {
            return new yp();
        }
    }
}
