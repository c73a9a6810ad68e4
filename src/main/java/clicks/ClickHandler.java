package clicks;

import android.view.View;

import com.appure.zalvalia.R;

import ui.dialog.RenameDialogFragment;

/**
 * Click listener of the rename dialog's buttons (kind 4): rename hands the typed name to the
 * dialog's listener; both buttons close the dialog.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final RenameDialogFragment dialog;

    public ClickHandler(int kind, RenameDialogFragment dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.rename && dialog.listener != null) {
            dialog.listener.invoke(dialog.binding.title.getText().toString());
        }
        dialog.dismiss();
    }
}
