package com.lanridor.marathavivaha;

/**
 * The free member's results screen: SearchList reads fromFree itself.
 */
public class SearchListFree extends SearchList {
}
