package app.touch.message;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util.MessageHandler;

/**
 * The dispatcher of Message2
 */
public final class MessageDispatcher implements MessageHandler.HandlerCallback {
    /**
     * Bound to the main looper, so handleMessage and the listener run on the main thread whichever
     * thread calls post.
     */
    public final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    public MessageListener listener;

    /**
     * Create a default MessageDispatcher
     *
     * @return the message dispatcher of current main-looper
     */
    public static MessageDispatcher create() {
        return new MessageDispatcher();
    }

    /**
     * Post a new message to MessageDispatcher
     *
     * @param message the message to set
     */
    public void post(Message2 message) {
        // Every Message2 travels under what 111 with the object in obj. handleMessage ignores any
        // other what.
        handler.sendMessage(handler.obtainMessage(111, message));
    }


    /**
     * Set the listener to dispatcher
     *
     * @param listener the listener to set
     */
    public void setListener(@NonNull MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Handle message on main-thread
     *
     * @param message the message from main-handler
     */
    @Override
    public void handleMessage(Message message) {
        // Messages handled while no listener is set are dropped, not held for a later listener.
        if (listener == null) {
            return;
        }
        if (message.what == 111) {
            Object body = message.obj;
            if (body instanceof Message2) {
                listener.onMessage(((Message2) body));
            }
        }
    }

    /**
     * MessageListener to handle messages
     */
    public interface MessageListener {
        /**
         * On Handle Message2 from MessageDispatcher
         */
        void onMessage(Message2 message);
    }
}
