/*
 * Kotlin function object whose kind selects one of two jobs for the image picker fragment. Kinds 0
 * and 1 react to Integer values through handleValue, and kinds 2 and above apply a lock toggle
 * from a chosen item id through applyToggle. In handleValue, kind 0 turns codes from
 * SelectionViewModel.positionLiveData into UI steps, while kind 1 forwards progress only while
 * that code is 1. applyToggle writes a static flag on ImageEditorViewModel, saves it through
 * ViewHelpers.putBoolean and then shows a toast, so the live flag and the stored preference change
 * together.
 */
package app.fragments;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.appure.zalvalia.databinding.FragmentImagePickerBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;
import app.zalvalia.ui.ImageEditorViewModel;

public final class SettingsToggleAction extends Lambda implements Function1 {
    public final int kind;
    public final ImagePickerFragment fragment;

    public SettingsToggleAction(ImagePickerFragment imagePickerFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = imagePickerFragment;
    }

    public final void applyToggle(int i) {
        switch (kind) {
            case 2:
                // Any id other than lock_rotation counts as unlocking; only that one id locks.
                boolean z10 = i == R.id.lock_rotation;
                int i2 = ImagePickerFragment.DEFAULT_FLAG;
                fragment.getClass();
                // The rotation choice lands in the static enableZoom flag and is saved under
                // "stk_los"; the swipe branch below uses enablePan and "stk_lsw" instead.
                ImageEditorViewModel.enableZoom = z10;
                ViewHelpers.putBoolean(fragment.getMainActivity(), "stk_los", ImageEditorViewModel.enableZoom);
                // 14 and 4 are the platform's SCREEN_ORIENTATION_LOCKED and
                // SCREEN_ORIENTATION_SENSOR, so locking freezes the current orientation and
                // unlocking follows the sensor again.
                fragment.getMainActivity().setRequestedOrientation(z10 ? 14 : 4);
                if (z10) {
                    Context mainActivity = fragment.getMainActivity();
                    String string = mainActivity.getString(R.string.screen_rotation_locked);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    Toast toastMakeText = Toast.makeText(mainActivity, string, Toast.LENGTH_SHORT);
                    // The toast sits at the top, pushed 56 dp down, converted to pixels for the
                    // current display.
                    toastMakeText.setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(mainActivity, 56));
                    toastMakeText.show();
                    break;
                } else {
                    Context mainActivity2 = fragment.getMainActivity();
                    String string2 = mainActivity2.getString(R.string.screen_rotation_unlocked);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    Toast toastMakeText2 = Toast.makeText(mainActivity2, string2, Toast.LENGTH_SHORT);
                    toastMakeText2.setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(mainActivity2, 56));
                    toastMakeText2.show();
                    break;
                }
            default:
                boolean z11 = i == R.id.lock_swipe;
                int i3 = ImagePickerFragment.DEFAULT_FLAG;
                fragment.getClass();
                ImageEditorViewModel.enablePan = z11;
                ViewHelpers.putBoolean(fragment.getMainActivity(), "stk_lsw", ImageEditorViewModel.enablePan);
                View viewFindViewById = fragment.getMainActivity().findViewById(R.id.drawer_layout);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                DrawerLayout drawerLayout = (DrawerLayout) viewFindViewById;
                // Lock mode 1 is DrawerLayout's LOCK_MODE_LOCKED_CLOSED and 0 is
                // LOCK_MODE_UNLOCKED, so a locked swipe keeps the drawer shut and unresponsive to
                // edge swipes.
                if (z11) {
                    drawerLayout.setDrawerLockMode(1);
                } else {
                    drawerLayout.setDrawerLockMode(0);
                }
                if (z11) {
                    Context mainActivity3 = fragment.getMainActivity();
                    String string3 = mainActivity3.getString(R.string.side_swipe_locked);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    Toast toastMakeText3 = Toast.makeText(mainActivity3, string3, Toast.LENGTH_SHORT);
                    toastMakeText3.setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(mainActivity3, 56));
                    toastMakeText3.show();
                    break;
                } else {
                    Context mainActivity4 = fragment.getMainActivity();
                    String string4 = mainActivity4.getString(R.string.side_swipe_unlocked);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    Toast toastMakeText4 = Toast.makeText(mainActivity4, string4, Toast.LENGTH_SHORT);
                    toastMakeText4.setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(mainActivity4, 56));
                    toastMakeText4.show();
                    break;
                }
        }
    }

    public final void handleValue(Integer num) {
        switch (kind) {
            case 0:
                // Code 1 dims the buttons to 30 percent opacity and shows the please-wait overlay;
                // kind 1 instances forward progress only while the code is 1.
                if (num != null && num.intValue() == 1) {
                    FragmentImagePickerBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.buttonsContainer.setAlpha(0.3f);
                    MainActivity.showPleaseWait(fragment.getMainActivity());
                    break;
                } else if (num != null && num.intValue() == 2) {
                    // Code 2 shows an error and resets the code to 0, so a later call with 0
                    // reaches the last branch and restores the buttons.
                    fragment.getMainActivity().showErrorToast();
                    SelectionViewModel selectionViewModel = fragment.viewModel;
                    if (selectionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    selectionViewModel.positionLiveData.setValue(0);
                    break;
                } else {
                    if (num != null && num.intValue() == 3) {
                        SelectionViewModel selectionViewModel2 = fragment.viewModel;
                        if (selectionViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        // Code 3 requires a non-null label, which is copied to the main activity's
                        // view model before navigating home and resetting the code to 0.
                        String str = selectionViewModel2.label;
                        Intrinsics.checkNotNull(str);
                        fragment.getMainActivity().getViewModel().label = str;
                        fragment.navigateTo(R.id.destination_home);
                        SelectionViewModel selectionViewModel3 = fragment.viewModel;
                        if (selectionViewModel3 != null) {
                            selectionViewModel3.positionLiveData.setValue(0);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                    }
                    // Every other value, including null and 0, restores full opacity and hides the
                    // overlay.
                    FragmentImagePickerBinding binding2 = fragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.buttonsContainer.setAlpha(1.0f);
                    fragment.getMainActivity().hidePleaseWait();
                    break;
                }
            // Reached only for kinds other than 0, since every path in case 0 breaks or throws
            // first.
            default:
                SelectionViewModel selectionViewModel4 = fragment.viewModel;
                if (selectionViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                Integer num2 = (Integer) selectionViewModel4.positionLiveData.getValue();
                // Progress is forwarded only while the code is 1: with code 1 and num 40 the
                // progress becomes 40, while code 0 ignores it. A null num with code 1 fails the
                // null check.
                if (num2 != null && num2.intValue() == 1) {
                    MainActivity mainActivity = fragment.getMainActivity();
                    Intrinsics.checkNotNull(num);
                    mainActivity.setPleaseWaitProgress(num.intValue());
                    break;
                }
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        Unit noValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                handleValue((Integer) obj);
                break;
            case 1:
                handleValue((Integer) obj);
                break;
            case 2:
                // Toggle kinds accept any Number and use its int value as the chosen id.
                applyToggle(((Number) obj).intValue());
                break;
            default:
                applyToggle(((Number) obj).intValue());
                break;
        }
        return noValue;
    }
}
