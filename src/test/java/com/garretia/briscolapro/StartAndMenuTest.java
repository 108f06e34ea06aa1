/*
 * Drives the launcher activity through the main menu under Robolectric, using the shared support
 * helpers to start it, touch buttons, read the on-screen texts and advance the main looper. The
 * tests check what the menu shows before any game exists. They check that Play waits for a loading
 * ad only once the ad has had time to become ready, that the Rate dialog hands off to the store,
 * and that choosing Play from the Info scene swaps the current scene.
 */
package com.garretia.briscolapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.garretia.advmanager.model.Slot;
import com.garretia.briscolapro.scene.BPMainScene;
import com.garretia.briscolapro.session.BPMenuManager;
import com.garretia.cardgames.scene.InfoScene;

import org.junit.Test;

public class StartAndMenuTest extends AppTestSupport {

    /**
     * Fails the test unless the banner container holds exactly one view, then returns that view's
     * tag, which the tests compare with a slot type.
     */
    private Object banner(MainActivity activity) {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0).getTag();
    }

    @Test
    public void theLauncherShowsTheMainMenuWithTheOfflineBanner() {
        MainActivity activity = start();
        assertTrue(activity.getEngine().isRunning());
        assertTrue(texts().contains("Play"));
        assertSame(Slot.SlotType.BANNER_OFFLINE, banner(activity));
        assertNull(game());
    }

    @Test
    public void playStartsAtOnceWhileTheLoadingAdIsNotReady() {
        start();
        // No idle has run since start, so the loading ad is not ready yet and Play must create the
        // game on this same touch.
        touch(button("Play"));
        assertNotNull(game());
        assertTrue(scene() instanceof BPMainScene);
    }

    @Test
    public void aReadyLoadingAdIsShownAndPlayStartsWhenItIsDismissed() {
        start();
        // One and a half seconds lets the loading ad become ready, so this touch shows it and
        // leaves game() null until the 0.1 s idle below lets it close.
        idle(1.5);
        touch(button("Play"));
        assertNull(game());
        idle(0.1);
        assertNotNull(game());
        assertTrue(scene() instanceof BPMainScene);
    }

    @Test
    public void theRateDialogOpensTheStorePage() {
        MainActivity activity = start();
        // The first tap opens the rate dialog and the second hits the dialog's own Rate button.
        tapButton("Rate");
        tapButton("Rate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.app_url_market_samsung_store), intent.getDataString());
    }

    @Test
    public void theInfoSceneIsLeftWhenPlayStarts() {
        start();
        tapButton("Info");
        assertTrue(BPMenuManager.getInstance().getCurrentScene() instanceof InfoScene);
        assertTrue(texts().contains("Back"));
        tapButton("Play");
        assertTrue(BPMenuManager.getInstance().getCurrentScene() instanceof BPMainScene);
        // The main scene must come back detached from any parent.
        assertNull(((BPMainScene) scene()).getParent());
        assertNotNull(game());
    }
}
