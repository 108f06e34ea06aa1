/*
 * Builds an end-of-match overlay of three text lines and a Continue button on the given scene,
 * with the match controller passed to the EntityFinishedCallback base. setPlayers fills the two
 * score lines, which the constructor leaves without text.
 */
package com.garretia.briscolapro.view;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.BriscolaPlayer;
import com.garretia.briscolapro.game.MatchController;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.helper.EntityFinishedCallback;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * The end of a match: both players' points, and Continue, which closes it and lets the match
 * controller go on.
 */
public class MatchEndView extends EntityFinishedCallback {
    private final Text playerText;
    private final Text opponentText;

    public MatchEndView(Scene parent, MatchController controller) {
        super(parent, controller);

        CGMainActivity activity = CGMainActivity.getInstance();

        // The title is written once here and its Text is not kept in a field.
        addLine(165f).setText(activity.getString(R.string.matchend_title));
        this.playerText = addLine(130f);
        this.opponentText = addLine(100f);
        addCloseButton(activity.getString(R.string.matchend_continue));
    }

    public void setPlayers(BriscolaPlayer player, BriscolaPlayer opponent) {
        CGMainActivity activity = CGMainActivity.getInstance();

        // Scores are read from each player's match points at the moment of the call, so setPlayers
        // shows whatever totals they hold then.
        this.playerText.setText(activity.getString(R.string.matchend_player, player.getMatchPoint().getPoints()));
        this.opponentText.setText(activity.getString(R.string.matchend_opponent, opponent.getMatchPoint().getPoints()));
    }
}
