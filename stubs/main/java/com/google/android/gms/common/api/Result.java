/*
 * Stand-in for Google Play services' result of a call (Play services are not served here).
 */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
