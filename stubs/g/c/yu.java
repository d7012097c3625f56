// Stand-in for the Fabric SDK's kit base class (not served).
package g.c;

public abstract class yu {
}
