/*
 * Shows the user's images in a vertical RecyclerView and drives the menus around them: an action
 * bar that switches between a browsing set (multi-select, search) and a selection set (select all,
 * deselect all, trash), plus a per-image popup for delete, rename, share and showing the file
 * path. The view model holds the loaded list and the current search text; the fragment passes it
 * trimmed queries, calls startLoading, and observes its LiveData for the list and for delete and
 * write requests. The binding exists only between onCreateView and onDestroyView, and the adapter
 * is built in onViewCreated, so menu and selection code must run after that. Deletion and saving
 * first go through MainActivity.requestPermission, and onPermissionGranted resumes them by request
 * code once a later grant arrives. While the list scrolls, back navigation and filtering are
 * deferred to a posted runnable.
 */
package com.pellania.zalvalia.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.ChildViews;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.MainActivity;

import databinding.FragmentMyImagesBinding;

import handlers.DeleteConfirmCallback;
import handlers.ObserverAdapter;

import media.DeleteImagesCoroutine;
import app.zalvalia.ui.ImageEntry;
import app.zalvalia.ui.SearchCollapseListener;
import app.zalvalia.ui.SearchExpandListener;
import app.zalvalia.ui.SearchQueryListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import listeners.ScrollListener;

import app.fragments.MyImagesObserver;
import app.fragments.MediaBaseFragment;
import app.fragments.ImagesAdapter;
import app.fragments.MyImagesLambda;
import app.fragments.MyImagesSaveCoroutine;
import app.fragments.MyImagesActionLambda;
import app.fragments.ShowOptionsMenuLambda;
import app.fragments.ImagesViewModel;
import app.fragments.ShowImagesLambda;
import app.fragments.MyImagesRunnable;

import callbacks.ResultCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.core.view.MenuKt;
import androidx.lifecycle.LifecycleOwnerKt;

import ui.dialog.RenameDialogFragment;

/**
 * Implements PopupMenu.OnMenuItemClickListener so onMenuItemClick can act on the one image whose
 * index the view model holds in selectedIndex.
 */
public final class MyImagesFragment extends MediaBaseFragment implements PopupMenu.OnMenuItemClickListener {
    public static final int COLUMN_COUNT = 0;

    /**
     * While true, navigateBack and applyFilter postpone their work.
     */
    public boolean scrolling;
    /**
     * Holds the root, the empty-list message and the RecyclerView; it is non-null only while the
     * view exists, and every read goes through checkNotNull, so any access outside that window
     * throws.
     */
    public FragmentMyImagesBinding binding;
    /**
     * Assigned in onViewCreated; every read before then throws
     * UninitializedPropertyAccessException, including the call to updateMenuState.
     */
    public ImagesAdapter adapter;
    /**
     * Stays null until onCreateOptionsMenu runs; findMenuItem and updateMenuState check for null,
     * so menu updates before then change nothing.
     */
    public Menu menu;
    public ImagesViewModel viewModel;
    /**
     * Latest raw search text, untrimmed; applyFilter reads it, so a filter run deferred by
     * scrolling still uses the newest text.
     */
    public String pendingQuery = "";

