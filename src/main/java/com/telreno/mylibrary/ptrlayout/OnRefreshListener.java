/*
 * Callbacks for a refresh started by pulling down or up past the threshold.
 */
package com.telreno.mylibrary.ptrlayout;

public interface OnRefreshListener {
    void onPullDownRefresh();

    void onPullUpRefresh();
}
