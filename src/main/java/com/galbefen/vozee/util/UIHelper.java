package com.galbefen.vozee.util;

/**
 * Opens the app's screens: each area adds the entry it is called by.
 */
public class UIHelper {
}
