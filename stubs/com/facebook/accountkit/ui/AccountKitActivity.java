// Stand-in for the Account Kit SDK's sign-in activity, which can't be had here. The sign-in screen
// is not rebuilt: the activity shows nothing, and its result reaches the caller's onActivityResult.
package com.facebook.accountkit.ui;

import android.app.Activity;

public class AccountKitActivity extends Activity {

    public enum ResponseType {
        CODE, TOKEN
    }
}
