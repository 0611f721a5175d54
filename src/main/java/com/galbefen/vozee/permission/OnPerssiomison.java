package com.galbefen.vozee.permission;

/**
 * Called when a requested permission is granted.
 */
public interface OnPerssiomison {
    void onSucceed(int requestCode);
}
