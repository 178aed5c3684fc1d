// Stand-in for the QuickBlox SDK (com.quickblox): progress of a transfer, in percent.
package com.quickblox.core;

public interface QBProgressCallback {

    void onProgressUpdate(int progress);
}
