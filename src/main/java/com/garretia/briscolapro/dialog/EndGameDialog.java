package com.garretia.briscolapro.dialog;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.AbstractPlayer;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.helper.EntityFinishedCallback;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * The end of a game: win or loss, the points and the level bonus, and New game, which closes it
 * and lets the game go on to the next one.
 */
public class EndGameDialog extends EntityFinishedCallback {
    private final Text resultText;
    private final Text pointsText;
    private final Text bonusText;

    public EndGameDialog(Scene parent, AbstractPlayer game) {
        super(parent, game);

        this.resultText = addLine(165f);
        this.pointsText = addLine(130f);
        this.bonusText = addLine(100f);
        addCloseButton(CGMainActivity.getInstance().getString(R.string.menu_newgame));
    }

    public void setResult(boolean win, int points, int bonus) {
        CGMainActivity activity = CGMainActivity.getInstance();

        this.resultText.setText(activity.getString(win ? R.string.endgame_win : R.string.endgame_lose));
        this.pointsText.setText(activity.getString(R.string.endgame_points, points));
        this.bonusText.setText(activity.getString(R.string.endgame_bonus, bonus));
    }
}
