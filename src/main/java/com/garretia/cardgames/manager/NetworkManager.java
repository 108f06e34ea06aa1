package com.garretia.cardgames.manager;

import android.util.Log;

import com.garretia.cardgames.game.network.CGNetworkMessage;

import java.io.Serializable;
import java.util.ArrayList;

import onlineservice.OnlineService;

/**
 * Singleton front of the online multiplayer service. It keeps the listeners, the role and remote
 * name reported on connect and the pending invites; it hands outgoing messages to the service and
 * passes what the service reports on to the listeners, on the thread the service calls it on.
 */
public class NetworkManager {
    private static NetworkManager instance = null;

    private final OnlineService service;
    private final ArrayList<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
    private final ArrayList<MessageListener> messageListeners = new ArrayList<MessageListener>();
    private final ArrayList<NetworkListener> networkListeners = new ArrayList<NetworkListener>();
    // Inviter names, oldest first.
    private final ArrayList<String> invites = new ArrayList<String>();

    private boolean host;
    private String remoteName;

    private NetworkManager() {
        this.service = OnlineService.getInstance();
        this.service.setListener(new ServiceListener());
    }

    public static NetworkManager getInstance() {
        if (NetworkManager.instance == null) {
            NetworkManager.instance = new NetworkManager();
        }

        return NetworkManager.instance;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!this.connectionListeners.contains(listener)) {
            this.connectionListeners.add(listener);
        }
    }

    public void addMessageListener(MessageListener listener) {
        if (!this.messageListeners.contains(listener)) {
            this.messageListeners.add(listener);
        }
    }

    public void addListener(NetworkListener listener) {
        if (!this.networkListeners.contains(listener)) {
            this.networkListeners.add(listener);
        }
    }

    /**
     * Accepts the registration of OnlinePlayer's turn hooks; the service reports nothing that maps
     * to them, so none is kept.
     */
    public void addListener(TurnListener listener) {
    }

    public void removeListener(NetworkListener listener) {
        this.networkListeners.remove(listener);
    }

    public void removeListener(TurnListener listener) {
    }

    /**
     * True when the last connection made this side the host.
     */
    public boolean isHost() {
        return this.host;
    }

    /**
     * The local player's name as the service knows it.
     */
    public String getPlayerName() {
        return this.service.getLocalName();
    }

    /**
     * The opponent's name reported with the last connection, or null before any.
     */
    public String getRemoteName() {
        return this.remoteName;
    }

    public int getInviteCount() {
        return this.invites.size();
    }

    /**
     * The name of whoever sent the newest pending invite, or null when there is none.
     */
    public String getInviterName() {
        return this.invites.isEmpty() ? null : this.invites.get(this.invites.size() - 1);
    }

    /**
     * Asks the service for a match, then tells the connection listeners that a multiplayer game
     * starts. The connection itself is reported later by the service.
     */
    public void startMultiPlayer() {
        Log.d("Card Games", "NetworkManager:startMultiPlayer");

        this.service.findMatch();
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(this.connectionListeners)) {
            listener.onMultiPlayerStart();
        }
    }

    /**
     * Accepts the newest pending invite through the service and removes it, then tells the
     * connection listeners that a multiplayer game starts. Does nothing without an invite.
     */
    public void acceptInvite() {
        if (this.invites.isEmpty()) {
            return;
        }

        String inviter = this.invites.remove(this.invites.size() - 1);

        Log.d("Card Games", "NetworkManager:acceptInvite " + inviter);

        this.service.acceptInvite(inviter);
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(this.connectionListeners)) {
            listener.onMultiPlayerStart();
        }
    }

    public void sendMessage(CGNetworkMessage message) {
        this.service.send(message);
    }

    /**
     * Leaves the match; the service then reports the disconnect.
     */
    public void disconnect() {
        Log.d("Card Games", "NetworkManager:disconnect");

        this.service.leave();
    }

    /**
     * Leaves the match before it starts; the service then reports the disconnect.
     */
    public void cancelMatch() {
        Log.d("Card Games", "NetworkManager:cancelMatch");

        this.service.leave();
    }

    /**
     * Receives the service's reports and passes them on to the listeners.
     */
    private class ServiceListener implements OnlineService.Listener {
        @Override
        public void onConnected(boolean localIsHost, String remote) {
            Log.d("Card Games", "NetworkManager:onConnected host: " + localIsHost + " remote: " + remote);

            NetworkManager.this.host = localIsHost;
            NetworkManager.this.remoteName = remote;

            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
                listener.onConnected();
            }
        }

        @Override
        public void onMessage(Serializable data, String senderId) {
            if (!(data instanceof CGNetworkMessage)) {
                Log.d("Card Games", "NetworkManager:onMessage ignored " + data);
                return;
            }

            CGNetworkMessage message = (CGNetworkMessage) data;

            for (MessageListener listener : new ArrayList<MessageListener>(messageListeners)) {
                listener.onMessageReceived(message, senderId);
            }

            // A network listener removed by an earlier one in this round (a disposed game or
            // hand) is skipped.
            for (NetworkListener listener : new ArrayList<NetworkListener>(networkListeners)) {
                if (networkListeners.contains(listener)) {
                    listener.onNetworkMessage(message, senderId);
                }
            }
        }

        @Override
        public void onPeerLeft() {
            Log.d("Card Games", "NetworkManager:onPeerLeft");

            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
                listener.onOpponentLeft();
            }
        }

        @Override
        public void onError() {
            Log.d("Card Games", "NetworkManager:onError");

            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
                listener.onConnectionError();
            }
        }

        @Override
        public void onDisconnected() {
            Log.d("Card Games", "NetworkManager:onDisconnected");

            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onInvite(String fromName) {
            Log.d("Card Games", "NetworkManager:onInvite " + fromName);

            invites.add(fromName);

            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
                listener.onInviteReceived(fromName);
            }
        }
    }
}
