package com.galbefen.vozee.util;

/**
 * The storage permission, asked as PermissionUtils does.
 */
public class PermissionSDUtils extends PermissionUtils {
}
