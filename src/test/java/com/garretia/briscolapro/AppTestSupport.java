/*
 * Base for Robolectric tests of the app. Each test starts with the app's static managers reset,
 * then launches MainActivity, advances the main looper's clock to let timed work run, and presses
 * on-screen entities by sending touch events to the engine. Entities are found by walking the
 * engine's scene tree, child scenes included, and buttons are found by their label text. On top of
 * that sit helpers that press Play, play the human's cards and keep playing until a match or the
 * whole game ends.
 */
package com.garretia.briscolapro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garretia.briscolapro.game.AbstractPlayer;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.manager.GameScene;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the launcher under Robolectric as the host does, drives the main looper and touches the
 * engine's scene where a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Each class named here must load, or Class.forName throws and every test in the subclass
     * fails before it runs.
     */
    private static final String[] SINGLETONS = {
        "com.garretia.briscolapro.session.BPGameManager", "com.garretia.briscolapro.session.BPLayerManager",
        "com.garretia.briscolapro.session.BPMenuManager", "com.garretia.briscolapro.session.BPSaveManager",
        "com.garretia.briscolapro.session.GameResultManager", "com.garretia.cardgames.CGMainActivity",
        "com.garretia.cardgames.manager.GameScene", "com.garretia.cardgames.manager.LayerManager",
        "com.garretia.cardgames.manager.NetworkManager", "com.garretia.cardgames.manager.CGGraphicManager",
        "com.garretia.cardgames.manager.CGDeckManager", "com.garretia.cardgames.manager.CGFontManager",
        "com.garretia.cardgames.manager.CGSoundManager", "com.garretia.cardgames.manager.CGThemeManager",
        "com.garretia.cardgames.popup.TrickPopup", "com.garretia.cardgames.helper.DialogHelper",
        "com.garretia.cardgames.helper.EntityFinishedCallback", "onlineservice.OnlineService",
        "com.garretia.advmanager.AdvManager",
    };

    protected ActivityController<MainActivity> controller;

    /**
     * The app keeps its managers in statics, which outlive a test in the same class loader.
     */
    @Before
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // Static collections are emptied rather than replaced, final ones included; other
                // non-final statics are set to null so that the next getInstance or constructor
                // builds a fresh one.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection) field.get(null)).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
        }
    }

    protected MainActivity start() {
        // setup runs the activity through create, start and resume; the short idle then lets work
        // posted during startup run.
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0.1);
        return this.controller.get();
    }

    protected static void idle(double seconds) {
        // Seconds become milliseconds, so 0.05 advances the clock 50 ms and 2 advances it 2000 ms,
        // running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected static AbstractPlayer game() {
        return BPGameManager.getInstance().getGame();
    }

    protected Scene scene() {
        return this.controller.get().getEngine().getScene();
    }

    /**
     * A press and release at the entity's centre, with no time passing.
     */
    protected void touch(Entity entity) {
        float x = entity.getSceneX();
        float y = entity.getSceneY();
        // Down and up go to the same point with no looper idle in between, so nothing scheduled
        // runs until the caller idles.
        this.controller.get().getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
        this.controller.get().getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
    }

    protected void tap(Entity entity) {
        touch(entity);
        idle(0.05);
    }

    /**
     * Every entity of the type shown under the scene, its child scenes included.
     */
    protected static <T> List<T> find(Entity root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Only the entity's own check decides whether it is included; the walk still goes into the
        // children of one that fails it.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            found.addAll(find(root.getChildByIndex(i), type));
        }
        // The child scene is walked after the children, so anything shown over the scene comes
        // last in the list.
        if (root instanceof Scene && ((Scene) root).getChildScene() != null) {
            found.addAll(find(((Scene) root).getChildScene(), type));
        }
        return found;
    }

    protected List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Text text : find(scene(), Text.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * The shown button with that label attached last, which is the topmost.
     */
    protected CGHelperButton button(String label) {
        CGHelperButton found = null;
        for (CGHelperButton button : find(scene(), CGHelperButton.class)) {
            for (Text text : find(button, Text.class)) {
                if (text.getText().toString().equals(label)) {
                    // There is no break: a later match replaces an earlier one, so a button on a
                    // child scene wins over one on the scene below.
                    found = button;
                }
            }
        }
        if (found == null) {
            // The message lists every shown text, to show what was on screen instead.
            throw new AssertionError("no button " + label + " among " + texts());
        }
        return found;
    }

    protected void tapButton(String label) {
        tap(button(label));
    }

    protected void startSinglePlayer() {
        start();
        tapButton("Play");
        idle(2);
    }

    /**
     * Touches the human's cards in turn until one is played; false when none could be.
     */
    protected boolean playHumanCard() {
        // Copied because playing a card removes it from the hand being iterated.
        List<CGCard> hand = new ArrayList<CGCard>(game().getFirstHand().getCards());
        for (CGCard card : hand) {
            tap(card);
            // A card counts as played once it has left the hand; the 2 s idle then lets the move
            // finish.
            if (!game().getFirstHand().getCards().contains(card)) {
                idle(2);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the human's cards until the match end view shows.
     */
    protected void playMatch() {
        // The loop is capped at 40 rounds, and Continue appearing means the match end view shows.
        // When no card can be played, a one-second idle lets the other side move.
        for (int turn = 0; turn < 40 && !texts().contains("Continue"); turn++) {
            if (!playHumanCard()) {
                idle(1);
            }
        }
    }

    /**
     * Plays matches until one decides the game; its end dialog shows.
     */
    protected AbstractPlayer playToTheGameEnd() {
        startSinglePlayer();
        AbstractPlayer game = game();
        // The game is fetched once, before the first match; Continue is pressed after each match
        // until isEnded holds.
        while (!game.isEnded()) {
            playMatch();
            tapButton("Continue");
        }
        return game;
    }
}
