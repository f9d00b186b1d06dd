/*
 * Package-private interface that declares no members at all.
 */
package com.welvitro.mobile.train;

interface Marker4 {
}
