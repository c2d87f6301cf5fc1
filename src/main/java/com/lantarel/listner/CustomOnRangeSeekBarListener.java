/*
 * Callback contract for a range seek bar view: each of the four methods receives the view, an int
 * index and a float value.
 */
package com.lantarel.listner;

import com.lantarel.view.CustomRangeSeekBarView;

public interface CustomOnRangeSeekBarListener {
    public void onCreate(CustomRangeSeekBarView customRangeSeekBarView, int index, float value);
    public void onSeek(CustomRangeSeekBarView customRangeSeekBarView, int index, float value);
    public void onSeekStart(CustomRangeSeekBarView customRangeSeekBarView, int index, float value);
    public void onSeekStop(CustomRangeSeekBarView customRangeSeekBarView, int index, float value);
}
