/*
 * Callback with a completion signal and a string-list result tagged by command.
 */
package app.core;

import java.util.List;

public interface ClientCallback extends BaseCallback {
    void onComplete();

    void onResult(List<String> info, String command);

}
