/*
 * Packs two unrelated actions into one Kotlin no-argument function whose captured objects are
 * typed only as Object. invoke calls run for every kind. Kind 0 clears the main fragment's current
 * render and loads a new image from a path. The other kind turns a list of images into a media
 * store delete request.
 */
package app.fragments;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appure.zalvalia.databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.ui.fragments.MainFragment;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;
import com.pellania.zalvalia.vac.RenderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.zalvalia.ui.ImageEntry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * kind 0 expects first to be a MainFragment and second a path string. Any other value expects
 * first to be a list of ImageEntry and second a MyImagesFragment.
 */
public final class ShowImagesLambda extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ShowImagesLambda(Object obj, int kind, Object obj2) {
        super(0);
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    public final void run() {
        Object obj = this.first;
        int which = this.kind;
        Object obj2 = this.second;
        switch (which) {
            case 0:
                // The casts follow kind, so passing the objects in the other order throws
                // ClassCastException.
                MainFragment mainFragment = (MainFragment) obj;
                FragmentHomeBinding binding = mainFragment.binding;
                Intrinsics.checkNotNull(binding);
                RenderView renderView = binding.renderView;
                Intrinsics.checkNotNullExpressionValue(renderView, "renderView");
                // The render view and bottom buttons are hidden and the old image is cleared
                // before loadImage is called.
                ViewHelpers.hide(renderView);
                FragmentHomeBinding binding2 = mainFragment.binding;
                Intrinsics.checkNotNull(binding2);
                ConstraintLayout constraintLayout = binding2.bottomButtons;
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "bottomButtons");
                ViewHelpers.hide(constraintLayout);
                mainFragment.clearImage(false);
                PickerProgressViewModel pickerProgressViewModel = mainFragment.viewModel;
                if (pickerProgressViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // The count goes to 0 here, whereas MainFragmentLambda kind 2 sets it to 2.
                pickerProgressViewModel.setCount(0);
                // rubberDisabled is set on the activity before loading starts.
                mainFragment.getMainActivity().rubberDisabled = true;
                mainFragment.loadImage((String) obj2);
                return;
            default:
                List list = (List) obj;
                // An empty list does nothing: there is no view model lookup and no delete request.
                if (!list.isEmpty()) {
                    MyImagesFragment myImagesFragment = (MyImagesFragment) obj2;
                    ImagesViewModel imagesViewModel = myImagesFragment.viewModel;
                    if (imagesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // Sized to the list so every URI fits without the list growing. The entry
                    // order is kept.
                    ArrayList arrayList = new ArrayList(list.size());
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((ImageEntry) it.next()).getMediaUri());
                    }
                    // requestDelete posts the IntentSender through deleteRequestLiveData instead
                    // of launching it here.
                    imagesViewModel.requestDelete(arrayList);
                    return;
                }
                return;
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                run();
                return unit;
            default:
                run();
                return unit;
        }
    }
}
