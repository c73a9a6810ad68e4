package app.fragments;

import android.app.Application;

import com.google.android.gms.internal.ads.vj1;

public final class SelectionViewModel extends androidx.lifecycle.a_2 {
    public String label;
    public final androidx.lifecycle.h0_2 positionLiveData;
    public final androidx.lifecycle.h0_2 totalLiveData;

    /**
     * Position and total both begin at 0. Label stays null until something assigns it.
     */
    public SelectionViewModel(Application application) {
        super(application);
        vj1.h("application", application);
        Integer num = 0;
        positionLiveData = new androidx.lifecycle.h0_2(num);
        totalLiveData = new androidx.lifecycle.h0_2(num);
    }
}
