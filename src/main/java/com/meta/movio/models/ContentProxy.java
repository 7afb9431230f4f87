/*
 * Turns stored content items into page value objects and into the Fragments that display them,
 * sitting between the UI and MovioDbProxy, with bookmark calls forwarded to UserDataDbProxy. Items
 * are looked up by menu id, document id or content id, and the content type read from the database
 * picks which page VO and Fragment to build. When resolving by content id or by a selected page, a
 * non-zero menu id wins over the document id. JSON parse failures while building pages are logged
 * and give a null result instead of propagating. The menu tree is read once and then kept in
 * memory.
 */
package com.meta.movio.models;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.menu.vo.MovioPageSelected;
import com.meta.movio.models.vo.Bookmark;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.pages.dynamics.digitalexibithion.view.DigitalExibithionFragment;
import com.meta.movio.pages.dynamics.entity.view.EntityFragment;
import com.meta.movio.pages.dynamics.entitychild.view.EntityChildFragment;
import com.meta.movio.pages.dynamics.exibithion.view.ExibithionFragment;
import com.meta.movio.pages.dynamics.googlemaps.view.GoogleMapsFragment;
import com.meta.movio.pages.dynamics.graph.view.GraphFragment;
import com.meta.movio.pages.dynamics.home.view.HomeFragment;
import com.meta.movio.pages.dynamics.imagegallery.view.ImageGalleryFragment;
import com.meta.movio.pages.dynamics.imagehotspot.view.ImageHotspotFragment;
import com.meta.movio.pages.dynamics.page.view.PageFragment;
import com.meta.movio.pages.dynamics.storyteller.view.StorytellerFragment;
import com.meta.movio.pages.dynamics.timeline.view.TimelineFragment;
import com.meta.movio.pages.dynamics.video.view.VideoFragment;
import com.meta.movio.pages.statics.recenti.RecentiDialogFragment;
import com.meta.movio.pages.statics.view.BookmarksDialogFragment;
import com.meta.movio.pages.statics.view.RemoteControlDialog;
import com.meta.movio.pages.vo.APageVO;
import com.meta.movio.pages.vo.DigitalExibithionPageVO;
import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.pages.vo.EntityChildSelectedVO;
import com.meta.movio.pages.vo.EntityPageVO;
import com.meta.movio.pages.vo.ExibithionPageVO;
import com.meta.movio.pages.vo.GoogleMapsPageVO;
import com.meta.movio.pages.vo.GrafoPageVO;
import com.meta.movio.pages.vo.HomePageVO;
import com.meta.movio.pages.vo.ImageGalleryPageVO;
import com.meta.movio.pages.vo.ImageHotspotPageVO;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.pages.vo.PagePageVO;
import com.meta.movio.pages.vo.StorytellerPageVO;
import com.meta.movio.pages.vo.TimelinePageVO;
import com.meta.movio.pages.vo.VideoPageVO;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * As a Guice singleton, one instance, and so one cached menu tree, is shared by everything that
 * injects this class within the injector.
 */
@Singleton
public class ContentProxy {

	private static final String TAG = ContentProxy.class.getCanonicalName();
	
	public static String PARSING_ERROR_TAG = "parsingError";
	
	/**
	 * Both proxies are field-injected by Guice after construction, so the no-argument constructor
	 * cannot use them.
	 */
	@Inject private MovioDbProxy movioDbProxy;
	@Inject private UserDataDbProxy userDataDbProxy;
	
	/**
	 * Null until getMenuTree is first called; afterwards the same tree is returned without
	 * querying again.
	 */
	private Tree<MovioMenuItem> menuTree = null;
	
	public ContentProxy() {		
	}
	
	/**
	 * Loads lazily; later database changes are not picked up because the cached tree is never
	 * cleared.
	 */
	public Tree<MovioMenuItem> getMenuTree() {				
		if(menuTree == null){
			menuTree = movioDbProxy.getMenuTree();
		}
		return menuTree;
	}
	
