/*
 * Shows a small alert dialog built from the diag_my_alert layout, filled from title, message and
 * button text fields that callers set on the fragment. onCreateView looks up each required child
 * view and throws, naming the first one missing. onViewCreated wires both buttons to one shared
 * click handler, shows or hides views according to which texts are null, and sets the window
 * background. The binding is valid only between onCreateView and onDestroyView, and onDismiss runs
 * the optional dismissCallback after the framework's own dismiss handling.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import kotlin.jvm.functions.Function0;

import com.appure.zalvalia.databinding.DiagMyAlertBinding;
import bindings.ChildViews;
import functions.OneArgLambda;

public final class AlertDialogFragment extends DialogFragment {
    public static final int DEFAULT_ARG;
    public DiagMyAlertBinding binding;
    public Function0 okCallback;
    public Function0 cancelCallback;
    /**
     * A null value means nothing extra runs on dismiss.
     */
    public Function0 dismissCallback;
    /**
     * These texts are read once in onViewCreated, so they must be set before the view is created;
     * later changes do not reach a dialog already shown.
     */
    public String titleText;
    public String messageText;
    public String okText;
    public String cancelText;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View view = layoutInflater.inflate(R.layout.diag_my_alert, viewGroup, false);
        // id always names the view being looked up, so when a lookup returns null the exception
        // below names that view.
        int id = R.id.cancel;
        final AppCompatButton appCompatButton = (AppCompatButton) ChildViews.findById(R.id.cancel, view);
        if (appCompatButton != null) {
            id = R.id.checkbox;
            final CheckBox checkBox = (CheckBox) ChildViews.findById(R.id.checkbox, view);
            if (checkBox != null) {
                id = R.id.message;
                final TextView textView = (TextView) ChildViews.findById(R.id.message, view);
                if (textView != null) {
                    id = R.id.ok;
                    final AppCompatButton appCompatButton2 = (AppCompatButton) ChildViews.findById(R.id.ok, view);
                    if (appCompatButton2 != null) {
                        // The inflated root is cast to LinearLayout and fills two slots of the
                        // binding; a different root type throws ClassCastException here.
                        final LinearLayout linearLayout = (LinearLayout) view;
                        id = R.id.title;
                        final TextView textView2 = (TextView) ChildViews.findById(R.id.title, view);
                        if (textView2 != null) {
                            // The binding is built only after all five lookups succeed.
                            this.binding = new DiagMyAlertBinding(linearLayout, appCompatButton, checkBox, textView, appCompatButton2, linearLayout, textView2);
                            final LinearLayout root = this.binding.root;
                            Intrinsics.checkNotNullExpressionValue(root, "root");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName gives the full package:type/entry
        // name of that id.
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
        // One handler serves both buttons. DialogClickListener cases 2 (ok) and 3 (cancel) both
        // pass the clicked view to it, so the handler must tell the buttons apart by that view.
        final OneArgLambda clickHandler = new OneArgLambda(4, this);
        final DiagMyAlertBinding okBinding = this.binding;
        // Each binding read throws through checkNotNull if onDestroyView has already cleared the
        // field.
        Intrinsics.checkNotNull(okBinding);
        okBinding.ok.setOnClickListener(new DialogClickListener(2, clickHandler));
        final DiagMyAlertBinding cancelBinding = this.binding;
        Intrinsics.checkNotNull(cancelBinding);
        cancelBinding.cancel.setOnClickListener(new DialogClickListener(3, clickHandler));
        // A null title is passed to ViewHelpers.hide. A set title is passed to ViewHelpers.show and then gets its text.
        if (this.titleText == null) {
            final DiagMyAlertBinding titleBinding = this.binding;
            Intrinsics.checkNotNull(titleBinding);
            final TextView title = titleBinding.title;
            Intrinsics.checkNotNullExpressionValue(title, "title");
            ViewHelpers.hide(title);
        }
        else {
            final DiagMyAlertBinding titleBinding = this.binding;
            Intrinsics.checkNotNull(titleBinding);
            final TextView title = titleBinding.title;
            Intrinsics.checkNotNullExpressionValue(title, "title");
            ViewHelpers.show(title);
            final DiagMyAlertBinding titleTextBinding = this.binding;
            Intrinsics.checkNotNull(titleTextBinding);
            titleTextBinding.title.setText((CharSequence) this.titleText);
        }
        // Unlike the title, a set message only gets its text, with no ViewHelpers.show call.
        if (this.messageText == null) {
            final DiagMyAlertBinding messageBinding = this.binding;
            Intrinsics.checkNotNull(messageBinding);
            final TextView message = messageBinding.message;
            Intrinsics.checkNotNullExpressionValue(message, "message");
            ViewHelpers.hide(message);
        }
        else {
            final DiagMyAlertBinding messageBinding = this.binding;
            Intrinsics.checkNotNull(messageBinding);
            messageBinding.message.setText((CharSequence) this.messageText);
        }
        // A null button text sends that button to ViewHelpers.hide instead of setting text on it.
        if (this.okText != null) {
            final DiagMyAlertBinding okTextBinding = this.binding;
            Intrinsics.checkNotNull(okTextBinding);
            okTextBinding.ok.setText((CharSequence) this.okText);
        }
        else {
            final DiagMyAlertBinding okTextBinding = this.binding;
            Intrinsics.checkNotNull(okTextBinding);
            final AppCompatButton ok = okTextBinding.ok;
            Intrinsics.checkNotNullExpressionValue(ok, "ok");
            ViewHelpers.hide(ok);
        }
        if (this.cancelText != null) {
            final DiagMyAlertBinding cancelTextBinding = this.binding;
            Intrinsics.checkNotNull(cancelTextBinding);
            cancelTextBinding.cancel.setText((CharSequence) this.cancelText);
        }
        else {
            final DiagMyAlertBinding cancelTextBinding = this.binding;
            Intrinsics.checkNotNull(cancelTextBinding);
            final AppCompatButton cancel = cancelTextBinding.cancel;
            Intrinsics.checkNotNullExpressionValue(cancel, "cancel");
            ViewHelpers.hide(cancel);
        }
        final DiagMyAlertBinding checkboxBinding = this.binding;
        Intrinsics.checkNotNull(checkboxBinding);
        final CheckBox checkbox = checkboxBinding.checkbox;
        Intrinsics.checkNotNullExpressionValue(checkbox, "checkbox");
        // The checkbox is passed to ViewHelpers.hide regardless of which fields are set.
        ViewHelpers.hide(checkbox);
        // Without a dialog, window stays null and checkNotNull throws, so this fragment must be
        // shown as a dialog.
        final Dialog s0 = getDialog();
        Window window;
        if (s0 != null) {
            window = s0.getWindow();
        }
        else {
            window = null;
        }
        Intrinsics.checkNotNull(window);
        // Replaces the window's default background with the selector drawable.
        window.setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        final Function0 dismissCallback;
        // A null dismissCallback is skipped, so dismissing does not require one.
        if ((dismissCallback = this.dismissCallback) != null) {
            dismissCallback.invoke();
        }
    }

    static {
        DEFAULT_ARG = 0;
    }
}
