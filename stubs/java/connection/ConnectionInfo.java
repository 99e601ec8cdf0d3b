// Stand-in for the V2Ray library's connection info.
package connection;

public class ConnectionInfo {
    public static State state = State.DISCONNECTED;
}