	/**
	 * A menu id of 0 means no menu entry, so the document id is used instead; e.g. a page built as
	 * (type, 0, 42) resolves document 42, while (type, 7, 42) resolves menu 7 and ignores 42.
	 */
	public MovioDbItemVO getMovioItemFromPage(MovioPageSelected page) {
		if (page == null) {
			return null;
		} else if(page.getMenuId() != 0) {
			return movioDbProxy.getMovioItemFromMenuId(page.getMenuId());
		} else {
			return movioDbProxy.getMovioItemFromDocumentId(page.getDocumentId());
		}
	}

	/**
	 * Chooses the VO class from the item's content type; Page and Credits share PagePageVO, and
	 * both photogallery types share ImageGalleryPageVO. Types not listed, and any JSONException
	 * from a VO constructor, leave the result null.
	 */
	public APageVO getPageFromMenuId(int menuId) {
		APageVO pageVo = null;
		MovioDbItemVO movioItem = movioDbProxy.getMovioItemFromMenuId(menuId);
		
		try {
			switch(movioItem.getContentType()) {
			case Home:
				pageVo = new HomePageVO(movioItem.getTitle(), movioItem.getContent());
				break;		
			case Page:			
			case Credits:
				pageVo = new PagePageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case Entity:
				pageVo = getEntityChildsOfEntityByContentId(movioItem.getTitle(), movioItem.getContentId());				
				break;
			case Photogallery_category:
			case Photogallery:
				pageVo = new ImageGalleryPageVO(movioItem.getTitle(), movioItem.getContent());
				break;			
			// An Empty menu node has no page of its own, so the page of its first non-exhibition
			// child is returned; e.g. children [Exhibition 7, Page 9] yield the PagePageVO of menu
			// 9. If that child is Empty too, the recursion descends another level.
			case Empty:
				MovioDbItemVO firstChild = getFirstChildByMenuId(menuId, true);
				if(firstChild == null) {
					Log.e(TAG, "Impossibile creare la pagina di tipo " + movioItem.getContentType() + ": nessun figlio disponibile");
				} else {
					pageVo = getPageFromMenuId(firstChild.getMenuId());
				}
				break;		
			case Video:
				pageVo = new VideoPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case GoogleMap:
				pageVo = new GoogleMapsPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case ImageHotspot:
				pageVo = new ImageHotspotPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case Timeline:
				pageVo = new TimelinePageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case Storyteller:
				pageVo = new StorytellerPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case DigitalExhibition:
				pageVo = new DigitalExibithionPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case Exhibition:
				pageVo = new ExibithionPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			case Graph:
				pageVo = new GrafoPageVO(movioItem.getTitle(), movioItem.getContent());
				break;
			}
		} catch(JSONException jsone) {
			Log.e(TAG, "Impossibile creare la pagina di tipo " + movioItem.getContentType(), jsone);
		}
		return pageVo;
	}
	
	/**
	 * Only EntityChild items produce a page here; any other content type at this document id
	 * yields null.
	 */
	public APageVO getPageFromDocumentId(int documentId) {
		APageVO pageVo = null;
		MovioDbItemVO movioDbItemVO = movioDbProxy.getMovioItemFromDocumentId(documentId);
		try {
			switch(movioDbItemVO.getContentType()) {
			case EntityChild:
				pageVo = new EntityChildPageVO(movioDbItemVO.getTitle(), movioDbItemVO.getDocumentId(), movioDbItemVO.getMenuId(), movioDbItemVO.getContent());				
				break;
			}
		} catch(JSONException jsone) {
			Log.e(TAG, "Impossibile creare la pagina di tipo " + movioDbItemVO.getContentType() + ": " + jsone.getMessage());
		}
		return pageVo;
	}
	
