/*
 * Single-argument callback whose behaviour is picked by mode. Mode 0 handles an image-load result,
 * 1 a menu/layout refresh, 2 an export URI, and any other mode a radius value. Every branch reads
 * or writes the fragment, its MainActivity and the static ImageEditorViewModel state, and returns
 * Unit.
 */
package app.fragments;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.appure.zalvalia.R;
import com.appure.zalvalia.databinding.FragmentHomeBinding;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.ui.fragments.MainFragment;
import com.pellania.zalvalia.vac.RenderView;

import app.zalvalia.ui.ImageEditorViewModel;
import app.render.BlurShadowRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MainFragmentCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Sets the type invoke expects: 0 a Boolean, 1 an Integer or null, 2 a Uri or null, anything
     * else a Number. A value of the wrong type fails the cast with ClassCastException.
     */
    public final int mode;
    public final MainFragment fragment;

    public MainFragmentCallback(MainFragment fragment, int i) {
        super(1);
        mode = i;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        int mode = this.mode;
        MainFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // Unboxing a null here throws NullPointerException.
                boolean loaded = ((Boolean) obj).booleanValue();
                int initialState = MainFragment.INITIAL_STATE;
                // The please-wait indicator is hidden on both success and failure.
                fragment.getMainActivity().hidePleaseWait();
                if (loaded) {
                    int width = ImageEditorViewModel.currentImage.getWidth();
                    int height = ImageEditorViewModel.currentImage.getHeight();
                    // The bounds cover the whole image, so a 1200x800 image gives (0, 0, 1200,
                    // 800).
                    fragment.getMainActivity().getViewModel().imageBounds.set(0.0f, 0.0f, width, height);
                    // The renderer gets no overlay bitmap, unlike the restore path in
                    // RestoreSession, which passes the saved framebuffer.
                    fragment.getMainActivity().getViewModel().canvas = new BlurShadowRenderer(ImageEditorViewModel.currentImage, null);
                    FragmentHomeBinding binding = fragment.binding;
                    RenderView renderView = binding.renderView;
                    ViewHelpers.show(renderView);
                    // The view is made visible and redrawn, and then fitted to the center for the
                    // new image.
                    fragment.binding.renderView.invalidate();
                    fragment.binding.renderView.fitToCenter();
                    PickerProgressViewModel vm = fragment.viewModel;
                    vm.setCount(1);
                } else {
                    // On failure the render view is hidden, so no stale image stays on screen, and
                    // a long toast is shown near the top.
                    RenderView renderView2 = fragment.binding.renderView;
                    ViewHelpers.hide(renderView2);
                    Context context = fragment.getMainActivity();
                    String string = context.getString(R.string.couldnt_load_image);
                    Toast makeText = Toast.makeText(context, string, Toast.LENGTH_LONG);
                    // 48 is Gravity.TOP. The vertical offset comes from ViewHelpers.dpToPx(context, 56).
                    makeText.setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(context, 56));
                    makeText.show();
                }
                return Unit.INSTANCE;
            case 1:
                Integer num = (Integer) obj;
                int stateOnUpdate = MainFragment.INITIAL_STATE;
                fragment.updateMenuItems();
                fragment.updateLayout();
                // The interstitial is tried only for the value 1; null and any other number just
                // refresh the menu and layout.
                if (num != null && num.intValue() == 1) {
                    fragment.getMainActivity().maybeShowInterstitial();
                }
                return Unit.INSTANCE;
            case 2:
                Uri uri = (Uri) obj;
                if (uri != null) {
                    // A non-null URI is saved as the last export, clears firstLaunch and opens the
                    // drawing screen; a null URI goes to the image list instead.
                    ViewHelpers.saveLastExport(fragment.getMainActivity(), uri.toString());
                    fragment.getMainActivity().firstLaunch = false;
                    fragment.navigateTo(R.id.destination_drawing);
                } else {
                    int stateOnMissingUri = MainFragment.INITIAL_STATE;
                    fragment.navigateTo(R.id.destination_my_images);
                }
                return Unit.INSTANCE;
            default:
                // The float is cut toward zero, so 12.7 becomes 12.
                int radius = (int) ((Number) obj).floatValue();
                int stateOnScale = MainFragment.INITIAL_STATE;
                // In extended range the value is stored as pixelRadius and offset by 1000 before
                // applyScale, so 12 is sent as 1012; otherwise it is stored as blurRadius and sent
                // unchanged.
                if (ImageEditorViewModel.extendedRange) {
                    fragment.getMainActivity().pixelRadius = radius;
                    radius += 1000;
                } else {
                    fragment.getMainActivity().blurRadius = radius;
                }
                fragment.applyScale(radius);
                return Unit.INSTANCE;
        }
    }
}
