package com.garretia.briscolapro.game;

/**
 * Runs on the update thread. Detaches and disposes the opponent label, then nulls it.
 */
class OpponentTurnTextRemovalTask implements Runnable {
   final MatchController match;

   OpponentTurnTextRemovalTask(MatchController match) {
      this.match = match;
   }

   @Override
   public void run() {
      this.match.opponentTurnText.detachSelf();
      this.match.opponentTurnText.dispose();
      this.match.opponentTurnText = null;
   }
}
