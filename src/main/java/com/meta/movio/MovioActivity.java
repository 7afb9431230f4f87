/*
 * Base activity for a drawer-driven content browser. onCreate restores the selected page from
 * saved state or the launch intent, or else opens the home menu. Menu selections go through the
 * drawer: a selection made while the drawer is open is applied only after it finishes closing.
 * menuItemSelected, movioPage and needMenuSwapFragment are shared between selection, bookmarking
 * and sharing; needMenuSwapFragment lets updateMenu put off rebuilding the MenuFragment until the
 * drawer is next toggled. Data comes from the injected ContentProxy, and subclasses supply the
 * drawer, the content view and the selection callbacks.
 */
package com.meta.movio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.google.inject.Inject;
import com.meta.movio.imagesmanagement.smartimageview.AssetsImage;
import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.view.DynamicMenuItemClickListener;
import com.meta.movio.menu.view.MenuFragment;
import com.meta.movio.menu.view.StaticMenuItemClickListener;
import com.meta.movio.menu.vo.MenuItemSelected;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.menu.vo.MovioPageSelected;
import com.meta.movio.models.ContentProxy;
import com.meta.movio.models.vo.Bookmark;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.statics.StaticMenuTypes;
import com.meta.movio.pages.vo.APageVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.MediaVO;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.shared.ContentBackstack;
import com.meta.movio.shared.GestoreRecenti;
import com.meta.movio.social.SocialUrlMaker;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvcmeta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public abstract class MovioActivity extends RoboFragmentActivity implements OnContentSelectionListener, OnSearchListener {

    private static final String TAG = MovioActivity.class.getCanonicalName();

    /**
     * Bundle and intent-extra key for the selected page; onCreate checks this key before reading
     * either value from saved state.
     */
    protected static final String PAGE_ITEM_SELECTED_KEYWORD = "pageSelected";

    /**
     * Read from saved state only when the page key is also present.
     */
    protected static final String MENU_ITEM_SELECTED_KEYWORD = "menuItemSelected";

    private static final String TAG_STATIC_DIALOG = "DIALOG";

    /**
     * onCreate compares the int stored under this key with the current orientation to detect a
     * rotation.
     */
    protected static final String ORIENTATION_KEYWORD = "ORIENTATION";

    /**
     * One request code serves both the share chooser and the document viewer, so onActivityResult
     * deletes tempFile after either of them returns.
     */
    private static final int SHARE_OR_OPEN_FILE_ID = 423;

    @Inject
    protected ContentProxy contentProxy;


    protected GM_Notifier notifier;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * True after updateMenu(false) marks the menu fragment as stale; toggleMenu performs the
     * pending swap.
     */
    private boolean needMenuSwapFragment = false;
    /**
     * Set to true by onCreate when the device has rotated since the state was saved.
     */
    protected boolean canLoadSameFragment = false;
    protected MenuItemSelected menuItemSelected;
    protected MovioPageSelected movioPage;
    /**
     * Back stack that setItemMenu adds menu ids to and onBackPressed pops.
     */
    protected ContentBackstack contenteQueue;
    protected int orientation;
    /**
     * Exhibition entries from the proxy; onCreate fills mostre in the same order, and both lists
     * go to MenuFragment.
     */
    private ArrayList<MovioDbItemVO> mostreItem = null;

    private ArrayList<APageVO> mostre = new ArrayList<APageVO>();

    private MovioDbItemVO creditsItem = null;
    /**
     * Public copy of the media file currently being shared or opened. Each new share or open
     * overwrites this reference, so only the latest copy is deleted on result.
     */
    private File tempFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Becomes true only when neither saved state nor the intent carries a page, which sends
        // the user to the home menu.
        boolean firstLoading = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(PAGE_ITEM_SELECTED_KEYWORD)) {
            menuItemSelected = savedInstanceState.getParcelable(MENU_ITEM_SELECTED_KEYWORD);
            movioPage = savedInstanceState.getParcelable(PAGE_ITEM_SELECTED_KEYWORD);
        } else if (getIntent() != null && getIntent().hasExtra(PAGE_ITEM_SELECTED_KEYWORD)) {
            movioPage = getIntent().getParcelableExtra(PAGE_ITEM_SELECTED_KEYWORD);
        } else {
            firstLoading = true;
        }
        // Built before any selection below, because setItemMenu pushes onto it.
        contenteQueue = new ContentBackstack(this, getSupportFragmentManager());

        orientation = Utils.getScreenOrientation(this);
        // A fresh start always clears the image cache; a recreation clears it only after a
        // rotation, since the images may then need a different size.
        if (savedInstanceState == null) {
            AssetsImage.clearCache(MovioActivity.this);
        } else {
            if (savedInstanceState.containsKey(ORIENTATION_KEYWORD) && orientation != savedInstanceState.getInt(ORIENTATION_KEYWORD)) {
                Log.i(TAG, "Rotazione device");
                AssetsImage.clearCache(MovioActivity.this);
                canLoadSameFragment = true;
            }
        }

        mostreItem = getExibithionsItem();
        creditsItem = getCreditsItem();
        // Each entry is resolved through getPage, which tries menu id, then document id, then
        // content id; an entry with all three at zero adds null.
        for (MovioDbItemVO mostra : mostreItem) {
            mostre.add(getPage(mostra.getMenuId(), mostra.getDocumentId(), mostra.getContentId()));
        }


        // A restored page is reopened by document and menu id, with no content info, and pushed on
        // the back stack; the first launch selects the home menu instead.
        if (!firstLoading) {
            onItemSelection(movioPage.getDocumentId(), movioPage.getMenuId(), null, true);
        } else {
            setMenuItem(DynamicMenuItemClickListener.MENU_TYPE, contentProxy.getHomePageMenuId(), true);
        }
        notifier = new GM_Notifier((GM_IContext) getApplication());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // This toggle is the drawer's default listener, which toggleMenu and closeMenu reinstall.
        // It slides the content by the menu width times the offset: for a 300px menu at offset
        // 0.5, the content moves 150px.
        mDrawerToggle = new ActionBarDrawerToggle(this, getDrawerLayout(), R.drawable.ic_launcher, R.string.app_name, R.string.app_name) {

            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shift the content along with the sliding drawer
                float moveFactor = (getResources().getDimension(it.evvobex.movio.greek_coins.R.dimen.menu_width) * slideOffset);
                getContentLayout().setTranslationX(moveFactor);
            }
        };
    }

    @Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
    // Only the action-bar home button is handled, by toggling the drawer; returning false leaves
    // every other item unhandled.
    switch (item.getItemId()) {
        case android.R.id.home:
            toggleMenu();
            return true;
    }
    return false;
}


    public void setCanLoadSameFragment(boolean aCanLoadSameFragment) {
        canLoadSameFragment = aCanLoadSameFragment;
    }

    public void toggleMenu() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            // Applies the pending menu rebuild before the drawer moves, so the drawer shows the
            // current selection; updateMenu(true) also clears the flag.
            if (needMenuSwapFragment) {
                updateMenu(needMenuSwapFragment);
            }

            // Restores the toggle because setMenuItem may have installed its one-shot listener.
            drawerLayout.setDrawerListener(mDrawerToggle);
            if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    public void closeMenu(DrawerLayout.DrawerListener listener) {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            // A null listener puts the default toggle back.
            drawerLayout.setDrawerListener(listener == null ? mDrawerToggle : listener);
            if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    public void setMenuItem(final int menuType, final int menuId, final boolean addToStack, boolean animate) {
        // animate picks the full path, which waits for the drawer to close and updates recents and
        // the back stack. Otherwise only the selection state and the menu fragment change, and
        // addToStack is ignored.
        if (animate) {
            setMenuItem(menuType, menuId, addToStack);
        } else {
            setItemMenuWithoutFragmentLoading(menuType, menuId, addToStack);
        }
    }


    public void setMenuItem(final int menuType, final int menuId, final boolean aAddToStack) {
        DrawerLayout drawerLayout = getDrawerLayout();
        // With the drawer open, selection waits for onDrawerClosed. This listener replaces the
        // toggle until then, so it repeats the content shift itself.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            Log.i(TAG, "drawer is open? " + drawerLayout.isDrawerOpen(Gravity.LEFT));
            // Select the item only once the drawer has finished closing
            DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int aNewState) {
                }

                @Override
                public void onDrawerSlide(View aDrawerView, float aSlideOffset) {
                    float moveFactor = (getResources().getDimension(it.evvobex.movio.greek_coins.R.dimen.menu_width) * aSlideOffset);
                    getContentLayout().setTranslationX(moveFactor);
                }

                @Override
                public void onDrawerOpened(View aDrawerView) {
                }

                @Override
                public void onDrawerClosed(View aDrawerView) {
                    getDrawerLayout().setDrawerListener(mDrawerToggle);
                    setItemMenu(menuType, menuId, aAddToStack);
                }
            };
            closeMenu(listener);
        } else {
            setItemMenu(menuType, menuId, aAddToStack);
        }
    }

    private void setItemMenuWithoutFragmentLoading(final int menuType, final int menuId, final boolean aAddToStack) {
        Log.i(TAG, "setItemMenuWithoutFragmentLoading()");
        // The result of onMenuSelection is ignored here: the selection state is always replaced
        // and the menu fragment is rebuilt at once.
        onMenuSelection(menuType, menuId);
        menuItemSelected = new MenuItemSelected(menuType, menuId);
        movioPage = new MovioPageSelected(menuType, menuId, 0);
        updateMenu(true);
    }

    private void setItemMenu(final int menuType, final int menuId, final boolean aAddToStack) {
        Log.i(TAG, "setItemMenu()," + menuType + ", " + menuId);
        // State changes only if the subclass accepts the selection. The menu rebuild is then put
        // off until the next toggle, while recents and the back stack are updated either way.
        if (onMenuSelection(menuType, menuId)) {
            menuItemSelected = new MenuItemSelected(menuType, menuId);
            movioPage = new MovioPageSelected(menuType, menuId, 0);
            updateMenu(false);

        }

        // Recorded with document id 0, because this is a menu page rather than a document.
        GestoreRecenti.addElement(MovioActivity.this, menuId, 0);

        if (aAddToStack) {
            contenteQueue.addInternalMenuContent(menuId);
        }
    }

    public MovioPageSelected getSelectedPage() {
        return movioPage;
    }

    protected void updateMenu(boolean immediatlyUpdateFragment) {
        // true replaces the menu fragment now; false only marks it stale for toggleMenu.
        if (immediatlyUpdateFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(it.evvobex.movio.greek_coins.R.id.menu_container, MenuFragment.getInstance(mostre, mostreItem, creditsItem));
            fragmentTransaction.commit();
        }
        needMenuSwapFragment = !immediatlyUpdateFragment;
    }


    protected GM_IContext getIContext() {
        return ((MovioApplication) getApplication()).getIContext();
    }



    public Tree<MovioMenuItem> getMenuTree() {
        return contentProxy.getMenuTree();
    }

    public MenuItemSelected getMenuItemSelected() {
        return menuItemSelected;
    }


    public Node<MovioMenuItem> getDynamicMenuNode() {
        // With no selection yet, this falls back to the home menu id with type 0; it returns null
        // when the id is not in the tree.
        if (menuItemSelected == null) {
            menuItemSelected = new MenuItemSelected(0, contentProxy.getHomePageMenuId());
        }
        return search(getMenuTree().getRootElement(), menuItemSelected.getMenuId());
    }

    public Node<MovioMenuItem> getMenuItem(int menuId) {
        return search(getMenuTree().getRootElement(), menuId);
    }

    public Node<MovioMenuItem> getFatherOfNode(List<Integer> nodePath) {
        Node<MovioMenuItem> item = getMenuTree().getRootElement();
        // The path holds child positions starting at the root, and its last entry is the node
        // itself, so only indexes 1 to size-2 are followed. For example, path [0,2,1] returns
        // root's child 2; a path of two or fewer entries returns the root.
        for (int i = 1; i < nodePath.size() - 1; i++) {
            item = item.getChildren().get(nodePath.get(i));
        }
        return item;
    }

    public MovioDbItemVO getCreditsItem() {
        return contentProxy.getCreditsItem();
    }

    public ArrayList<MovioDbItemVO> getExibithionsItem() {
        return contentProxy.getExibithionsItem();
    }



    // Depth-first search of the menu tree for the node with the given menu id
    private Node<MovioMenuItem> search(Node<MovioMenuItem> node, int menuId) {
        if (node.data.getMenuId() != menuId) {
            if (node.getNumberOfChildren() != 0) {
                Node<MovioMenuItem> tmpNode = null;
                // Children are searched in order and the first match wins; tmpNode keeps the last
                // result, so null after the loop means no child matched.
                for (int i = 0; i < node.getNumberOfChildren(); i++) {
                    tmpNode = search(node.getChildren().get(i), menuId);
                    if (tmpNode != null) {
                        node = tmpNode;
                        break;
                    }
                }
                if (tmpNode == null) {
                    node = null;
                }
            } else {
                node = null;
            }
        }
        return node;
    }

    public void showStaticMenuDialog(StaticMenuTypes tipo) {
        // The enum ordinal is the static content id, so reordering StaticMenuTypes changes which
        // content opens; nothing is shown when the proxy returns null.
        DialogFragment fragment = (DialogFragment) contentProxy.getContentViewForStaticContent(tipo.ordinal());
        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), TAG_STATIC_DIALOG);
        }
    }

    public int getHomepageMenuType() {
        return DynamicMenuItemClickListener.MENU_TYPE;
    }

    public int getHomePageMenuId() {
        return contentProxy.getHomePageMenuId();
    }

    public boolean isHomeSelected() {
        // No page selected yet also counts as home.
        return movioPage == null || (movioPage.getMenuType() == getHomepageMenuType() && movioPage.getMenuId() == getHomePageMenuId());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back navigation is handled only by the content back stack.
        contenteQueue.goBack();
    }

    public void removeBookmark(Bookmark b) {
        contentProxy.addRemoveBookmark(b);
        // The menu fragment is replaced immediately rather than on the next toggle.
        updateMenu(true);
    }

    public void addToBookmark(MovioPageSelected page) {
        // Static menu pages cannot be bookmarked. The key is the menu id when nonzero, else the
        // document id, and the flag records which one was used.
        if (page != null && page.getMenuType() != StaticMenuItemClickListener.MENU_TYPE) {
            // The proxy item supplies the title stored with the bookmark.
            MovioDbItemVO item = contentProxy.getMovioItemFromPage(page);
            int id;
            if (page.getMenuId() != 0) {
                id = page.getMenuId();
            } else {
                id = page.getDocumentId();
            }
            Bookmark b = new Bookmark(item.getTitle(), id, page.getMenuId() != 0);
            Log.i(TAG, "addToBookmark(), " + b);
            contentProxy.addRemoveBookmark(b);
            updateMenu(true);
        }
    }

    public boolean canBeBookmark() {
        return movioPage != null && movioPage.getMenuType() != StaticMenuItemClickListener.MENU_TYPE;
    }

    public boolean isBookmark(MovioPageSelected page) {
        // Builds the same key as addToBookmark: the menu id when nonzero, else the document id;
        // the title is left empty.
        if (page != null && page.getMenuType() != StaticMenuItemClickListener.MENU_TYPE) {
            int id;
            if (page.getMenuId() != 0) {
                id = page.getMenuId();
            } else {
                id = page.getDocumentId();
            }
            return contentProxy.isBookmark(new Bookmark("", id, page.getMenuId() != 0));
        } else {
            return false;
        }
    }

    public APageVO getPage(int menuId, int documentId, int contentId) {
        // Priority is menu id, then document id, then content id; the first nonzero one is used,
        // and all zero gives null.
        if (menuId != 0) {
            return contentProxy.getPageFromMenuId(menuId);
        } else if (documentId != 0) {
            return contentProxy.getPageFromDocumentId(documentId);
        } else if (contentId != 0) {
            return contentProxy.getPageFromContentId(contentId);
        }
        return null;
    }

    public void setMovioPageSelected(int documentiId) {
        Log.i(TAG, "setMovioPageSelected(), documentiId: " + documentiId);
        // A document-only page with no menu type or id; the menu rebuild waits for the next
        // toggle.
        movioPage = new MovioPageSelected(0, 0, documentiId);
        updateMenu(false);
    }


    public ArrayList<SearchResult> searchFulltext(String toSearch) {
        return contentProxy.searchFulltext(toSearch);
    }

    public void shareOnSocial(String messageResult, ImageVO preview) {
        Uri previesPath = null;
        try {
            // The media is copied from app storage to the public Pictures folder so the target app
            // can read it. Any failure, including a null preview as both callers pass, leaves the
            // share as text only.
            File f = new File(getFilesDir().getAbsolutePath() + File.separator + getString(it.evvobex.movio.greek_coins.R.string.content_main_folder) + File.separator + getString(it.evvobex.movio.greek_coins.R.string.assets_subdirectory_for_media) + preview.getFileName());
            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), preview.getFileName());
            Utils.copyFile(f, tempFile);
            previesPath = Uri.fromFile(tempFile);
            Log.i(TAG, "Filetemp exist: " + tempFile.exists() + " " + tempFile.getAbsolutePath());
        } catch (Exception e) {
            previesPath = null;
            Log.e(TAG, "Impossibile condividere immagine", e);
        }
        Intent sharingIntent = Utils.makeSharingIntent(messageResult, previesPath);

        // The request code makes onActivityResult delete the copy when the chooser returns.
        startActivityForResult(Intent.createChooser(sharingIntent, getString(it.evvobex.movio.greek_coins.R.string.share_dialog_scelta_applicazione)), SHARE_OR_OPEN_FILE_ID);
    }

    public void shareOnSocial() {
        String url = null;
        // A menu page is shared by its menu URL. A document page needs its parent entity to build
        // a URL; without one, nothing is shared and an error is logged.
        if (movioPage.getMenuId() != 0) {
            url = SocialUrlMaker.makeMenuPageUrl(this, movioPage.getMenuId());
        } else {
            MovioDbItemVO father = contentProxy.getFatherOfEntityChild(movioPage.getDocumentId());
            if (father != null) {
                url = SocialUrlMaker.makeMenuEntityChildUrl(this, father.getMenuId(), movioPage.getDocumentId());
            }
        }
        Log.i(TAG, "url:" + url);
        if (url != null) {
            shareOnSocial(url, null);
        } else {
            Log.e(TAG, "Impossibile condividere questa storia, padre non trovato non presente");
        }
    }

    public void shareStory(String storytellerHash) {
        if (storytellerHash != null) {
            // The story URL uses the current page's menu id together with the storyteller hash.
            String url = SocialUrlMaker.makeStorytellerStoryUrl(this, movioPage.getMenuId(), storytellerHash);
            Log.i(TAG, "url:" + url);
            shareOnSocial(url, null);
        } else {
            Log.e(TAG, "Impossibile condividere questa storia, hash non presente");
        }
    }

    public void openDocument(MediaVO document) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            File f = new File(getFilesDir().getAbsolutePath() + File.separator + getString(it.evvobex.movio.greek_coins.R.string.content_main_folder) + File.separator + getString(it.evvobex.movio.greek_coins.R.string.assets_subdirectory_for_media) + document.getFileName());
            // Copied to the public Downloads folder for the viewer app; the MIME type is looked up
            // from the file extension and may be null for an unknown extension.
            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), document.getFileName());
            Utils.copyFile(f, tempFile);

            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(tempFile).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setDataAndType(Uri.fromFile(tempFile), mimetype);
            startActivityForResult(intent, SHARE_OR_OPEN_FILE_ID);
        } catch (Exception e) {
            e.getMessage();
            Log.e(TAG, "Can't open file: " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copy is deleted whatever the result code, once the share or the viewer returns.
        if (requestCode == SHARE_OR_OPEN_FILE_ID && tempFile != null && tempFile.exists()) {
            tempFile.delete();
            tempFile = null;
        }
    }

    public String resolveQRCode(String code) {
        return contentProxy.resolveQRCode(code);
    }
}
