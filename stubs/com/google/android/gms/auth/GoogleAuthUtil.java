// Stand-in for Google Play services' GoogleAuthUtil, which can't be had here: tokens and account
// ids come from the device's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    /** The AccountManager user data key that holds an account's id. */
    public static final String KEY_ACCOUNT_ID = "accountId";

    private GoogleAuthUtil() {
    }

    /** Blocks: call it off the main thread. */
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        String token;
        try {
            token = AccountManager.get(context).blockingGetAuthToken(account, scope, true);
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException("token request cancelled: " + e.getMessage());
        } catch (AuthenticatorException e) {
            throw new GoogleAuthException("authenticator failed: " + e.getMessage());
        }
        // Null, as when the user must grant access first, gives a plain GoogleAuthException, while
        // Play services throws UserRecoverableAuthException.
        if (token == null) {
            throw new GoogleAuthException("no token of " + scope + " for " + account.name);
        }
        return token;
    }

    public static String getAccountId(Context context, String accountName) throws IOException, GoogleAuthException {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String id = accountManager.getUserData(account, KEY_ACCOUNT_ID);
                if (id != null) {
                    return id;
                }
            }
        }
        throw new GoogleAuthException("no account id for " + accountName);
    }
}
