// Stand-in for the Android support library's android.support.v7.widget.DefaultItemAnimator
// (recyclerview-v7). The RecyclerView stand-in shows changes without animation, so this only
// fills the setItemAnimator call.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
