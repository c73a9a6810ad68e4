/*
 * Reacts to each image list that QueryImagesCoroutine posts through
 * ImagesViewModel.imagesLiveData. It first settles the adapter's selection mode, then hands the
 * new list to the adapter's differ and hides the wait screen. After that it picks the empty-state
 * text according to whether search is open. It ends every update with updateMenuState(0).
 */
package app.fragments;

import android.view.Menu;
import android.widget.TextView;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import databinding.FragmentMyImagesBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

// Submits the loaded images to the adapter and toggles the empty-list message
public final class MyImagesObserver implements androidx.lifecycle.Observer {
    public final MyImagesFragment fragment;

    public MyImagesObserver(MyImagesFragment myImagesFragment) {
        this.fragment = myImagesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int columnCount = MyImagesFragment.COLUMN_COUNT;
        MyImagesFragment myImagesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(myImagesFragment, "this$0");
        // The value must be an ArrayList. Another type fails with ClassCastException, and null
        // fails the parameter check.
        ArrayList arrayList = (ArrayList) obj;
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        ImagesAdapter imagesAdapter = myImagesFragment.adapter;
        if (imagesAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Selection is reset before the new list is submitted. An empty list leaves selection mode
        // with a count of 0, while a non-empty one goes through clearSelection.
        if (imagesAdapter.selectionMode) {
            if (arrayList.isEmpty()) {
                ImagesAdapter imagesAdapter2 = myImagesFragment.adapter;
                if (imagesAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                imagesAdapter2.selectedCount = 0;
                imagesAdapter2.selectionMode = false;
            } else {
                ImagesAdapter imagesAdapter3 = myImagesFragment.adapter;
                if (imagesAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                imagesAdapter3.clearSelection();
            }
        }
        ImagesAdapter imagesAdapter4 = myImagesFragment.adapter;
        if (imagesAdapter4 != null) {
            // The differ receives the same ArrayList instance that was posted.
            imagesAdapter4.getDiffer().submitList(arrayList);
            myImagesFragment.getMainActivity().hidePleaseWait();
            // obj and arrayList are the same list, so this is simply an emptiness check on it.
            if (((ArrayList) obj).size() == 0) {
                FragmentMyImagesBinding binding = myImagesFragment.binding;
                Intrinsics.checkNotNull(binding);
                TextView textView = binding.noItemsMessage;
                Intrinsics.checkNotNullExpressionValue(textView, "noItemsMessage");
                ViewHelpers.show(textView);
                myImagesFragment.getMainActivity();
                Menu menu = myImagesFragment.menu;
                // With no menu, the search view counts as closed.
                boolean isActionViewExpanded = menu != null ? menu.findItem(R.id.action_search).isActionViewExpanded() : false;
                // Example: an empty list while the search view is expanded shows no_results_found.
                // With search closed or no menu, it shows no_images_yet.
                int messageRes = R.string.no_images_yet;
                if (isActionViewExpanded) {
                    messageRes = R.string.no_results_found;
                }
                FragmentMyImagesBinding binding2 = myImagesFragment.binding;
                Intrinsics.checkNotNull(binding2);
                binding2.noItemsMessage.setText(messageRes);
            } else {
                FragmentMyImagesBinding binding3 = myImagesFragment.binding;
                Intrinsics.checkNotNull(binding3);
                TextView textView2 = binding3.noItemsMessage;
                Intrinsics.checkNotNullExpressionValue(textView2, "noItemsMessage");
                ViewHelpers.hide(textView2);
            }
            // Called on every update, empty or not, once the message has been set.
            myImagesFragment.updateMenuState(0);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
