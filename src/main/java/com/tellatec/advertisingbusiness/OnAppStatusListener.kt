/*
 * Marker interface with no members for implementers to provide.
 */
package com.tellatec.advertisingbusiness

interface OnAppStatusListener {
}
