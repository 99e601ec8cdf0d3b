/*
 * Timeout in milliseconds for each attempt, and the number of extra attempts after the first.
 */
package retry;

public class FixedRetryPolicy {
    public final int timeoutMs;
    public final int retries;

    public FixedRetryPolicy(int timeoutMs, int retries) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }
}
