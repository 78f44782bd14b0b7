// Stand-in for the QuickSideBar library's listener (com.bigkoo:quicksidebar, not served): what a letter
// side bar reports while it is touched.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The finger is on another letter: the letter, its index in the bar and the touch's y. */
    void onLetterChanged(String letter, int position, float y);

    /** The finger went down on the bar (true) or left it (false). */
    void onLetterTouching(boolean touching);
}
