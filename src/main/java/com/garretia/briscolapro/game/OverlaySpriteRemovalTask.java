package com.garretia.briscolapro.game;

/**
 * Runs on the update thread. Clears overlaySprite after detaching it.
 */
class OverlaySpriteRemovalTask implements Runnable {
   final AbstractPlayer player;

   OverlaySpriteRemovalTask(AbstractPlayer player) {
      this.player = player;
   }

   @Override
   public void run() {
      this.player.overlaySprite.detachSelf();
      this.player.overlaySprite.dispose();
      this.player.overlaySprite = null;
   }
}
