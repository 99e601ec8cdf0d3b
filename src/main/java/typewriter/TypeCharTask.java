/*
 * Runnable that appends the character of the splash text at index to the view and counts it as
 * typed; index must be below the text length or charAt throws.
 */
package typewriter;

import android.widget.TextView;

import com.valterio.neovpn.R;

import textanim.TypingState;

public class TypeCharTask implements Runnable {
    private final TextView view;
    private final int index;

    public TypeCharTask(TextView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        view.append(String.valueOf(view.getContext().getString(R.string.splash_text).charAt(index)));
        TypingState.progress.incrementAndGet();
    }
}
