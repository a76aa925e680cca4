/*
 * Declares an empty public class in this package with no members.
 */
package com.example.demohlistview;

public class MyHScrollListView {
}
