/*
 * Detaches a hand's points text, disposes it and nulls the field. A second run would find the
 * field null.
 */
package com.garretia.briscolapro.game;

class HandRemovalTask implements Runnable {
   final BriscolaPlayer hand;

   HandRemovalTask(BriscolaPlayer hand) {
      this.hand = hand;
   }

   @Override
   public void run() {
      this.hand.pointsText.detachSelf();
      this.hand.pointsText.dispose();
      this.hand.pointsText = null;
   }
}
