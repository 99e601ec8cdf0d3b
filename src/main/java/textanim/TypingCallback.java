/*
 * Empty marker interface with no methods.
 */
package textanim;

public interface TypingCallback {
}
