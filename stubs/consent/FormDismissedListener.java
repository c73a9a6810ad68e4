// Stand-in for the UMP consent SDK: the listener told when the shown form is dismissed.
package consent;

public interface FormDismissedListener {
    void finishConsentCheck();
}
