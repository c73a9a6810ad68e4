// Stand-in for the UMP consent SDK: the listener for a successful consent-info update.
package consent;

public interface InfoUpdateListener {
    void onInfoUpdated();
}
