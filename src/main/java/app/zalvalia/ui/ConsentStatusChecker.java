/*
 * Ends the consent check after the form is dismissed or cannot be shown: it confirms consentInfo
 * is set, invokes the manager's onDone, then starts a new form load.
 */
package app.zalvalia.ui;

import kotlin.jvm.internal.Intrinsics;

import consent.FormDismissedListener;

public final class ConsentStatusChecker implements FormDismissedListener
{
    public final ConsentManager manager;

    public ConsentStatusChecker(final ConsentManager manager) {
        this.manager = manager;
    }

    public final void finishConsentCheck() {
        final ConsentManager manager = this.manager;
        // Same uninitialized-property report as in ConsentListener when consentInfo is null.
        if (manager.consentInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        if (manager.consentInfo.store.preferences.getInt("consent_status", 0) == 3) {
            manager.onDone.invoke();
        } else {
            manager.onDone.invoke();
        }
        // the form is loaded again after every dismissal
        manager.loadConsentForm();
    }
}
