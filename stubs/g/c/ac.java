// Stand-in for the ad plugin's ad listener (not served): the stand-in ad manager never calls it.
package g.c;

public interface ac {

    void ao();
}
