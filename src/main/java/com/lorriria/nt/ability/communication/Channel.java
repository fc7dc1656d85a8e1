package com.lorriria.nt.ability.communication;

/**
 * A way to JavaScript: send carries a body out, receive hands one that came in to the manager.
 */
public abstract class Channel {
    private ChannelMgr mChannelMgr;

    protected void onRegister(ChannelMgr channelMgr) {
        mChannelMgr = channelMgr;
    }

    public abstract void send(Body body);

    protected void receive(Body body) {
        if (mChannelMgr != null) {
            mChannelMgr.easyEmitter.emit(body);
        }
    }
}
