/*
 * Defines the field id constant _all as 0.
 */
package com.obrirex;

public class BR {
    public static final int _all = 0;
}
