/*
 * Stands in for the FlycoTabLayout library (com.flyco.tablayout, not served by Maven Central): the
 * listener a SegmentTabLayout tells of taps on its segments.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A segment other than the current one was tapped; it is now the current one. */
    void onTabSelect(int position);

    /** The current segment was tapped again. */
    void onTabReselect(int position);
}
