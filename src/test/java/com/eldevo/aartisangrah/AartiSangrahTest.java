/*
 * Robolectric tests that drive the home list and the player screen through taps and check what
 * each screen shows and starts. setUp hooks every MediaPlayer the app creates: each source reports
 * the same fixed length, and the latest player is kept in the media field for the checks.
 * launchHome opens the home screen through the launcher intent. play taps a row and opens the
 * player with the intent that tap started, and close tears that player down. The tests that need
 * the home list read MainActivity's private list by reflection to check or change it.
 */
package com.eldevo.aartisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/**
 * The tall screen lets the RecyclerView lay out all eight rows at once, so getChildAt can reach
 * every position, including the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AartiSangrahTest {
    /**
     * Length in ms that every media source reports; the ProgressBar maximum and the end-of-track
     * step are both checked against it.
     */
    private static final int DURATION = 2000;
    /**
     * Package of the app linked from the row at position 7, as the store-page and launch tests
     * show.
     */
    private static final String DARSHAN = "com.eldevo.livedarshan";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener to the most recently created player, so after play() it holds the
     * player screen's MediaPlayer.
     */
    private MediaPlayer media;

    @Before
    public void setUp() {
        // An asset is known by its offset in the apk, so each openFd of one file names the same source.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // The zero preparation delay lets prepare finish at once, without moving the looper clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = mediaPlayer);
    }

    /** Starts the activity that the manifest's launcher entry names. */
    private MainActivity launchHome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks the manifest's launcher entry before the test relies on it.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the posted layout and binding work so the rows exist before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Child index equals list position only because every row is laid out from the top.
     */
    private static View row(MainActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.list)).getChildAt(position);
    }

    /**
     * Gives the resource id the drawable was loaded from; it works for the row icons and for the
     * play/pause button.
     */
    private static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListShowsTheRowsInOrder() {
        MainActivity home = launchHome();
        int[] names = {R.string.ganpati_aarti, R.string.shankar_aarti, R.string.durga_aarti,
                R.string.dattaguru_aarti, R.string.vitthal_aarti_yuge, R.string.vitthal_aarti_yei,
                R.string.ghalin_lotangan, R.string.live_darshan};
        int[] icons = {R.drawable.ganpati, R.drawable.shankar_bhagwan, R.drawable.ma_durga, R.drawable.dattatreya,
                R.drawable.vitthal_rukmini, R.drawable.vitthal_rukmini, R.drawable.ganpati, R.drawable.ganpati};
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.list)).getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(home, i);
            assertEquals(home.getString(names[i]), ((TextView) row.findViewById(R.id.name)).getText());
            assertEquals(icons[i], imageRes(row.findViewById(R.id.icon)));
            // Only the last row, which opens another app, shows its tvAd marker.
            assertEquals(i == 7 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tvAd).getVisibility());
        }
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText());

        home.onBackPressed();
        // A back press on the home screen must leave the activity running.
        assertFalse(home.isFinishing());
    }

    /** Taps a row and starts the player with the intent that the tap started. */
    private ActivityController<AartiPlayer> play(int position) {
        MainActivity home = launchHome();
        row(home, position).performClick();
        // Takes the intent the tap started from the shadow's queue; with no started activity it is
        // null and the next line fails.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AartiPlayer.class.getName(), intent.getComponent().getClassName());
        // setup moves the player through create, start and resume, so playback has begun before
        // the test returns.
        return Robolectric.buildActivity(AartiPlayer.class, intent).setup();
    }

    private static void close(ActivityController<AartiPlayer> controller) {
        // Tears the player down so the next loop pass checks a fresh player; media is then
        // replaced by the next created one.
        controller.pause().stop().destroy();
    }

    @Test
    public void tapOnARowPlaysItsAarti() throws Exception {
        // Each entry holds the list position, the expected title and the expected large image for
        // that aarti.
        int[][] rows = {{0, R.string.ganpati_aarti, R.drawable.sukhkarta_dukhharta},
                {2, R.string.durga_aarti, R.drawable.devi_aarti}};
        String[] files = {"sukh_karta_dukh_harta.mp3", "durge_durghat_bhari.mp3"};
        for (int i = 0; i < rows.length; i++) {
            ActivityController<AartiPlayer> controller = play(rows[i][0]);
            AartiPlayer aarti = controller.get();
            assertEquals(aarti.getString(rows[i][1]), aarti.getTitle().toString());
            assertEquals(rows[i][2], imageRes(aarti.findViewById(R.id.icon)));
            AssetFileDescriptor asset = aarti.getAssets().openFd(files[i]);
            // The expected source is built with the same offset transform as in setUp, so the two
            // match only when the player opened this exact asset.
            assertEquals(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()),
                    shadowOf(media).getDataSource());
            assertEquals(State.STARTED, shadowOf(media).getState());
            ProgressBar progress = aarti.findViewById(R.id.controller);
            assertEquals(DURATION, progress.getMax());
            assertEquals("Ad", ((TextView) aarti.findViewById(R.id.adView)).getText());

            // Moves the clock 500 ms, which brings the shadow player's position to 500.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The progress Timer runs on its own thread, so this pause lets it post an update; the
            // idle below then runs that update.
            Thread.sleep(300); // the progress Timer ticks in real time
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(progress.getProgress() >= 500);
            // The bar must show exactly the player's position, not a rounded or stale value.
            assertEquals(media.getCurrentPosition(), progress.getProgress());
            close(controller);
        }
    }

    @Test
    public void playPauseButtonAndTheTrackEnd() {
        ActivityController<AartiPlayer> controller = play(1);
        AartiPlayer aarti = controller.get();
        View button = aarti.findViewById(R.id.btnPlayPause);
        ProgressBar progress = aarti.findViewById(R.id.controller);

        // play() left the player started, so the first tap pauses it and the second resumes it.
        button.performClick();
        assertEquals(State.PAUSED, shadowOf(media).getState());
        assertEquals(android.R.drawable.ic_media_play, imageRes(button));
        button.performClick();
        assertEquals(State.STARTED, shadowOf(media).getState());
        assertEquals(android.R.drawable.ic_media_pause, imageRes(button));

        // Moving the clock the full DURATION reaches the end of the track; the checks below expect
        // the position and bar back at 0 and the play icon shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        assertEquals(0, media.getCurrentPosition());
        assertEquals(0, progress.getProgress());
        assertEquals(android.R.drawable.ic_media_play, imageRes(button));
        // A tap after the track ends starts playback again from 0.
        button.performClick();
        assertEquals(State.STARTED, shadowOf(media).getState());
        assertEquals(0, media.getCurrentPosition());
        close(controller);
    }

    @SuppressWarnings("unchecked")
    private static List<ItemInfo> items(MainActivity home) throws Exception {
        // Reads the private field by its name; the tests that use it fail if the field is renamed.
        java.lang.reflect.Field items = MainActivity.class.getDeclaredField("itemInfos");
        items.setAccessible(true);
        return (List<ItemInfo>) items.get(home);
    }

    private static boolean darshanInstalled(MainActivity home) throws Exception {
        // Position 7 is the other-app row; its flag reflects the package state at the time home
        // was launched.
        return items(home).get(7).isInstalled();
    }

    @Test
    public void liveDarshanRowOpensTheStorePageWhenTheAppIsMissing() throws Exception {
        MainActivity home = launchHome();
        assertFalse(darshanInstalled(home));
        row(home, 7).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + DARSHAN, intent.getDataString());
    }

    @Test
    public void externalLinkRowOpensItsLink() throws Exception {
        MainActivity home = launchHome();
        // Adds a ninth, external-link row; the test relies on the adapter reading this same list,
        // so the insert notice and idle below lay out row 8.
        items(home).add(new ItemInfo("Link", R.drawable.ganpati, "https://example.org/", 0, ItemInfo.TYPE_EXTERNAL, false));
        ((RecyclerView) home.findViewById(R.id.list)).getAdapter().notifyItemInserted(8);
        shadowOf(Looper.getMainLooper()).idle();
        row(home, 8).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/", intent.getDataString());
    }

    @Test
    public void liveDarshanRowStartsTheInstalledApp() throws Exception {
        ComponentName darshan = new ComponentName(DARSHAN, DARSHAN + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the package's main activity with a launcher filter before launchHome, so
        // getLaunchIntentForPackage finds it and the installed flag reads true.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(darshan);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(darshan, launcher);

        MainActivity home = launchHome();
        assertTrue(darshanInstalled(home));
        row(home, 7).performClick();
        assertEquals(darshan, shadowOf(home).getNextStartedActivity().getComponent());
    }
}
