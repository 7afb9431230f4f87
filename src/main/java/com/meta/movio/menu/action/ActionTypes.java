/*
 * Lists the actions the action menu can offer; declaration order sets menu order.
 */
package com.meta.movio.menu.action;

public enum ActionTypes {
 AGGIUNGI_PREFERITI,
 SHARE,
 MI_PIACE
}
