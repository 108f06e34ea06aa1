/*
 * Detaches the match's turn indicator, disposes it and nulls the field, so it runs once per
 * sprite.
 */
package com.garretia.briscolapro.game;

class TurnIndicatorRemovalTask implements Runnable {
   final MatchController match;

   TurnIndicatorRemovalTask(MatchController match) {
      this.match = match;
   }

   @Override
   public void run() {
      this.match.indicatorSprite.detachSelf();
      this.match.indicatorSprite.dispose();
      this.match.indicatorSprite = null;
   }
}
