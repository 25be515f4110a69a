// Stand-in for Google Play services' Plus account API, which can't be had here: answers from the
// account that the client connected with.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Account {

    public String getAccountName(GoogleApiClient client) {
        android.accounts.Account account = client.getAccount();
        return account != null ? account.name : null;
    }

    public void clearDefaultAccount(GoogleApiClient client) {
        client.clearAccount();
    }
}
