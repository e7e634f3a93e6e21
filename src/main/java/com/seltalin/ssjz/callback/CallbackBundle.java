/*
 * A single-method callback that hands a Bundle to its implementer.
 */
package com.seltalin.ssjz.callback;

import android.os.Bundle;

public interface CallbackBundle {
    void callback(Bundle bundle);
}
