/*
 * Immutable description of one exhibition tab, holding its title, icon resource id and
 * SUBPAGE_TYPE, all set once in the constructor.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

/**
 * One exhibition tab: its title, its icon resource and its type.
 */
public class Subpage {

    private String title;
    private int resourceId;
    private SUBPAGE_TYPE tipo;

    public Subpage(String title, int resourceId, SUBPAGE_TYPE tipo) {
        this.title = title;
        this.resourceId = resourceId;
        this.tipo = tipo;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public SUBPAGE_TYPE getTipo() {
        return tipo;
    }
}
