/*
 * Builds a rename dialog. onCreateView inflates the layout, finds the cancel button, rename button
 * and title input, and keeps them in a binding until onDestroyView clears it. onViewCreated then
 * fills the input from initialName, so that field must be set before the view is created. It also
 * attaches one shared click handler to both buttons and gives the dialog window its background.
 */
package ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.DialogFragment;

import bindings.ChildViews;
import com.appure.zalvalia.databinding.DiagRenameItemBinding;
import clicks.ClickHandler;

import kotlin.jvm.functions.Function1;

/**
 * Dialog to rename an item.
 */
public final class RenameDialogFragment extends DialogFragment {
	public static final int DEFAULT_VALUE = 0;

	public Function1 listener;

	// Initial name in the text input
	public String initialName = "";

	// View binding
	public DiagRenameItemBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");

		View view = inflater.inflate(R.layout.diag_rename_item, container, false);

		// id always holds the view being looked up, so the error names the first missing one; if
		// cancel is found but rename is not, id is R.id.rename when control falls through.
		int id = R.id.cancel;

		Button cancel = (Button) ChildViews.findById(R.id.cancel, view);
		if (cancel != null) {
			id = R.id.rename;
			Button rename = (Button) ChildViews.findById(R.id.rename, view);
			if (rename != null) {
				id = R.id.title;
				EditText title = (EditText) ChildViews.findById(R.id.title, view);
				if (title != null) {
					// Binding object
					binding = new DiagRenameItemBinding((ConstraintLayout) view, cancel, rename, title);

					// Root of binding
					return (ConstraintLayout) binding.root;
				}
			}
		}
		// Reached only when one of the three lookups returned null; getResourceName turns the
		// tracked id into a readable resource name for the message.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Between here and the next onCreateView the binding is null, and onViewCreated reads it
		// without a check, so it relies on onCreateView having just set it.
		binding = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");

		// Current name
		binding.title.setText(initialName);

		// Shared click handler for both buttons
		ClickHandler clickCallback = new ClickHandler(4, this);

		binding.cancel.setOnClickListener(clickCallback);
		binding.rename.setOnClickListener(clickCallback);

		// Dialog window background
		if (getDialog() != null) {
			// getDialog and getWindow may each return null, so the background is applied only when
			// both exist.
			Window w = getDialog().getWindow();
			if (w != null) {
				w.setBackgroundDrawableResource(R.drawable.selector_diag_bg);
			}
		}
	}

}
