package com.galbefen.vozee.mvc.model;

/**
 * Paging state of a list screen; the adapters only hold a reference to it.
 */
public class PageDataBean {
}
