/*
 * Area-kind enum with two constants, Ovale and Rettangolo.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

public enum TIPO_AREA {
    Ovale,
    Rettangolo;
}
