/*
 * Declares an empty package-private class with no members.
 */
package com.calviria.cellular.ui;

class EmptyHolder {
}
