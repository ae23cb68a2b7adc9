/*
 * Runs MainActivity under Robolectric to check the clip list, playback through row taps and the
 * iv_play button, and the export button's permission and copy paths. setUp registers fake media
 * for two raw clips, keeps a handle on each created MediaPlayer, builds the activity and finds the
 * list. The helpers scroll a row into view before reading it, because RecyclerView only binds rows
 * that are laid out. Icons are compared by the resource id their drawable was created from.
 */
package com.bralerix.dubking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MediaPlayer player;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        // Keeps the most recently created MediaPlayer, so assertions always target the newest
        // player the activity made.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mp, ShadowMediaPlayer shadow) {
                player = mp;
            }
        });
        // The shadow player cannot prepare a data source without registered info, so only a1 and
        // a5 are playable here; MediaInfo(1000, 0) means a 1000 ms clip with no preparation delay.
        for (int id : new int[]{R.raw.a1, R.raw.a5}) {
            // The URI must match the one the activity builds from the package name and numeric id,
            // or the lookup fails.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bralerix.dubking/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // setup() drives create, start and resume, so the views exist when the tests read them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        rv = activity.findViewById(R.id.rv_py);
    }

    private View row(int position) {
        // Scrolling and idling the main looper lays the row out; otherwise
        // findViewHolderForAdapterPosition returns null and the next line throws.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int icon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheClipList() {
        // Position 62 is far past the first screen, which exercises the scrolling in row().
        assertEquals(66, rv.getAdapter().getItemCount());
        assertEquals("98k", text(row(0), R.id.tv_yx_name));
        assertEquals("three two one fight", text(row(62), R.id.tv_yx_name));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_play).getVisibility());
    }

    @Test
    public void tappingRowsPlaysEachClip() {
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_play).getVisibility());
        assertEquals("98k", text(activity.findViewById(R.id.rl_play), R.id.tv_name));
        // The number shows the position plus one: row 0 gives "1", and row 4 gives "5" below.
        assertEquals("1", text(activity.findViewById(R.id.rl_play), R.id.tv_num));
        assertTrue(player.isPlaying());

        row(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("惊人what", text(activity.findViewById(R.id.rl_play), R.id.tv_name));
        assertEquals("5", text(activity.findViewById(R.id.rl_play), R.id.tv_num));
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_pause, icon());

        // Destroying the activity must release the player, which leaves it in END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void buttonPausesResumesAndReplaysAfterTheEnd() {
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.iv_play);

        // While playing, one click pauses and shows icon_play; the next click resumes and shows
        // icon_pause.
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.icon_play, icon());
        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_pause, icon());

        // Idling 2 s passes the 1000 ms duration, so playback completes, the icon returns to
        // icon_play, and a further click starts the clip again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        assertEquals(R.mipmap.icon_play, icon());
        button.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void exportWithoutPermissionAsksForIt() {
        // The export name is built from the position, so row 4 writes dubking4.mp3 under dubFile
        // in the first external files directory.
        File file = new File(ContextCompat.getExternalFilesDirs(activity, null)[0], "dubFile/dubking4.mp3");
        row(4).findViewById(R.id.bt_export).performClick();
        // Without the permission, the first tap only requests it with code 10000 and shows no
        // toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(10000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(file.exists());

        // Once the rationale flag is true, the tap shows the toast text instead, and still writes
        // no file.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        row(4).findViewById(R.id.bt_export).performClick();
        assertEquals("请开通相关权限，否则无法正常使用本应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    @Test
    public void exportWithPermissionCopiesTheClip() throws Exception {
        // With the permission granted up front, export copies right away; matching the bytes
        // against R.raw.a5 shows that row 4 maps to that resource.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(4).findViewById(R.id.bt_export).performClick();
        File file = new File(ContextCompat.getExternalFilesDirs(activity, null)[0], "dubFile/dubking4.mp3");
        try (InputStream in = activity.getResources().openRawResource(R.raw.a5)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }
}
