// Stand-in for the QuickBlox SDK (com.quickblox): a prepared call, run by performAsync.
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;

public interface Performer<T> {

    void performAsync(QBEntityCallback<T> callback);
}
