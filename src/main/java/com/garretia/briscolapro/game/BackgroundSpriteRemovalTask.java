/*
 * Posted to the update thread by AbstractPlayer.dispose. It detaches the background sprite, frees
 * it and nulls the field, so it runs once per sprite.
 */
package com.garretia.briscolapro.game;

class BackgroundSpriteRemovalTask implements Runnable {
   final AbstractPlayer player;

   BackgroundSpriteRemovalTask(AbstractPlayer player) {
      this.player = player;
   }

   @Override
   public void run() {
      this.player.backgroundSprite.detachSelf();
      this.player.backgroundSprite.dispose();
      this.player.backgroundSprite = null;
   }
}
