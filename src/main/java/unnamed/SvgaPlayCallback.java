package unnamed;

/**
 * Playback events of an SVGA animation view.
 */
public interface SvgaPlayCallback {
    void onStep(int frame, double percentage);

    void onPause();

    void onRepeat();

    void onFinished();
}
