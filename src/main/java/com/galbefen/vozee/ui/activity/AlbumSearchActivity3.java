package com.galbefen.vozee.ui.activity;

/**
 * The online search results opened from the video downloads, shown as AlbumSearchActivity2
 * shows them.
 */
public class AlbumSearchActivity3 extends AlbumSearchActivity2 {
}
