/*
 * Message base that hands dispatch to a handler object that each instance gets from the subclass's
 * createHandler.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.json.annotation.JsonField;

public abstract class HandledMessage extends Dispatchable{

    /**
     * Runs during field initialization, before subclass fields are set, so createHandler must not
     * rely on them.
     */
    @JsonField(deserialize = false)
    protected MessageHandler handler = createHandler();

    protected HandledMessage(){
    }

    @Override
    protected void dispatch() {
        handler.dispatch(this);
    }

    protected abstract MessageHandler createHandler();
}
