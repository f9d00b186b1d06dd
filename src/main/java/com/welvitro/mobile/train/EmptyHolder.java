/*
 * Declares an empty package-private class with no members.
 */
package com.welvitro.mobile.train;

class EmptyHolder {
}
