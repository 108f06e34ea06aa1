/*
 * Detaches the your-turn label, disposes it and nulls the field, so it runs once per label.
 */
package com.garretia.briscolapro.game;

class YourTurnTextRemovalTask implements Runnable {
   final MatchController match;

   YourTurnTextRemovalTask(MatchController match) {
      this.match = match;
   }

   @Override
   public void run() {
      this.match.yourTurnText.detachSelf();
      this.match.yourTurnText.dispose();
      this.match.yourTurnText = null;
   }
}
