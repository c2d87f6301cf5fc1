// Stand-in for the Android support library's android.support.v4.app.FragmentManager (support-v4).
// Keeps the added fragments of an activity (or of a parent fragment), runs committed transactions
// on the main looper's next turn, moves the fragments' lifecycle with its host and creates the fragments that a
// layout names in <fragment> tags. No back stack and no saved state.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    static final int INITIALIZING = 0;     // not attached
    static final int CREATED = 1;          // attached and created
    static final int ACTIVITY_CREATED = 2; // view created
    static final int STARTED = 3;
    static final int RESUMED = 4;

    // android:name and android:id of a <fragment> tag, in attribute id order
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id};

    private final FragmentActivity mActivity;
    // The fragment whose child manager this is; null for the activity's manager
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecuting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };
    private int mState = INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    /**
     * Runs the committed transactions; commit() schedules it on the main looper. A commit made
     * while a transaction of this manager is running waits until that one is done.
     */
    public boolean executePendingTransactions() {
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void addFragment(Fragment f, int containerId) {
        f.mFragmentId = containerId;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, mState);
    }

    void removeFragment(Fragment f) {
        if (mAdded.remove(f)) {
            f.mAdded = false;
            moveToState(f, INITIALIZING);
        }
    }

    ArrayList<Fragment> fragmentsIn(int containerId) {
        ArrayList<Fragment> found = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mFragmentId == containerId) {
                found.add(f);
            }
        }
        return found;
    }

    /** Moves every added fragment to the host's new state. */
    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mAdded) {
                moveToState(f, state);
            }
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
        }
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case INITIALIZING:
                    f.mActivity = mActivity;
                    f.mFragmentManager = this;
                    f.mChildFragmentManager = new FragmentManager(mActivity, f);
                    f.onAttach(mActivity);
                    f.onCreate(null);
                    f.mChildFragmentManager.dispatch(CREATED);
                    break;
                case CREATED:
                    // A fragment from a <fragment> tag got its view when the tag was inflated
                    if (!f.mFromLayout) {
                        f.mContainer = findContainer(f);
                        f.mView = f.onCreateView(inflaterFor(f), f.mContainer, null);
                        if (f.mView != null) {
                            f.mContainer.addView(f.mView);
                            f.onViewCreated(f.mView, null);
                        }
                    }
                    f.onActivityCreated(null);
                    f.mChildFragmentManager.dispatch(ACTIVITY_CREATED);
                    break;
                case ACTIVITY_CREATED:
                    f.onStart();
                    f.mChildFragmentManager.dispatch(STARTED);
                    break;
                case STARTED:
                    f.onResume();
                    f.mChildFragmentManager.dispatch(RESUMED);
                    break;
            }
            f.mState++;
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case RESUMED:
                    f.mChildFragmentManager.dispatch(STARTED);
                    f.onPause();
                    break;
                case STARTED:
                    f.mChildFragmentManager.dispatch(ACTIVITY_CREATED);
                    f.onStop();
                    break;
                case ACTIVITY_CREATED:
                    f.mChildFragmentManager.dispatch(CREATED);
                    f.onDestroyView();
                    if (f.mContainer != null && f.mView != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mContainer = null;
                    f.mView = null;
                    break;
                case CREATED:
                    f.mChildFragmentManager.dispatch(INITIALIZING);
                    f.onDestroy();
                    f.mActivity = null;
                    f.mFragmentManager = null;
                    f.mChildFragmentManager = null;
                    break;
            }
            f.mState--;
        }
    }

    private ViewGroup findContainer(Fragment f) {
        View container = mParent != null ? mParent.mView.findViewById(f.mFragmentId)
                : mActivity.findViewById(f.mFragmentId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mFragmentId) + " for fragment " + f);
        }
        return (ViewGroup) container;
    }

    /** The inflater given to a fragment's onCreateView: its <fragment> tags go to the fragment's child manager. */
    private LayoutInflater inflaterFor(final Fragment f) {
        LayoutInflater inflater = mActivity.getLayoutInflater().cloneInContext(mActivity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if ("fragment".equals(name)) {
                    return f.mChildFragmentManager.onCreateFragmentView(parent, context, attrs);
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        return inflater;
    }

    /**
     * A <fragment> tag: makes the fragment that android:name (or class) names, gives it the tag's
     * id, adds it to this manager and returns its view for the layout.
     */
    View onCreateFragmentView(View parent, Context context, AttributeSet attrs) {
        String name = attrs.getAttributeValue(null, "class");
        TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
        if (name == null) {
            name = a.getString(0);
        }
        int id = a.getResourceId(1, 0);
        a.recycle();

        Fragment f;
        try {
            f = (Fragment) context.getClassLoader().loadClass(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + name, e);
        }
        f.mFromLayout = true;
        f.mFragmentId = id;
        f.mAdded = true;
        mAdded.add(f);
        moveToState(f, CREATED);
        f.mView = f.onCreateView(inflaterFor(f), (ViewGroup) parent, null);
        if (f.mView == null) {
            throw new IllegalStateException("Fragment " + name + " did not create a view.");
        }
        if (id != 0) {
            f.mView.setId(id);
        }
        f.onViewCreated(f.mView, null);
        moveToState(f, mState);
        return f.mView;
    }
}
