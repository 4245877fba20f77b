/*
 * Stand-in for Google Play services' API key (Play services are not served here): one API that a
 * GoogleApiClient can be built with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
