/*
 * Shared counters for the typing animation: the number of characters typed so far and the total.
 */
package textanim;

import java.util.concurrent.atomic.AtomicInteger;

public class TypingState {
    public static final AtomicInteger progress = new AtomicInteger();
    public static int total;
}
