// Stand-in for the Account Kit SDK's entry point, which can't be had here: there is nothing to set
// up, so initialize calls back at once.
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {

    public interface InitializeCallback {
        void onInitialized();
    }

    private AccountKit() {
    }

    public static void initialize(Context applicationContext, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