	/**
	 * Uses the same non-zero-menu-id rule as getMovioItemFromPage to pick the menu-id or
	 * document-id builder; an unknown content id returns null.
	 */
	public APageVO getPageFromContentId(int contentId) {
		MovioDbItemVO movioDbItemVO = movioDbProxy.getMovioItemFromContentId(contentId);
		if(movioDbItemVO == null) {
			return null;
		} else {
			if(movioDbItemVO.getMenuId() != 0) {
				return getPageFromMenuId(movioDbItemVO.getMenuId());
			} else {
				return getPageFromDocumentId(movioDbItemVO.getDocumentId());
			} 
		}
	}
	
	/*
	 * restituisce un item del database
	 */
	public MovioDbItemVO getDBItemFromContentId(int contentID){
		return movioDbProxy.getMovioItemFromContentId(contentID);
	}

	/**
	 * Any exception raised while looking up or building is caught and logged, and null is
	 * returned. Document-backed items pass no preset position, so the selected child's index is
	 * computed by getContentViewForDocumentId.
	 */
	public Fragment getContentViewForGenericContent(int contentId) {
		Fragment contentView = null;		
		MovioDbItemVO movioItem = movioDbProxy.getMovioItemFromContentId(contentId);
		try {
			if(movioItem.getMenuId() != 0) {
				contentView = getContentViewForDynamicContent(movioItem.getMenuId());				
			} else {
				contentView = getContentViewForDocumentId(movioItem.getDocumentId(), null);
			}
		} catch (Exception e) {
			Log.e(TAG, "Impossibile creare la pagina con contentId " + contentId, e);;
		}
		return contentView;		
	}
	
