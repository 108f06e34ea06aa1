/*
 * Builds a panel of face-up cards from one move, with the player's card first and then the table
 * cards, and attaches it to the given scene midway between the taker's hand row and the table. A
 * static field records the one panel on screen: the constructor closes any earlier one before
 * adding its own, and close detaches the panel and clears that record.
 */
package com.garretia.cardgames.popup;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;
import com.garretia.cardgames.manager.CGDeckManager;
import com.garretia.cardgames.manager.CGFontManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;

/**
 * Shows the cards of a taken trick face up, between the taker's hand and the table, until it is
 * closed. At most one is open.
 */
public class TrickPopup {
    private static final int Z_INDEX = 20;

    private static TrickPopup open = null;

    private Rectangle panel;

    /**
     * Opens at once, closing any other one.
     *
     * @param isPlayer true for the human's trick, false for the robot's
     */
    public TrickPopup(Scene parent, CGMoveSerializable lastWinningMove, boolean isPlayer) {
        if (TrickPopup.open != null) {
            TrickPopup.open.close();
        }

        ArrayList<CGCardSerializable> cards = new ArrayList<CGCardSerializable>();

        // Null fields of the move are skipped, so a move with neither card gives an empty panel
        // only one spacing wide.
        if (lastWinningMove.getPlayerCard() != null) {
            cards.add(lastWinningMove.getPlayerCard());
        }

        if (lastWinningMove.getTableCards() != null) {
            for (Object card : lastWinningMove.getTableCards()) {
                cards.add((CGCardSerializable) card);
            }
        }

        CGMainActivity activity = CGMainActivity.getInstance();
        CGScreenLayout layout = activity.getLayout();
        CGDeckManager deck = CGDeckManager.getInstance();
        // Each card takes its width plus one gap; with cards 100 wide and 10 apart, step is 110,
        // and three cards make the panel 3 * 110 + 10 = 340 wide.
        float step = deck.getCardWidth() + deck.getCardSpacing();
        float handY = isPlayer ? layout.getPlayerY() : layout.getOpponentY();

        this.panel = new Rectangle(layout.getTableX(), (handY + layout.getTableY()) * 0.5f, cards.size() * step + deck.getCardSpacing(), deck.getCardHeight() + deck.getCardSpacing() * 2f, activity.getVertexBufferObjectManager());
        this.panel.setColor(ThemeColors.PANEL_COLOR);
        this.panel.setZIndex(TrickPopup.Z_INDEX);

        for (int i = 0; i < cards.size(); i++) {
            CGCardSerializable card = cards.get(i);
            // x is the card's centre inside the panel: 60, 170 and 280 for the example above,
            // which leaves a gap of 10 at both ends.
            Sprite sprite = new Sprite(deck.getCardSpacing() + step * i + deck.getCardWidth() * 0.5f, this.panel.getHeight() * 0.5f, deck.getFrontTexture(card.getSuit()), activity.getVertexBufferObjectManager());
            Text value = new Text(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), String.valueOf(card.getValue()), activity.getVertexBufferObjectManager());
            value.setColor(Color.BLACK);
            sprite.attachChild(value);
            this.panel.attachChild(sprite);
        }

        parent.attachChild(this.panel);
        // The z index only takes effect once the parent sorts, which puts the panel over children
        // with a lower index.
        parent.sortChildren();
        TrickPopup.open = this;
    }

    public static boolean isOpen() {
        return TrickPopup.open != null;
    }

    public void close() {
        if (this.panel != null) {
            this.panel.detachSelf();
            this.panel = null;
        }

        // An older popup closed late leaves the newer one's record alone.
        if (TrickPopup.open == this) {
            TrickPopup.open = null;
        }
    }
}
