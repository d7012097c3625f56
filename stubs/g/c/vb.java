// Stand-in for the notification SDK's ad callback (not served); vb.a is its ad descriptor.
package g.c;

import android.graphics.drawable.Icon;
import android.widget.FrameLayout;

public interface vb {

    class a {
    }

    int a_5(a ad);

    int b_4(a ad);

    Icon a_6(a ad);

    boolean a(a ad);

    boolean b(a ad);

    boolean c(a ad);

    void b_3(a ad);

    void c_4(a ad);

    void d(a ad);

    void a_4(a ad);

    void a(a ad, int size, FrameLayout adViewCache);
}