    public ActivityResultLauncher writeRequestLauncher;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives a
        // destroyed and re-created view and keeps the loaded list and search text across it.
        viewModel = (ImagesViewModel) new ViewModelProvider(this).get(ImagesViewModel.class);
        // The Activity Result API requires launchers to be registered before the fragment is
        // created, which is why this happens in onAttach instead of when a write request arrives.
        writeRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultCallback(5, this));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Stored so updateMenuState can later show and hide items by id.
        this.menu = menu;
        inflater.inflate(com.appure.zalvalia.R.menu.action_bar_my_images, menu);

        MenuItem searchItem = menu.findItem(com.appure.zalvalia.R.id.action_search);
        MainActivity mainActivity = getMainActivity();
        Intrinsics.checkNotNull(searchItem);
        View actionView = searchItem.getActionView();
        // A missing or different action view leaves the search item without the three listeners
        // below instead of failing on a cast.
        SearchView searchView = actionView instanceof SearchView ? (SearchView) actionView : null;
        MediaBaseFragment mediaFrag = mainActivity.findImageFragment(true);
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchQueryListener(mainActivity, mediaFrag));
            searchItem.setOnMenuItemClickListener(new SearchExpandListener(searchView));
            searchItem.setOnActionExpandListener(new SearchCollapseListener(searchView));
        }

        // Starts with nothing selected; this call reads the adapter, so it throws if onViewCreated
        // has not assigned it yet.
        updateMenuState(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        setHasOptionsMenu(true);
        View rootView = inflater.inflate(com.appure.zalvalia.R.layout.fragment_my_images, container, false);
        // i tracks which id is being looked up, so the exception at the end names the view that
        // was missing.
        int i = com.appure.zalvalia.R.id.no_items_message;
        TextView textView = (TextView) ChildViews.findById(com.appure.zalvalia.R.id.no_items_message, rootView);
        if (textView != null) {
            i = com.appure.zalvalia.R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ChildViews.findById(com.appure.zalvalia.R.id.recycler_view, rootView);
            if (recyclerView != null) {
                // The root view is cast to ConstraintLayout, so the layout's top element must be
                // one.
                binding = new FragmentMyImagesBinding((ConstraintLayout) rootView, textView, recyclerView);
                ConstraintLayout root = binding.root;
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        }
        // Reached when either required child is absent; getResourceName turns the id held in i
        // into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // From here on the binding is null. Code that reads it, such as the scrolling paths of
        // navigateBack and applyFilter, must not run afterwards.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        switch (item.getItemId()) {
            // Back is routed through navigateBack, so it first leaves selection mode or waits out
            // a scroll.
            case android.R.id.home -> navigateBack();
            case com.appure.zalvalia.R.id.action_select_all -> {
                ImagesAdapter imagesAdapter = adapter;
                if (imagesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Marks every entry and sets the count to the list size, so with 5 images
                // selectedCount becomes 5 and all 5 rows are redrawn.
                for (ImageEntry ie : imagesAdapter.getImageList()) {
                    ie.selected = true;
                }
                imagesAdapter.selectedCount = imagesAdapter.getImageList().size();
                int n = imagesAdapter.getImageList().size();
                imagesAdapter.notifyItemRangeChanged(0, n);
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Passing the full size makes updateMenuState show trash and deselect all instead
                // of select all.
                updateMenuState(adapter.getImageList().size());
            }
            case com.appure.zalvalia.R.id.action_deselect_all -> {
                ImagesAdapter imagesAdapter = adapter;
                if (imagesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Both clearSelection and updateMenuState(0) run, so the menu drops trash and
                // shows select all again.
                imagesAdapter.clearSelection();
                updateMenuState(0);
            }
            case com.appure.zalvalia.R.id.action_enable_multi_select -> {
                ImagesAdapter imagesAdapter = adapter;
                if (imagesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Enters selection mode with nothing chosen; notifyDataSetChanged redraws every
                // row, as any row may display differently in this mode.
                imagesAdapter.selectedCount = 0;
                imagesAdapter.selectionMode = true;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                updateMenuState(0);
            }
            case com.appure.zalvalia.R.id.action_trash -> {
                Integer titleRes = com.appure.zalvalia.R.string.delete_selected_images;
                // From Android 11 (API 30) the selection is split in two by mediaId; older
                // releases skip the split and ask for confirmation before every delete.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ImagesAdapter imagesAdapter2 = adapter;
                    if (imagesAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    Iterable selectedEntries = imagesAdapter2.getImageList();
                    Collection destination = new ArrayList();
                    // Collects the selected entries whose mediaId is not -1; this list is handed
                    // to ShowImagesLambda.
                    for (Object element : selectedEntries) {
                        ImageEntry imageEntry = (ImageEntry) element;
                        if (imageEntry.selected && imageEntry.mediaId != -1L) {
                            destination.add(element);
                        }
                    }
                    ImagesAdapter imagesAdapter3 = adapter;
                    if (imagesAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    Iterable unsavedEntries = imagesAdapter3.getImageList();
                    Collection destination2 = new ArrayList();
                    for (Object element2 : unsavedEntries) {
                        // This pass takes the selected entries with mediaId -1.
                        if (((ImageEntry) element2).selected && ((ImageEntry) element2).mediaId == -1L) {
                            destination2.add(element2);
                        }
                    }
                    ShowImagesLambda runAfterDelete = new ShowImagesLambda(destination, 1, this);
                    // With no selected entry at -1 the runnable runs at once with no dialog;
                    // otherwise a confirmation dialog gets both lists and the runnable.
                    if (destination2.isEmpty()) {
                        runAfterDelete.invoke();
                    } else {
                        MainActivity mainActivity = getMainActivity();
                        ViewHelpers.showConfirmDialog(mainActivity, null, titleRes, 0, 0, new DeleteConfirmCallback(destination2, this, runAfterDelete, 1), 221);
                    }
                } else {
                    MainActivity mainActivity2 = getMainActivity();
                    MyImagesLambda runAfterDelete2 = new MyImagesLambda(this, 0);
                    ViewHelpers.showConfirmDialog(mainActivity2, null, titleRes, 0, 0, runAfterDelete2, 221);
                }
            }
        }
        // Returning true for every id, matched or not, reports each item as handled here.
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        FragmentMyImagesBinding fragmentMyImagesBinding = binding;
        Intrinsics.checkNotNull(fragmentMyImagesBinding);
        // The scroll listener is added first; it receives this fragment, which carries the
        // scrolling flag that navigateBack and applyFilter read.
        fragmentMyImagesBinding.recyclerView.addOnScrollListener(new ScrollListener(1, this));

        FragmentMyImagesBinding fragmentMyImagesBinding2 = binding;
        Intrinsics.checkNotNull(fragmentMyImagesBinding2);
        RecyclerView recyclerView = fragmentMyImagesBinding2.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        // The adapter must exist before setAdapter below and before updateMenuState, which reads
        // it.
        adapter = new ImagesAdapter(this, recyclerView);

        FragmentMyImagesBinding fragmentMyImagesBinding3 = binding;
        Intrinsics.checkNotNull(fragmentMyImagesBinding3);
        RecyclerView setupRecyclerView = fragmentMyImagesBinding3.recyclerView;
        ImagesAdapter imagesAdapter = adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        setupRecyclerView.setAdapter(imagesAdapter);

        FragmentMyImagesBinding fragmentMyImagesBinding4 = binding;
        Intrinsics.checkNotNull(fragmentMyImagesBinding4);
        RecyclerView layoutRecyclerView = fragmentMyImagesBinding4.recyclerView;
        getMainActivity();
        layoutRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));

        ImagesAdapter imagesAdapter2 = adapter;
        if (imagesAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The adapter reports row clicks, selection changes and more-options taps through these
        // three callbacks into this fragment.
        imagesAdapter2.clickCallback = new MyImagesActionLambda(this, 0);
        imagesAdapter2.selectionCallback = new MyImagesActionLambda(this, 1);
        imagesAdapter2.showMoreCallback = new ShowOptionsMenuLambda(this);
        updateMenuState(0);

        // A new view starts with an empty query, so any leftover filter in the view model is
        // cleared further down.
        pendingQuery = "";
        MainActivity mainActivity = getMainActivity();
        // The wait indicator is shown before observation starts.
        MainActivity.showPleaseWait(mainActivity);

        MyImagesObserver observer = new MyImagesObserver(this);
        ImagesViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // LiveData is created and loading started only on the first view of this fragment; a
        // re-created view reuses the view model's existing data.
        if (viewModel.imagesLiveData == null) {
            viewModel.imagesLiveData = new MutableLiveData();
            viewModel.startLoading();
        }
        LiveData imagesLiveData = viewModel.imagesLiveData;
        Intrinsics.checkNotNull(imagesLiveData);
        // Tied to the view lifecycle owner, the observer is removed when the view is destroyed, so
        // it never touches a null binding.
        imagesLiveData.observe(getViewLifecycleOwner(), observer);

        // A search text kept from an earlier view would disagree with the empty pendingQuery set
        // above, so it is cleared and the list reloaded unfiltered.
        if (viewModel.searchText.length() > 0 && !Intrinsics.areEqual("", viewModel.searchText)) {
            viewModel.searchText = "";
            viewModel.startLoading();
        }

        // Delete and write requests raised by the view model come back here through
        // ObserverAdapter, also bound to the view lifecycle.
        viewModel.deleteRequestLiveData.observe(getViewLifecycleOwner(), new ObserverAdapter(3, new MyImagesActionLambda(this, 2)));
        viewModel.writeRequestLiveData.observe(getViewLifecycleOwner(), new ObserverAdapter(3, new MyImagesActionLambda(this, 3)));
    }

    @Override
    public final void navigateBack() {
        // While scrolling, the scroll is stopped and MyImagesRunnable is posted to the
        // RecyclerView's queue, so its work runs on a later pass of the main thread.
        if (scrolling) {
            FragmentMyImagesBinding fragmentMyImagesBinding = binding;
            Intrinsics.checkNotNull(fragmentMyImagesBinding);
            fragmentMyImagesBinding.recyclerView.stopScroll();
            FragmentMyImagesBinding fragmentMyImagesBinding2 = binding;
            Intrinsics.checkNotNull(fragmentMyImagesBinding2);
            fragmentMyImagesBinding2.recyclerView.post(new MyImagesRunnable(this, 0));
        } else {
            ImagesAdapter imagesAdapter = adapter;
            if (imagesAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // In selection mode back only leaves that mode; a second back then reaches the base
            // class navigation.
            if (imagesAdapter.selectionMode) {
                exitSelectionMode();
            } else {
                super.navigateBack();
            }
        }
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        // Codes 10 and 20 match the codes passed to requestPermission in checkDeletePermission and
        // saveImage; any other code is ignored.
        if (requestCode == 10) {
            checkDeletePermission();
        } else if (requestCode == 20) {
            ImagesViewModel imagesViewModel = viewModel;
            if (imagesViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            // The retried save takes the name from the view model's searchQuery field and the
            // entry from selectedImage; checkNotNull throws if either is null.
            String string = imagesViewModel.searchQuery;
            Intrinsics.checkNotNull(string);
            ImagesViewModel imagesViewModel2 = viewModel;
            if (imagesViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }
            ImageEntry entry = imagesViewModel2.selectedImage;
            Intrinsics.checkNotNull(entry);
            saveImage(string, entry);
        }
    }

    @Override
    public final void onQueryChanged(String newQuery) {
        Intrinsics.checkNotNullParameter(newQuery, "newText");

        // The text is stored before filtering, so a run deferred by scrolling later picks up this
        // value.
        pendingQuery = newQuery;
        applyFilter();
    }

    public final void checkDeletePermission() {
        MainActivity mainActivity = getMainActivity();
        // READ_MEDIA_IMAGES exists only from API 33, so older releases ask for
        // WRITE_EXTERNAL_STORAGE. Deletion starts here only when the grant is already in place.
        // Code 10 is the value onPermissionGranted matches to call this method again.
        boolean permissionGranted = mainActivity.requestPermission(10, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permissionGranted) {
            // Without the grant nothing is deleted now; the grant later reaches
            // onPermissionGranted with code 10, which calls back into this method.
            deleteSelected();
        }
    }

    public final void deleteSelected() {
        MainActivity mainActivity = getMainActivity();
        ImagesAdapter imagesAdapter = adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Iterable items = imagesAdapter.getImageList();
        boolean savedImage = false;
        Collection collection = new ArrayList();
        // Every selected entry goes into the list, and savedImage becomes true when at least one
        // of them has mediaId -1.
        for (Object o : items) {
            ImageEntry ie = (ImageEntry) o;
            if (ie.selected) {
                collection.add(o);
                if (ie.mediaId == -1L) {
                    savedImage = true;
                }
            }
        }
        ArrayList arrayList = (ArrayList) collection;
        MainActivity.showPleaseWait(mainActivity);
        // Launched on the activity's lifecycleScope, so the delete keeps running if this
        // fragment's view goes away and is cancelled only with the activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteImagesCoroutine(mainActivity, savedImage, arrayList));
        ImagesAdapter imagesAdapter2 = adapter;
        if (imagesAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Only the count is reset here; entry flags and selectionMode stay as they were.
        imagesAdapter2.selectedCount = 0;
        updateMenuState(0);
    }

    public final void exitSelectionMode() {
        ImagesAdapter imagesAdapter = adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Clears both the count and the mode before clearSelection, so updateMenuState then shows
        // the browsing items and the My Images title.
        imagesAdapter.selectedCount = 0;
        imagesAdapter.selectionMode = false;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        imagesAdapter.clearSelection();
        updateMenuState(0);
    }

    public final MenuItem findMenuItem(int id) {
        Menu tempMenu = menu;
        // Returns null before onCreateOptionsMenu has stored a menu, and also for ids the menu
        // lacks.
        return tempMenu != null ? tempMenu.findItem(id) : null;
    }

    public final void applyFilter() {
        // Same deferral as in navigateBack while the list scrolls.
        if (scrolling) {
            FragmentMyImagesBinding fragmentMyImagesBinding = binding;
            Intrinsics.checkNotNull(fragmentMyImagesBinding);
            fragmentMyImagesBinding.recyclerView.stopScroll();
            FragmentMyImagesBinding fragmentMyImagesBinding2 = binding;
            Intrinsics.checkNotNull(fragmentMyImagesBinding2);
            fragmentMyImagesBinding2.recyclerView.post(new MyImagesRunnable(this, 1));
            return;
        }
        // Trim spaces and control characters from both ends of the query
        String query = pendingQuery;
        // Trims from both ends every char at or below a space. For "  cat \n", i moves from 0 to
        // 2, endIndex moves from 6 to 4, and the result is subSequence(2, 5), which is "cat".
        int i = 0;
        int endIndex = query.length() - 1;
        boolean found = false;
        // For an empty or all-blank query, i passes endIndex and the loop ends; for "   " that is
        // i 3 and endIndex 2, which yields the empty string.
        while (i <= endIndex) {
            // found switches the loop from scanning the start to scanning the end, so one loop
            // handles both sides.
            char current = query.charAt(found ? endIndex : i);
            boolean isLimit = current <= ' ';
            if (found) {
                if (!isLimit) {
                    break;
                } else {
                    endIndex--;
                }
            } else if (isLimit) {
                i++;
            } else {
                found = true;
            }
        }
        String trimmedQuery = query.subSequence(i, endIndex + 1).toString();

        ImagesViewModel imagesViewModel = viewModel;
        if (imagesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        Intrinsics.checkNotNullParameter(trimmedQuery, "filter");
        // An unchanged filter returns before the wait indicator appears, so typing only spaces
        // around the same text triggers no reload.
        if (Intrinsics.areEqual(trimmedQuery, imagesViewModel.searchText)) {
            return;
        }

        MainActivity mainActivity = getMainActivity();
        MainActivity.showPleaseWait(mainActivity);

        ImagesViewModel imagesViewModel2 = viewModel;
        if (imagesViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        if (Intrinsics.areEqual(trimmedQuery, imagesViewModel2.searchText)) {
            return;
        }

        // The new text is stored before startLoading, which is where the view model can read it
        // for the reload.
        imagesViewModel2.searchText = trimmedQuery;
        imagesViewModel2.startLoading();
    }

    public final void saveImage(String newName, ImageEntry entry) {
        MainActivity mainActivity = getMainActivity();
        // Same permission choice as for deletion. Code 20 is the value onPermissionGranted matches to
        // retry with the name and entry stored in the view model.
        boolean isGranted = mainActivity.requestPermission(20, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE");

        if (isGranted) {
            // The save coroutine runs on the activity's lifecycleScope with the name and entry
            // passed here.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getMainActivity()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyImagesSaveCoroutine(this, newName, entry));
        }
    }

    public final void updateMenuState(int selectedCount) {
        Menu menu = this.menu;
        if (menu != null) {
            // Every item is hidden first; the branches below then show only the ones that fit the
            // current state.
            for (Iterator iterator = MenuKt.getChildren(menu).iterator(); iterator.hasNext();) {
                MenuItem item = (MenuItem) iterator.next();
                item.setVisible(false);
            }
        }
        ImagesAdapter imagesAdapter = adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (imagesAdapter.selectionMode) {
            // The title uses the adapter's own selectedCount, while the menu choice below uses the
            // argument, so callers pass the count they have just set.
            String title = getString(com.appure.zalvalia.R.string.selected_wildcard, imagesAdapter.selectedCount);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            getMainActivity().setTitle(title);

            // An empty list ends selection mode; exitSelectionMode calls this method again with
            // selectionMode false, so the browsing menu is shown.
            if (imagesAdapter.getImageList().isEmpty()) {
                exitSelectionMode();
            } else {
                // With 5 images: an argument of 5 shows trash and deselect all, 3 shows trash and
                // select all, and 0 shows only select all.
                if (selectedCount <= 0 || selectedCount != imagesAdapter.getImageList().size()) {
                    if (selectedCount > 0) {
                        MenuItem trashItem = findMenuItem(com.appure.zalvalia.R.id.action_trash);
                        if (trashItem != null) {
                            trashItem.setVisible(true);
                        }
                        MenuItem selectAllItem = findMenuItem(com.appure.zalvalia.R.id.action_select_all);
                        if (selectAllItem != null) {
                            selectAllItem.setVisible(true);
                        }
                    } else {
                        MenuItem selectAllItem = findMenuItem(com.appure.zalvalia.R.id.action_select_all);
                        if (selectAllItem != null) {
                            selectAllItem.setVisible(true);
                        }
                    }
                } else {
                    MenuItem trashItem = findMenuItem(com.appure.zalvalia.R.id.action_trash);
                    if (trashItem != null) {
                        trashItem.setVisible(true);
                    }
                    MenuItem deselectAllItem = findMenuItem(com.appure.zalvalia.R.id.action_deselect_all);
                    if (deselectAllItem != null) {
                        deselectAllItem.setVisible(true);
                    }
                }
            }
        } else {
            // Multi-select and search appear only when there is at least one image.
            boolean hasItems = !imagesAdapter.getImageList().isEmpty();

            MenuItem multiSelectItem = findMenuItem(com.appure.zalvalia.R.id.action_enable_multi_select);
            if (multiSelectItem != null) {
                multiSelectItem.setVisible(hasItems);
            }

            MenuItem searchItem = findMenuItem(com.appure.zalvalia.R.id.action_search);
            if (searchItem != null) {
                searchItem.setVisible(hasItems);
            }

            getMainActivity().setTitle(com.appure.zalvalia.R.string.my_images);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        ImagesAdapter imagesAdapter = adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The list is read once; the rename, share and route cases index it with the view model's
        // selectedIndex, and List.get throws if that index is out of range.
        List imageList = imagesAdapter.getImageList();
        switch (item.getItemId()) {
            case com.appure.zalvalia.R.id.action_delete_image -> {
                // From Android 11 the single image's URI goes to requestDelete; the result comes
                // back through deleteRequestLiveData, observed in onViewCreated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ImagesAdapter imagesAdapter2 = adapter;
                    if (imagesAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    ImagesViewModel imagesViewModel = viewModel;
                    if (imagesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    Uri uri = imagesAdapter2.getImageAt(imagesViewModel.selectedIndex).getMediaUri();
                    ImagesViewModel imagesViewModel2 = viewModel;
                    if (imagesViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    ArrayList uriList = new ArrayList(1);
                    uriList.add(uri);
                    imagesViewModel2.requestDelete(uriList);
                } else {
                    ImagesAdapter imagesAdapter3 = adapter;
                    if (imagesAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    ImagesViewModel imagesViewModel3 = viewModel;
                    if (imagesViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    String displayName = imagesAdapter3.getImageAt(imagesViewModel3.selectedIndex).displayName;
                    // Older releases instead ask a yes/no question that includes the image's
                    // display name, with MyImagesLambda(this, 1) as the dialog callback.
                    String question = getString(com.appure.zalvalia.R.string.delete_wildcard, displayName);
                    Intrinsics.checkNotNullExpressionValue(question, "getString(...)");

                    MainActivity mainActivity = getMainActivity();
                    MyImagesLambda actionCallback = new MyImagesLambda(this, 1);
                    String negativeText = mainActivity.getString(com.appure.zalvalia.R.string.yes);
                    Intrinsics.checkNotNullExpressionValue(negativeText, "getString(...)");
                    String neutralText = mainActivity.getString(com.appure.zalvalia.R.string.no);
                    Intrinsics.checkNotNullExpressionValue(neutralText, "getString(...)");

                    ViewHelpers.showDialog(mainActivity, null, question, negativeText, neutralText, true, actionCallback, null, null);
                }
            }
            case com.appure.zalvalia.R.id.action_rename_image -> {
                ImagesViewModel imagesViewModel4 = viewModel;
                if (imagesViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                ImageEntry entry = (ImageEntry) imageList.get(imagesViewModel4.selectedIndex);
                String initialFileName = entry.displayName;
                RenameDialogFragment renameDialogFragment = new RenameDialogFragment();
                Intrinsics.checkNotNullParameter(initialFileName, "defaultName");
                // The dialog opens with the current display name, and the new name goes to
                // MyImagesActionLambda(this, 4).
                renameDialogFragment.initialName = initialFileName;
                renameDialogFragment.listener = new MyImagesActionLambda(this, 4);
                // The tag "RenameImage" identifies the dialog in the activity's fragment manager.
                renameDialogFragment.show(getMainActivity().getSupportFragmentManager(), "RenameImage");
            }
            case com.appure.zalvalia.R.id.action_share_image -> {
                MainActivity mainActivity2 = getMainActivity();
                ImagesViewModel imagesViewModel5 = viewModel;
                if (imagesViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                mainActivity2.shareImage((ImageEntry) imageList.get(imagesViewModel5.selectedIndex));
            }
            case com.appure.zalvalia.R.id.action_see_route -> {
                ImagesViewModel imagesViewModel6 = viewModel;
                if (imagesViewModel6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                ImageEntry entry2 = (ImageEntry) imageList.get(imagesViewModel6.selectedIndex);
                String filePath = entry2.filePath;
                // The dialog shows the entry's filePath as its message.
                ViewHelpers.showInfoDialog(getMainActivity(), null, filePath, null);
            }
        }
        return true;
    }
}
