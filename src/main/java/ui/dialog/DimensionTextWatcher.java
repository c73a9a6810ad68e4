/*
 * Keeps the export dialog's width and height fields in proportion while one of them is edited.
 * onTextChanged parses the edited field, converts it through the fragment's scale and writes the
 * result into the other field. It skips this while the fragment is still setting up, while
 * keepRatio is off, or while the other field has focus. That focus check also stops the echo:
 * writing the other field fires that field's own watcher, which finds the edited field focused and
 * leaves it alone.
 */
package ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;
import com.appure.zalvalia.databinding.DiagExportBinding;
/**
 * Mode 0 watches the export width field and mode 1 the height field.
 */
public final class DimensionTextWatcher implements TextWatcher {
    /**
     * Cast to ExportDialogFragment in both modes, so any other target throws ClassCastException on
     * the first text change.
     */
    public final Object target;
    public final int mode;

    public DimensionTextWatcher(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Both modes do nothing here; all syncing happens in onTextChanged.
        switch (this.mode) {
            case 0:
            case 1: {
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        final int mode = this.mode;
        final Object target = this.target;
        switch (mode) {
            case 0: {
                final ExportDialogFragment exportDialogFragment;
                if (!(exportDialogFragment = (ExportDialogFragment)target).settingUp && exportDialogFragment.keepRatio) {
                    try {
                        // Height is width divided by scale, truncated: with scale 1920/1080, about
                        // 1.778, typing 1000 sets the height to 562.
                        final int height = (int) (Integer.parseInt(String.valueOf(charSequence)) / ((ExportDialogFragment)target).scale);
                        final DiagExportBinding binding = ((ExportDialogFragment)target).binding;
                        Intrinsics.checkNotNull(binding);
                        if (!(binding.height).hasFocus()) {
                            final DiagExportBinding binding2 = ((ExportDialogFragment)target).binding;
                            Intrinsics.checkNotNull(binding2);
                            (binding2.height).setText((CharSequence)String.valueOf(height));
                        }
                    }
                    catch (Exception ex) {
                        DiagExportBinding binding3 = exportDialogFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        if (!(binding3.height).hasFocus()) {
                            binding3 = exportDialogFragment.binding;
                            Intrinsics.checkNotNull(binding3);
                            (binding3.height).setText((CharSequence)"");
                        }
                    }
                    return;
                }
                break;
            }
            case 1: {
                final ExportDialogFragment exportDialogFragment;
                if (!(exportDialogFragment = (ExportDialogFragment)target).settingUp && exportDialogFragment.keepRatio) {
                    try {
                        // Width is height times scale, truncated: with the same scale, a height of
                        // 562 gives 999, so a round trip can lose one pixel.
                        final int width = (int)(Integer.parseInt(String.valueOf(charSequence)) * ((ExportDialogFragment)target).scale);
                        final DiagExportBinding binding = ((ExportDialogFragment)target).binding;
                        Intrinsics.checkNotNull(binding);
                        if (!(binding.width).hasFocus()) {
                            final DiagExportBinding binding4 = ((ExportDialogFragment)target).binding;
                            Intrinsics.checkNotNull(binding4);
                            (binding4.width).setText((CharSequence)String.valueOf(width));
                        }
                    }
                    catch (Exception ex) {
                        DiagExportBinding binding5 = exportDialogFragment.binding;
                        Intrinsics.checkNotNull(binding5);
                        if (!(binding5.width).hasFocus()) {
                            binding5 = exportDialogFragment.binding;
                            Intrinsics.checkNotNull(binding5);
                            (binding5.width).setText((CharSequence)"");
                        }
                    }
                    return;
                }
                break;
            }
            // Any other mode does nothing.
            default: {
                break;
            }
        }
    }
}
