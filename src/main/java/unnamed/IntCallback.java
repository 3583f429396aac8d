/*
 * Callback that receives an int index when a selection changes.
 */
package unnamed;

public interface IntCallback {
    void onIndexChanged(int idx);
}
