/*
 * Empty class with no fields or methods, so it adds no behaviour.
 */
package com.nortalor.insbuy.listview;

public class AutoListView {
}
