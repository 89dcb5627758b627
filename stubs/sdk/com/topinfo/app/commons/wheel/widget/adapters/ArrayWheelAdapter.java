// Stand-in for the topinfo wheel library (com.topinfo.app.commons.wheel), which no package registry serves:
// own code, the members that the app calls and that WheelView reads.
package com.topinfo.app.commons.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, taken from an array.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
	}
}
