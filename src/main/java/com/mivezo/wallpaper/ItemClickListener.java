/*
 * Callback for a tap on a grid entry; the position is the entry's place in the adapter.
 */
package com.mivezo.wallpaper;

/**
 * Receives a tap on a grid entry, with the entry's adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
