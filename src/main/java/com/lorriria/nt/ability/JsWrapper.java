package com.lorriria.nt.ability;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.EasyEmitter;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.communication.Body;
import com.lorriria.nt.ability.communication.ChannelMgr;

import java.lang.ref.WeakReference;

/**
 * Joins JavaScript and the plugins: "invoke" bodies call a plugin API and their answers go back as
 * "invokeResult"; plugin and adapter events go out as "pluginEvent". The README gives the formats.
 */
public class JsWrapper {
    private static final JsWrapper sInstance = new JsWrapper();
    private final Gson mGson = new Gson();
    public ChannelMgr channelMgr = new ChannelMgr();
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static JsWrapper getInstance() {
        return sInstance;
    }

    /**
     * Starts a new channel manager for the activity, so the listeners and channels of an earlier
     * activity get no more messages.
     */
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        channelMgr = new ChannelMgr();
        channelMgr.easyEmitter.on(new EasyEmitter.Listener<Body>() {
            @Override
            protected void onHandler(Body body) {
                if ("invoke".equals(body.event) && body.data != null) {
                    invoke(body.data);
                }
            }
        });
    }

    /**
     * The activity that opened the channel last, or null once it is gone.
     */
    public Activity getActivity() {
        return mActivity.get();
    }

    private void invoke(JsonObject call) {
        JsonElement id = call.get("id");
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void success(Object result) {
                JsonObject answer = answer(id, true);
                answer.add("result", mGson.toJsonTree(result));
                channelMgr.send(new Body("invokeResult", answer));
            }

            @Override
            public void fail(Msg msg) {
                JsonObject answer = answer(id, false);
                answer.addProperty("code", msg.code);
                answer.addProperty("message", msg.message);
                channelMgr.send(new Body("invokeResult", answer));
            }
        };
        PluginMgr.getInstance().invoke(mActivity.get(), text(call, "plugin"), text(call, "adapter"), text(call, "api"), call.get("opt"), callback);
    }

    private static JsonObject answer(JsonElement id, boolean success) {
        JsonObject answer = new JsonObject();
        answer.add("id", id);
        answer.addProperty("success", success);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    void emitToJs(String plugin, String adapter, String event, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("plugin", plugin);
        body.addProperty("adapter", adapter);
        body.addProperty("event", event);
        body.add("data", mGson.toJsonTree(data));
        channelMgr.send(new Body("pluginEvent", body));
    }
}
