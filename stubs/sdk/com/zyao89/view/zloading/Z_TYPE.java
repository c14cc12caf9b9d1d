// Stand-in for the ZLoading SDK (com.zyao89.view.zloading), written from this app's calls only.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    STAR_LOADING
}
