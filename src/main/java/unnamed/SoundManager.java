package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Background music and sound effects, following the app's sound setting
 * (AppPreferences.isMusicEnabled). The sounds are the raw resources named below; a sound whose
 * resource is absent, or that cannot be played, is skipped.
 */
public class SoundManager {
    private static final String BACKGROUND = "bgm";
    private static final String PRIMARY = "sound_primary";
    private static final String TONE = "sound_tone";
    private static final String INTRO = "sound_intro";
    private static final String EFFECT = "sound_effect";

    private static final SoundManager INSTANCE = new SoundManager();

    private MediaPlayer player;
    /** Set once the main screen asked for background music; resume only restarts it then. */
    private boolean backgroundWanted;
    private SoundPool soundPool;
    private final Map<String, Integer> soundIds = new HashMap<>();

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private boolean enabled() {
        return AppPreferences.getInstance().isMusicEnabled();
    }

    private int rawId(String name) {
        Context context = context();
        return context == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public synchronized void playBackground() {
        backgroundWanted = true;
        if (!enabled()) {
            return;
        }
        if (player == null) {
            int id = rawId(BACKGROUND);
            if (id == 0) {
                return;
            }
            try {
                player = MediaPlayer.create(context(), id);
            } catch (Exception e) {
                e.printStackTrace();
                player = null;
            }
            if (player == null) {
                return;
            }
            player.setLooping(true);
        }
        startPlayer();
    }

    private void startPlayer() {
        try {
            if (!player.isPlaying()) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void pause() {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void resume() {
        if (backgroundWanted && enabled()) {
            playBackground();
        }
    }

    /**
     * Applies the sound setting just saved: music starts again when it is on and stops when off.
     */
    public synchronized void applySoundSetting() {
        if (enabled()) {
            resume();
        } else {
            pause();
        }
    }

    /** Card draw succeeded. */
    public void playPrimary() {
        playEffect(PRIMARY);
    }

    /** Scratching the card box finished. */
    public void playTone() {
        playEffect(TONE);
    }

    /** The daily-benefit video starts. */
    public void playIntro() {
        playEffect(INTRO);
    }

    /** The synthesis ad is ready. */
    public void play() {
        playEffect(EFFECT);
    }

    private synchronized void playEffect(String name) {
        if (!enabled()) {
            return;
        }
        int resId = rawId(name);
        if (resId == 0) {
            return;
        }
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            // A sound is played as soon as its first load completes.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        Integer soundId = soundIds.get(name);
        if (soundId == null) {
            soundIds.put(name, soundPool.load(context(), resId, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
