/*
 * Holds a label and two integer LiveData values that both start at 0, so observers see 0 for
 * position and total before anything is posted.
 */
package app.fragments;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionViewModel extends AndroidViewModel {
    public String label;
    public final MutableLiveData<Integer> positionLiveData;
    public final MutableLiveData<Integer> totalLiveData;

    public SelectionViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Integer num = 0;
        positionLiveData = new MutableLiveData<>(num);
        totalLiveData = new MutableLiveData<>(num);
    }
}
