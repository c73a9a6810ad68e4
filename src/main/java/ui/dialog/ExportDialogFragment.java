/*
 * Export settings dialog holding a file name, image format and pixel size, plus an exporter
 * callback. Callers set the fields before the view is created. onViewCreated fills the views,
 * attaches a DimensionTextWatcher to each size field and routes clicks to ResizeClickListener;
 * with no exporter it instead dismisses itself through ExportDismissCoroutine. settingUp keeps
 * ratio syncing off until onViewStateRestored, and validateField turns a size field's text into an
 * error message or null.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import com.appure.zalvalia.databinding.DiagExportBinding;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import bindings.ChildViews;

public final class ExportDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG;
    public String fileName;
    /**
     * The no-arg constructor leaves this null, so a fragment rebuilt by the system without a
     * caller setting it again dismisses itself in onViewCreated.
     */
    public Function4<String, String, Integer, Integer, Unit> exporter;
    public DiagExportBinding binding;
    /**
     * Original width over original height, recomputed in onViewCreated; DimensionTextWatcher
     * divides by it to get the height and multiplies by it to get the width.
     */
    public float scale;
    public String heightError;
    public String widthError;
    /**
     * While this is true, DimensionTextWatcher does no ratio syncing.
     */
    public boolean settingUp;
    public boolean keepRatio;
    public int originalHeight;
    public int originalWidth;
    /**
     * Only the exact string jpg selects spinner position 0; any other value, the default png
     * included, selects 1.
     */
    public String format;
    public int height;
    public int width;

    /**
     * Defaults are png at 1000x1000 with the ratio locked. settingUp stays true until onViewStateRestored runs.
     */
    public ExportDialogFragment() {
        this.format = "png";
        this.width = 1000;
        this.height = 1000;
        this.originalWidth = 1000;
        this.originalHeight = 1000;
        this.widthError = "";
        this.heightError = "";
        this.scale = 1.0f;
        this.keepRatio = true;
        this.settingUp = true;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View view = layoutInflater.inflate(R.layout.diag_export, viewGroup, false);
        // id follows the lookup in progress, so a null result makes the exception below name that
        // view's resource.
        int id = R.id.cancel;
        final ImageButton imageButton = (ImageButton) ChildViews.findById(R.id.cancel, view);
        if (imageButton != null) {
            id = R.id.format_spinner;
            final Spinner spinner = (Spinner) ChildViews.findById(R.id.format_spinner, view);
            if (spinner != null) {
                id = R.id.height;
                final EditText editText2 = (EditText) ChildViews.findById(R.id.height, view);
                if (editText2 != null) {
                    id = R.id.keep_ratio;
                    final ImageButton imageButton2 = (ImageButton) ChildViews.findById(R.id.keep_ratio, view);
                    if (imageButton2 != null) {
                        // The root is cast to ConstraintLayout and fills two binding slots;
                        // another root type throws ClassCastException.
                        final ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        id = R.id.ok;
                        final ImageButton imageButton3 = (ImageButton) ChildViews.findById(R.id.ok, view);
                        if (imageButton3 != null) {
                            id = R.id.original_size;
                            final CheckBox checkBox = (CheckBox) ChildViews.findById(R.id.original_size, view);
                            if (checkBox != null) {
                                id = R.id.original_size_help;
                                final ImageButton imageButton4 = (ImageButton) ChildViews.findById(R.id.original_size_help, view);
                                if (imageButton4 != null) {
                                    id = R.id.title;
                                    final EditText editText = (EditText) ChildViews.findById(R.id.title, view);
                                    if (editText != null) {
                                        id = R.id.width;
                                        final EditText editText3 = (EditText) ChildViews.findById(R.id.width, view);
                                        if (editText3 != null) {
                                            this.binding = new DiagExportBinding(constraintLayout, imageButton, spinner, editText2, imageButton2, constraintLayout, imageButton3, checkBox, imageButton4, editText, editText3);
                                            final ConstraintLayout root = this.binding.root;
                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        final StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(resourceName);
        final NullPointerException ex = new NullPointerException(sb.toString());
        throw ex;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.exporter == null) {
            // launchWhenStarted holds the dismiss until the lifecycle reaches STARTED; the early
            // return leaves the views and listeners unset.
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new ExportDismissCoroutine(this, null));
            return;
        }
        // Float division: an originalWidth of 1920 and an originalHeight of 1080 give about 1.778.
        // An originalHeight of 0 yields Infinity, or NaN if both are 0, rather than an exception.
        this.scale = (float) this.originalWidth / this.originalHeight;
        final DiagExportBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        (binding.formatSpinner).setSelection((!Intrinsics.areEqual(this.format, "jpg")) ? 1 : 0);
        // A name set by the caller is kept; otherwise the name becomes the image string, an
        // underscore and a random number from 0 to 999999.
        if (this.fileName == null) {
            final String string = this.requireContext().getResources().getString(R.string.image);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.fileName = string + "_" + new Random().nextInt(1000000);
        }
        final DiagExportBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        (binding2.title).setText((CharSequence)this.fileName);
        // The initial texts are set before the watchers are attached, so these setText calls never
        // reach DimensionTextWatcher.
        final DiagExportBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        (binding3.width).setText((CharSequence)String.valueOf(this.width));
        final DiagExportBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        (binding4.height).setText((CharSequence)String.valueOf(this.height));
        final DiagExportBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        (binding5.width).addTextChangedListener(new DimensionTextWatcher(0, this));
        final DiagExportBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        (binding6.height).addTextChangedListener(new DimensionTextWatcher(1, this));
        final DiagExportBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        (binding7.formatSpinner).setOnItemSelectedListener(new SpinnerItemSelectedListener());
        // One mode-0 listener serves cancel, ok, keep-ratio and the help button; the original-size
        // checkbox gets a separate mode-1 listener.
        final ResizeClickListener resizeClickListener = new ResizeClickListener(this, 0);
        final DiagExportBinding binding8 = this.binding;
        Intrinsics.checkNotNull(binding8);
        (binding8.cancel).setOnClickListener(resizeClickListener);
        final DiagExportBinding binding9 = this.binding;
        Intrinsics.checkNotNull(binding9);
        (binding9.ok).setOnClickListener(resizeClickListener);
        final DiagExportBinding binding10 = this.binding;
        Intrinsics.checkNotNull(binding10);
        (binding10.keepRatio).setOnClickListener(resizeClickListener);
        final DiagExportBinding binding11 = this.binding;
        Intrinsics.checkNotNull(binding11);
        (binding11.originalSizeHelp).setOnClickListener(resizeClickListener);
        final DiagExportBinding binding12 = this.binding;
        Intrinsics.checkNotNull(binding12);
        (binding12.originalSize).setOnClickListener(new ResizeClickListener(this, 1));
        // Without a dialog, window stays null and checkNotNull throws, so the fragment must be
        // shown as a dialog.
        final Dialog s0 = this.getDialog();
        Window window;
        if (s0 != null) {
            window = s0.getWindow();
        } else {
            window = null;
        }
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }

    @Override
    public final void onViewStateRestored(final Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Cleared only after super.onViewStateRestored, so text restored during it does not trigger ratio sync.
        this.settingUp = false;
    }

    /**
     * Returns null for an acceptable value, and otherwise a message. Empty text, unparsable text,
     * zero or negative values, and values above max each get their own message; e.g. with max
     * 4096, 5000 gives the cannot-be-greater message filled with 4096.
     */
    public final String validateField(final EditText editText, final int max) {
        final String string = editText.getText().toString();
        // Checked before parsing so that empty text gets its own message rather than the
        // invalid-number one.
        if (string.length() == 0) {
            return this.getString(R.string.empty_field);
        }
        try {
            // parseInt accepts a leading sign, so -5 parses and gets the greater-than-zero
            // message.
            final int value = Integer.parseInt(string);
            if (value <= 0) {
                return this.getString(R.string.must_be_greater_than_zero);
            }
            if (value > max) {
                return this.getResources().getString(R.string.cannot_be_gt_wildcard, new Object[]{max});
            }
            return null;
        } catch (Exception ex) {
            return this.getString(R.string.invalid_number);
        }
    }

    static {
        DEFAULT_ARG = 0;
    }
}
