// Stand-in for the ad plugin's full-screen ad finished callback (not served).
package g.c;

public interface ah {

    void finish(boolean isSuccess);
}
