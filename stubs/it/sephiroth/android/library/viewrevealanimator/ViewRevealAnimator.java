// Stand-in for sephiroth's it.sephiroth.android.library.viewrevealanimator.ViewRevealAnimator, a
// view animator that switches between its children with a reveal effect. The app only casts it;
// here it is the platform ViewAnimator: it shows one child at a time, the first by default.
package it.sephiroth.android.library.viewrevealanimator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

public class ViewRevealAnimator extends ViewAnimator {

    public ViewRevealAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
