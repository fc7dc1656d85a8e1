package com.lorriria.nt.ability;

import android.content.Context;

import com.lorriria.core.Emitter;

import java.util.ArrayList;

/**
 * A named set of APIs carried out by its adapters. What is emitted on its emitter also goes to
 * JavaScript.
 */
public abstract class Plugin<C> {
    public String name;
    public String version;
    public final ArrayList<String> apiList = new ArrayList<>();
    public final Emitter emitter = new Emitter() {
        @Override
        public void emit(String event, Object data) {
            super.emit(event, data);
            JsWrapper.getInstance().emitToJs(name, null, event, data);
        }
    };
    final ArrayList<PluginAdapter> adapters = new ArrayList<>();

    /**
     * Adds the adapters this plugin registers to the given list.
     */
    protected void onPrepareAdapters2Register(ArrayList prepared) {
    }

    @SuppressWarnings("unchecked")
    void register(Context context) {
        onPrepareAdapters2Register(adapters);
        for (PluginAdapter adapter : adapters) {
            adapter.setUp(this, context);
        }
    }

    PluginAdapter getAdapter(String adapterName) {
        for (PluginAdapter adapter : adapters) {
            if (adapter.name.equals(adapterName)) {
                return adapter;
            }
        }
        return null;
    }
}
