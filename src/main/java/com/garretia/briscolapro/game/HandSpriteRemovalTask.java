/*
 * Detaches a hand's points sprite, disposes it and nulls the field. A second run would find the
 * field null.
 */
package com.garretia.briscolapro.game;

class HandSpriteRemovalTask implements Runnable {
   final BriscolaPlayer hand;

   HandSpriteRemovalTask(BriscolaPlayer hand) {
      this.hand = hand;
   }

   @Override
   public void run() {
      this.hand.pointsSprite.detachSelf();
      this.hand.pointsSprite.dispose();
      this.hand.pointsSprite = null;
   }
}
