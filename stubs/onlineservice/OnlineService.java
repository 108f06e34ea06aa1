// Stand-in for the online multiplayer service (matchmaking, invitations, message relay), in process.
// Its remote end (OnlineService.Remote) is driven by a caller: a test, the start example or a try
// by hand. It only relays what each side sends: no threads, no sockets, no canned answers.
package onlineservice;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The app side of the service: one listener, the local player's name, asking for a match,
 * accepting an invite, sending and leaving. Everything crosses as a Java-serialized copy, and
 * every report to the app is posted on the Android main looper, as a network would deliver it.
 */
public final class OnlineService {
    private static OnlineService instance = null;

    private final Remote remote = new Remote();
    private final ArrayList<byte[]> sentMessages = new ArrayList<byte[]>();

    private Listener listener;
    private String localName = "Player";
    private boolean matchRequested;
    private String acceptedInviter;
    private boolean connected;
    private String remoteName;

    /**
     * What the service reports to the app, always posted on the main looper.
     */
    public interface Listener {
        void onConnected(boolean localIsHost, String remoteName);

        void onMessage(Serializable message, String senderId);

        void onPeerLeft();

        void onError();

        void onDisconnected();

        void onInvite(String fromName);
    }

    private OnlineService() {
    }

    public static OnlineService getInstance() {
        if (instance == null) {
            instance = new OnlineService();
        }

        return instance;
    }

    // ---- App side ----

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getLocalName() {
        return this.localName;
    }


    /**
     * Asks for a match with any opponent; the remote end connects when it chooses to.
     */
    public void findMatch() {
        this.matchRequested = true;
    }

    /**
     * Accepts the invite from inviterName; the remote end connects when it chooses to.
     */
    public void acceptInvite(String inviterName) {
        this.matchRequested = true;
        this.acceptedInviter = inviterName;
    }

    /**
     * Sends a copy of the message to the remote player. Nothing is sent without a connection.
     */
    public void send(Serializable message) {
        byte[] bytes = toBytes(message);

        if (this.connected) {
            this.sentMessages.add(bytes);
        }
    }

    /**
     * Leaves the match or the search. The disconnect is then reported; nothing happens when
     * there is neither.
     */
    public void leave() {
        if (!this.connected && !this.matchRequested) {
            return;
        }

        this.connected = false;
        this.matchRequested = false;
        tell(l -> l.onDisconnected());
    }

    // ---- Remote side ----

    /**
     * The remote end, driven by a caller.
     */
    public Remote remote() {
        return this.remote;
    }

    /**
     * The remote player. Each call is reported to the app on the main looper, in call order.
     */
    public final class Remote {
        private Remote() {
        }

        /**
         * Connects a remote player called remoteName; the app is told it is connected, as host
         * when localIsHost. Clears what the app sent before.
         */
        public void connectRemote(final String remoteName, final boolean localIsHost) {
            if (connected) {
                throw new IllegalStateException("already connected to " + OnlineService.this.remoteName);
            }

            connected = true;
            matchRequested = false;
            OnlineService.this.remoteName = remoteName;
            sentMessages.clear();
            tell(l -> l.onConnected(localIsHost, remoteName));
        }

        /**
         * Delivers a copy of message to the app as sent by the remote player, whose name is the
         * sender id.
         */
        public void deliver(Serializable message) {
            requireConnected();

            final byte[] bytes = toBytes(message);
            final String sender = remoteName;
            tell(l -> l.onMessage(fromBytes(bytes), sender));
        }

        /**
         * Fresh copies of what the app sent since the connection was made, oldest first.
         */
        public List<Serializable> sent() {
            ArrayList<Serializable> copies = new ArrayList<Serializable>();

            for (byte[] bytes : sentMessages) {
                copies.add(fromBytes(bytes));
            }

            return copies;
        }

        /**
         * The remote player leaves the match; the app is told its peer left.
         */
        public void leave() {
            requireConnected();
            connected = false;
            tell(l -> l.onPeerLeft());
        }

        /**
         * The connection fails; the app is told of a connection error.
         */
        public void fail() {
            requireConnected();
            connected = false;
            tell(l -> l.onError());
        }

        /**
         * The connection drops; the app is told it is disconnected.
         */
        public void drop() {
            requireConnected();
            connected = false;
            tell(l -> l.onDisconnected());
        }

        /**
         * fromName invites the local player; the app is told of the invite.
         */
        public void invite(final String fromName) {
            tell(l -> l.onInvite(fromName));
        }


        /**
         * The inviter whose invite the app accepted last, or null.
         */
        public String getAcceptedInviter() {
            return acceptedInviter;
        }

        private void requireConnected() {
            if (!connected) {
                throw new IllegalStateException("no remote player connected");
            }
        }
    }

    /**
     * Reports to the app's listener later on the main looper, as a network would deliver it.
     */
    private void tell(Consumer<Listener> report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                report.accept(this.listener);
            }
        });
    }

    private static byte[] toBytes(Serializable message) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objects = new ObjectOutputStream(out);
            objects.writeObject(message);
            objects.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("message cannot be serialized: " + message, e);
        }
    }

    private static Serializable fromBytes(byte[] bytes) {
        try {
            ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return (Serializable) objects.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("message cannot be read back", e);
        }
    }
}
