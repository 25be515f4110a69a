// Stand-in for Google Play services' Scope, which can't be had here: an OAuth 2.0 scope, whose
// text is its URI.
package com.google.android.gms.common.api;

public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
