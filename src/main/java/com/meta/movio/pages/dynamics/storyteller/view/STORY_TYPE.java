/*
 * Kinds of story on a storyteller page; StorytellerFragment picks each story's view from its type.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

public enum STORY_TYPE
{
	text, text_media, video, video_ext,image, photogallery, audio
}
