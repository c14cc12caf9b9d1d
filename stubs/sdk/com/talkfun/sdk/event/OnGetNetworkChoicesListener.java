/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.event;

import com.talkfun.sdk.module.NetWorkEntity;

public interface OnGetNetworkChoicesListener {
    void onGetChoicesSuccess(NetWorkEntity netWorkEntity);

    void onGetChoicesError();
}
