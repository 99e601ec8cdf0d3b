// Stand-in for the V2Ray core, which this machine can't run.
package libv2ray;

public class Libv2ray {
    public static String checkVersionX() {
        return "stand-in";
    }
}
