package com.lorriria.nt.ability.communication;

import com.lorriria.core.EasyEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered channels: every received body goes to easyEmitter, every sent one to each channel.
 */
public class ChannelMgr {
    public final EasyEmitter<Body> easyEmitter = new EasyEmitter<>();
    private final List<Channel> mChannels = new CopyOnWriteArrayList<>();

    public void register(Channel channel) {
        mChannels.add(channel);
        channel.onRegister(this);
    }

    public void send(Body body) {
        for (Channel channel : mChannels) {
            channel.send(body);
        }
    }
}
