// Stand-in for the Account Kit SDK's LoginType, which can't be had here.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE, EMAIL
}
