// Stand-in for the Account Kit SDK's AccountKitError, which can't be had here.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitError implements Parcelable {

    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AccountKitError: " + message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Creator<AccountKitError> CREATOR = new Creator<AccountKitError>() {
        public AccountKitError createFromParcel(Parcel in) {
            return new AccountKitError(in.readString());
        }

        public AccountKitError[] newArray(int size) {
            return new AccountKitError[size];
        }
    };
}
