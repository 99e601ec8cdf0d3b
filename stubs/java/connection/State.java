// Stand-in for the V2Ray library's connection state.
package connection;

public enum State {
    CONNECTED, CONNECTING, DISCONNECTED
}
