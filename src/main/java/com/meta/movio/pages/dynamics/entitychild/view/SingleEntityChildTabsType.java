package com.meta.movio.pages.dynamics.entitychild.view;

/**
 * Tipi di navigazione tra le schede con contenuti di
 * una istanza di dettaglio di un'entità
 */
public enum SingleEntityChildTabsType {
    /**
     * Si riferisce ad una scheda con immagini e testo di intro
     */
    INTRO,
    /**
     * Si riferisce ad una lista di link alle relazioni dell'entità
     */
    RELATION_LIST,
    /**
     * Si riferisce ad un grafo di relazioni dell'entità
     */
    GRAPH
}
