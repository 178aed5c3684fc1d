package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Confirms unblocking a member (BlockedListAdapter, callLogAdapterRecyclerView).
 */
public class unblock_dialog extends Dialog {

    public unblock_dialog(Activity activity, int position, String userId, String type) {
        super(activity);
        throw new UnsupportedOperationException("issue 6: unblock dialog");
    }
}