	/**
	 * Fragment counterpart of getPageFromMenuId: the same content types map to the same VOs, each
	 * wrapped by its Fragment's getInstance. Empty gives null here instead of following the first
	 * child, and an Entity whose children query returns null also yields null.
	 */
	public Fragment getContentViewForDynamicContent(int menuId) {
		Fragment contentView = null;
		MovioDbItemVO movioItem = movioDbProxy.getMovioItemFromMenuId(menuId);
		// Start time for the duration log in the finally block, which runs after success and after
		// a JSONException alike.
		long start = System.currentTimeMillis();
		try {
			switch(movioItem.getContentType()) {
			case Video:
				contentView = VideoFragment.getInstance(new VideoPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;	
			case Photogallery:
			case Photogallery_category:
				contentView = ImageGalleryFragment.getInstance(new ImageGalleryPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;		
			case ImageHotspot:
				contentView = ImageHotspotFragment.getInstance(new ImageHotspotPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case Home:
				contentView = HomeFragment.getInstance(new HomePageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case Entity:
				EntityPageVO entityVO = getEntityChildsOfEntityByContentId(movioItem.getTitle(), movioItem.getContentId());
				if(entityVO != null) {
					contentView = EntityFragment.getInstance(entityVO);	
				}				
				break;			
			case Page:			
			case Credits:
				contentView = PageFragment.getInstance(new PagePageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case GoogleMap:
				contentView = GoogleMapsFragment.getInstance(new GoogleMapsPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;	
			case Timeline:
				contentView = TimelineFragment.getInstance(new TimelinePageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case Storyteller:
				contentView = StorytellerFragment.getInstance(new StorytellerPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case DigitalExhibition:
				contentView = DigitalExibithionFragment.getInstance(new DigitalExibithionPageVO(movioItem.getTitle(), movioItem.getContent()));				
				break;
			case Exhibition:
				contentView = ExibithionFragment.getInstance(new ExibithionPageVO(movioItem.getTitle(), movioItem.getContent()));
				break;
			case Empty:
				break;	
			case Graph:
				contentView = GraphFragment.getInstance(new GrafoPageVO(movioItem.getTitle(), movioItem.getContent()));
        break;
			}
		} catch(JSONException jsone) {
			Log.e(TAG, "Impossibile creare la pagina di tipo " + movioItem.getContentType(), jsone);
		} finally {
			Log.w(TAG, "Recupero elemento dal database e creazione fragment: " + (System.currentTimeMillis() - start) + " millisecondi");
		}
		return contentView;
	}
	
	/**
	 * Returns the first Credits item, or null when the query returns null or nothing.
	 */
	public MovioDbItemVO getCreditsItem() {
		ArrayList<MovioDbItemVO> credits = movioDbProxy.extractFromPageType(ContentTypes.Credits);
		if(credits == null || credits.size() == 0) {
			return null;
		} else {
			return credits.get(0);
		}		
	}
	
	/**
	 * Digital exhibitions come first, then regular ones; a null result from either query is
	 * skipped, so the list is never null but may be empty.
	 */
	public ArrayList<MovioDbItemVO> getExibithionsItem() {
		ArrayList<MovioDbItemVO> exibithions = new ArrayList<MovioDbItemVO>();
		ArrayList<MovioDbItemVO> digitalItems = movioDbProxy.extractFromPageType(ContentTypes.DigitalExhibition);
		ArrayList<MovioDbItemVO> exibithionItems = movioDbProxy.extractFromPageType(ContentTypes.Exhibition);

		if(digitalItems != null){
			exibithions.addAll(digitalItems);
		}
		
		if (exibithionItems != null) {
			exibithions.addAll(exibithionItems);
		}
		
		return exibithions;
	}
	
	/**
	 * Walks the children in the order the database returns them and stops at the first usable one;
	 * with excludeExibithion, Exhibition and DigitalExhibition children are skipped. E.g.
	 * [DigitalExhibition, Exhibition, Video] returns the Video; if there are no children or every
	 * child is excluded, the result is null.
	 */
	private MovioDbItemVO getFirstChildByMenuId(int menuId, boolean excludeExibithion) {
		ArrayList<MovioDbItemVO> children = new ArrayList<MovioDbItemVO>();
		children = movioDbProxy.extractChildrenOfMenuId(menuId);
		MovioDbItemVO firstChild = null;
		if(children == null || children.size() == 0) {
			firstChild = null;
		} else {
			for(int i = 0; i < children.size() && firstChild == null; i++) {
				firstChild = children.get(i);
				if(excludeExibithion && (firstChild.getContentType() == ContentTypes.Exhibition || firstChild.getContentType() == ContentTypes.DigitalExhibition)) {			
					firstChild = null;
				}
			}
		}				
		return firstChild;
	}
	
	/**
	 * Collects the EntityChild children in database order, dropping null entries and other types,
	 * then reads the entity's own content by content id to build the EntityPageVO, with the title
	 * taken from the caller. Returns null only when the children query returns null.
	 */
	private EntityPageVO getEntityChildsOfEntityByContentId(String title, int contentId) throws JSONException {
		ArrayList<EntityChildPageVO> entityChilds = new ArrayList<EntityChildPageVO>();
		Log.w(TAG, "Ricerco figli di contentID: " + contentId);
		ArrayList<MovioDbItemVO> children = movioDbProxy.extractChildrenOfContentId(contentId);
		if(children == null) {
			return null;
		} else {
			Log.w(TAG, "N\ufffd figli: " + children.size());
			for(MovioDbItemVO item: children) {
				if(item != null && item.getContentType().equals(ContentTypes.EntityChild)) {
					entityChilds.add(new EntityChildPageVO(item.getTitle(), item.getDocumentId(), item.getMenuId(), item.getContent()));
				}
			}
		}
		MovioDbItemVO entityMovioItem = movioDbProxy.getMovioItemFromContentId(contentId);
		return new EntityPageVO(title, entityMovioItem.getContent(), entityChilds);
	}
	
	/**
	 * Returns null when the sibling query returns null, and an empty list when none of the
	 * siblings is an EntityChild.
	 */
	private ArrayList<EntityChildPageVO> getEntityChildBrothersByDocumentId(int documentId) throws JSONException {
		ArrayList<EntityChildPageVO> entityChilds = new ArrayList<EntityChildPageVO>();
		ArrayList<MovioDbItemVO> children = movioDbProxy.extractBrothersFromDocumentId(documentId);
		if(children == null) {
			return null;
		} else {
			for(MovioDbItemVO item: children) {
				if(item.getContentType().equals(ContentTypes.EntityChild)){ 
					entityChilds.add(new EntityChildPageVO(item.getTitle(), item.getDocumentId(), item.getMenuId(), item.getContent()));
				}
			}
		}
		return entityChilds;
	}
	
	private EntityChildPageVO getEntityChildFromDocumentId(int documentId) throws JSONException {
		MovioDbItemVO item = movioDbProxy.getMovioItemFromContentId(documentId);
		return new EntityChildPageVO(item.getTitle(), item.getDocumentId(), item.getMenuId(), item.getContent());
	}
	
	/**
	 * Static items are chosen by number: 0 opens the bookmarks dialog with the current bookmarks,
	 * 1 the recent-items dialog, 2 the remote control dialog; any other value returns null.
	 */
	public Fragment getContentViewForStaticContent(int staticItem) {
		DialogFragment contentView = null;
		switch(staticItem) {
		case 0: contentView = BookmarksDialogFragment.getInstance(userDataDbProxy.getBookmarks());
			break;
		case 1: contentView = RecentiDialogFragment.getInstance(); 
			break;
		case 2: contentView = new RemoteControlDialog();
			break;
		}
		return contentView;
	}
	
	public int getHomePageMenuId() {
		return movioDbProxy.getHomePageMenuId();
	}

	public MovioDbItemVO getFatherOfEntityChild(int documentId) {
		return movioDbProxy.extractFatherOfEntityChild(documentId);
	}
	
	/**
	 * For an EntityChild, builds the fragment from all its EntityChild siblings plus the index to
	 * show first; other content types give null. When info is not null it must be an Integer
	 * holding that index, or the cast throws ClassCastException.
	 */
	public Fragment getContentViewForDocumentId(int documentId, Object info) {
		long start = System.currentTimeMillis();
		MovioDbItemVO movioDbItemVO = movioDbProxy.getMovioItemFromDocumentId(documentId);
		Fragment contentView = null;
		try {
			switch(movioDbItemVO.getContentType()) {
			case EntityChild:
				ArrayList<EntityChildPageVO> entityChilds = getEntityChildBrothersByDocumentId(documentId);
				EntityChildSelectedVO entityChildSelectedVO = new EntityChildSelectedVO(entityChilds, documentId);
				int position = 0;
				// Without a preset index, the position is that of the sibling with this document
				// id; if none matches it stays 0, and if several match the last one wins.
				if(info == null) {
					int i = 0;
					for(EntityChildPageVO entityChildPageVO : entityChilds) {
						if(entityChildPageVO.getDocumentId() == documentId) {
							position = i;
						}
						i++;
					}
				} else {
					position = (Integer) info;
				}
				contentView = EntityChildFragment.getInstance(entityChildSelectedVO, position);
				break;				
			}
		} catch(JSONException jsone) {
			Log.e(TAG, "Impossibile creare la pagina di tipo " + movioDbItemVO.getContentType() + ": " + jsone.getMessage());
		} finally {
			Log.w(TAG, "Recupero elemento dal database e creazione fragment: " + (System.currentTimeMillis() - start) + " millisecondi");
		}
		return contentView;
	}

	/**
	 * Forwards the bookmark unchanged to userDataDbProxy.addBookmark.
	 */
	public void addRemoveBookmark(Bookmark b) {
		userDataDbProxy.addBookmark(b);
	}

	public boolean isBookmark(Bookmark b) {
		return userDataDbProxy.isBookmark(b);
	}

	public ArrayList<SearchResult> searchFulltext(String toSearch) {
		return movioDbProxy.searchMatch(toSearch);
	}
	
	/**
	 * Returns whatever the QR code table maps this code to, with no processing here.
	 */
	public String resolveQRCode(String code){
		return movioDbProxy.resolveQRCode(code);
	}
}
