/*
 * Singleton MessageHandler that forwards business message notifications to listeners.
 * handleMessage casts each message to BusinessMessageNotify and passes its text to
 * ListenerDispatcher.notifyConnectionError, which calls onBusinessMessage on each registered
 * listener.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.notify.BusinessMessageNotify;

/**
 * The Class CloudEventDispatcher.
 */
public class CloudEventDispatcher extends MessageHandler {
      
    private CloudEventDispatcher() {
        // no-op
    }
    
    /**
     * The CloudEventDispatcherHolder class.
     */
    private static class CloudEventDispatcherHolder {
        
        /** The instance. */
        public static CloudEventDispatcher instance = new CloudEventDispatcher();
    }
    
    /**
     * To instance.
     *
     * @return CloudEventDispatcher
     */
    public static CloudEventDispatcher getInstance() {
        // The holder class is initialised on the first call, so the instance is created once, when
        // first requested.
        return CloudEventDispatcherHolder.instance;
    }
    

    @Override
    protected void handleMessage(HandledMessage message) {
        // A message of any other type throws ClassCastException.
        BusinessMessageNotify bnotify = (BusinessMessageNotify)message;
        ListenerDispatcher.getInstance().notifyConnectionError(bnotify.getMessage());
    }
    
}
