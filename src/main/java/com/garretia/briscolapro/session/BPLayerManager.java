/*
 * Layer manager shared through getInstance: setup builds the table layer, while the hand and menu
 * layers are built on first show and reused afterwards. It reacts to menu and network events by
 * closing the menu on game or option choices, hiding the message on new game, connect and
 * disconnect, and showing it when an invite arrives; the remaining callbacks do nothing.
 */
package com.garretia.briscolapro.session;

import com.garretia.briscolapro.layer.HandLayer;
import com.garretia.briscolapro.layer.MenuLayer;
import com.garretia.briscolapro.layer.TableLayer;
import com.garretia.briscolapro.layer.listener.GameOptionsListener;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.layer.hand.HandListener;
import com.garretia.cardgames.layer.menu.MenuListener;
import com.garretia.cardgames.manager.ConnectionListener;
import com.garretia.cardgames.manager.LayerManager;
import com.garretia.cardgames.manager.NetworkManager;

public class BPLayerManager extends LayerManager implements GameOptionsListener, HandListener, MenuListener, ConnectionListener {
    private static BPLayerManager instance = null;

    public static BPLayerManager getInstance() {
        if (BPLayerManager.instance == null) {
            BPLayerManager.instance = new BPLayerManager();
        }

        return BPLayerManager.instance;
    }

    @Override
    public void setup(EngineHolder engine) {
        super.setup(engine);

        // Built on every setup call, replacing any earlier table layer; setup also registers this
        // object for connection callbacks.
        tableLayer = new TableLayer(getEngineHolder());

        NetworkManager.getInstance().addConnectionListener(this);
    }

    @Override
    public void showHandLayer() {
        // Built only when absent, so each later call reuses the same layer.
        if (handLayer == null) {
            handLayer = new HandLayer(getEngineHolder(), this);
        }

        // Call super
        super.showHandLayer();
    }

    @Override
    public void showMenuLayer() {
        if (menuLayer == null) {
            menuLayer = new MenuLayer(getEngineHolder(), this);
        }

        // Call super
        super.showMenuLayer();
    }

    @Override
    public void onGameSelected(int gamePoints) {
        closeMenu();
    }

    @Override
    public void onStateChanged(boolean noMoreCards) {

    }

    @Override
    public void onGameOptionsSelected(int score, int hand) {
        closeMenu();
    }

    @Override
    public void onNewGameSelected() {
        hideMessage();
    }

    @Override
    public void onConnected() {
        hideMessage();
    }

    @Override
    public void onConnectionError() {

    }

    @Override
    public void onDisconnected() {
        hideMessage();
    }

    @Override
    public void onOpponentLeft() {

    }

    @Override
    public void onInviteReceived(String player) {
        showMessage();
    }

    @Override
    public void onMultiPlayerStart() {

    }
}
