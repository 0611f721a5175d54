package com.galbefen.vozee.data.bean;

/**
 * A backend reply that carries only its status (200 when done).
 */
public class NoDataBean {
    public int status;
    public String msg;
}
