package com.garretia.cardgames.game;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.helper.DialogHelper;
import com.garretia.cardgames.helper.EntityFinishedCallback;
import com.garretia.cardgames.manager.CGDeckManager;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.manager.LayerManager;
import com.garretia.cardgames.popup.TrickPopup;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

/**
 * One playing card on the game scene. Its animations report to its listener: onCardMoveStarted
 * when one starts on a card at rest, and onCardMoveFinished (or onCardTurned for moveAndRotate) when
 * it ends, if asked to. A card prepared for its owner is handed to it with playCard when its move
 * ends; a selectable card is handed to its owner when the user touches it.
 */
public class CGCard extends Sprite {
    private static final int CARD_Z_INDEX = 10;

    public enum CardSuit { COPPE, DENARI, SPADE, BASTONI }

    public enum CardFace { UP, DOWN }

    public enum CardOrientation { NORMAL, ROTATED }

    private final CardSuit suit;
    private final int value;
    private CardFace face = CardFace.DOWN;
    private CardOrientation orientation = CardOrientation.NORMAL;
    private CardOwner owner;
    private CardEvent listener;
    private boolean selectable;
    private boolean tracked;
    private boolean prepared;
    private IEntityModifier animation;

    public CGCard(CardSuit suit, int value, float x, float y) {
        super(x, y, CGDeckManager.getInstance().getBackTexture(), CGMainActivity.getInstance().getVertexBufferObjectManager());
        this.suit = suit;
        this.value = value;
        this.setZIndex(CARD_Z_INDEX);
        GameScene.getInstance().attachChild(this);
        GameScene.getInstance().registerTouchArea(this);
    }

    public CGCard(CGCardSerializable card, float x, float y) {
        this(card.getSuit(), card.getValue(), x, y);
    }

    public CardSuit getSuit() {
        return this.suit;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.value + " of " + this.suit;
    }

    /**
     * Whether the card has the suit and rank of the saved or received one.
     */
    public boolean matches(CGCardSerializable card) {
        return this.suit == card.getSuit() && this.value == card.getValue();
    }

    public CGCardSerializable toSerializable() {
        return new CGCardSerializable(this.suit, this.value);
    }

    public void setFace(CardFace face) {
        this.face = face;
    }

    public void setOrientation(CardOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Shows the face and orientation set last.
     */
    public void refresh() {
        this.setTextureRegion(this.face == CardFace.UP ? CGDeckManager.getInstance().getFrontTexture(this.suit) : CGDeckManager.getInstance().getBackTexture());
        this.setRotation(this.orientation == CardOrientation.ROTATED ? 90f : 0f);
    }

    public void bringToFront() {
        this.setZIndex(CARD_Z_INDEX + 1);
    }

    public void setOwner(CardOwner owner) {
        this.owner = owner;
    }

    public void setListener(CardEvent listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isTracked() {
        return this.tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    /**
     * Hands the card to its owner when its next move ends. The card stops reporting to a listener.
     */
    public void prepare() {
        this.prepared = true;
        this.listener = null;
    }

    public void moveTo(float delay, float duration, float x, float y, boolean notify) {
        this.animate(new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(duration, this.getX(), this.getY(), x, y)), notify, false);
    }

    public void moveAndScale(float delay, float duration, float x, float y, float scaleDelay, float scale, boolean notify) {
        this.animate(new ParallelEntityModifier(
                new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(duration, this.getX(), this.getY(), x, y)),
                new SequenceEntityModifier(new DelayModifier(scaleDelay), new ScaleModifier(duration, this.getScaleX(), scale))), notify, false);
    }

    /**
     * Moves the card and turns it into the rotated orientation; its end is reported as onCardTurned.
     */
    public void moveAndRotate(float delay, float duration, float x, float y, float rotationDelay, float rotationDuration, boolean notify) {
        this.orientation = CardOrientation.ROTATED;
        this.animate(new ParallelEntityModifier(
                new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(duration, this.getX(), this.getY(), x, y)),
                new SequenceEntityModifier(new DelayModifier(rotationDelay), new RotationModifier(rotationDuration, this.getRotation(), 90f))), notify, true);
    }

    /**
     * Moves the card and turns it face up halfway through the flip.
     */
    public void flipAndMoveTo(float flipDelay, float flipDuration, float moveDelay, float moveDuration, float x, float y, boolean notify) {
        this.animate(new ParallelEntityModifier(
                new SequenceEntityModifier(new DelayModifier(moveDelay), new MoveModifier(moveDuration, this.getX(), this.getY(), x, y)),
                new DelayModifier(flipDelay + flipDuration * 0.5f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IEntityModifier modifier, Entity entity) {
                    }

                    @Override
                    public void onModifierFinished(IEntityModifier modifier, Entity entity) {
                        CGCard.this.face = CardFace.UP;
                        CGCard.this.refresh();
                    }
                }),
                new DelayModifier(flipDelay + flipDuration)), notify, false);
    }

    /**
     * Replaces any running animation. A card at rest reports the start to its listener.
     */
    private void animate(IEntityModifier modifier, final boolean notify, final boolean played) {
        boolean atRest = this.animation == null;
        this.clearEntityModifiers();
        this.animation = modifier;
        modifier.addModifierListener(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IEntityModifier m, Entity entity) {
            }

            @Override
            public void onModifierFinished(IEntityModifier m, Entity entity) {
                CGCard.this.onAnimationFinished(m, notify, played);
            }
        });
        this.registerEntityModifier(modifier);
        if (atRest && this.listener != null) {
            this.listener.onCardMoveStarted(this);
        }
    }

    private void onAnimationFinished(IEntityModifier modifier, boolean notify, boolean played) {
        if (this.animation == modifier) {
            this.animation = null;
        }
        // Read before the listener runs, which may prepare the card for a new move.
        boolean handOver = this.prepared && this.owner != null;
        this.prepared = this.prepared && !handOver;
        if (notify && this.listener != null) {
            if (played) {
                this.listener.onCardTurned(this);
            } else {
                this.listener.onCardMoveFinished(this);
            }
        }
        if (handOver) {
            this.owner.playCard(this);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        // Touches count only while nothing locks the input or covers the table.
        if (!event.isActionUp() || !this.selectable || this.owner == null || LayerManager.getInstance().isInputLocked()
                || DialogHelper.isShowing() || EntityFinishedCallback.isRunning() || TrickPopup.isOpen()) {
            return false;
        }
        this.owner.playCard(this);
        return true;
    }

    /**
     * Takes the card off the scene.
     */
    public void release() {
        this.clearEntityModifiers();
        this.animation = null;
        this.listener = null;
        this.owner = null;
        GameScene.getInstance().unregisterTouchArea(this);
        this.detachSelf();
    }
}
