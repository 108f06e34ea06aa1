package com.garretia.cardgames.helper;

/**
 * Owner of an overlay, told when its overlay has been closed.
 */
public interface Resettable {

    void onOverlayRemoved(EntityFinishedCallback callback);

}
