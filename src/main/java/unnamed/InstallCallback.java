/*
 * Five status codes, 0 to 4, plus success and error-code callbacks.
 */
package unnamed;

public interface InstallCallback {
  int STATUS_NONE = 0;

  int STATUS_STARTED = 1;

  int STATUS_RUNNING = 2;

  int STATUS_PAUSED = 3;

  int STATUS_DONE = 4;

  void onSuccess();

  void onError(int errorCode);
}
