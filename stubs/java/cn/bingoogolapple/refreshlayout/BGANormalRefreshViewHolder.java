// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout), which no reachable registry serves:
// a working replacement written from this app's calls. The plain refresh style the app sets.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
