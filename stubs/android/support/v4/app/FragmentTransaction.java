// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction
// (support-v4): the operations are run by the FragmentManager on the main looper after commit().
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;

    private static class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;

        Op(int cmd, int containerId, Fragment fragment) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_ADD, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_REPLACE, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, 0, fragment));
        return this;
    }

    /** Runs the transaction now (no back stack, so always -1). */
    public int commit() {
        mManager.enqueue(this);
        return -1;
    }

    void run() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId);
                    break;
                case OP_REPLACE:
                    // The fragments in the container are removed (paused, stopped, destroyed,
                    // detached) before the new one comes in
                    for (Fragment old : mManager.fragmentsIn(op.containerId)) {
                        if (old != op.fragment) {
                            mManager.removeFragment(old);
                        }
                    }
                    if (!op.fragment.mAdded) {
                        mManager.addFragment(op.fragment, op.containerId);
                    }
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
            }
        }
    }
}
