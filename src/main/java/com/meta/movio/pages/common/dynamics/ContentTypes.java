/*
 * Enumerates the content kinds, from home and credits to galleries, maps, timelines and
 * exhibitions; the constants carry no fields or methods.
 */
package com.meta.movio.pages.common.dynamics;

/**
 * Enumerazione che definisce le tipologie di contenuto
 */
public enum ContentTypes {
    Home,

    Credits,

    Page,

    Entity,

    EntityChild,

    Video,

    Photogallery_category,

    GoogleMap,

    ImageHotspot,

    Photogallery,

    Empty,

    Timeline,

    Graph,

    Storyteller,

    DigitalExhibition,

    Exhibition
}
