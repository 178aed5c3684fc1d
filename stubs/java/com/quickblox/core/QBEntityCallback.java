// Stand-in for the QuickBlox SDK (com.quickblox, not on Maven Central): the answer of an async call.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
