package com.lorriria.nt.ability.plugin.pay;

import com.lorriria.core.Msg;

public class Msg_pay extends Msg {
    public Msg_pay(String code) {
        super(code);
    }

    public Msg_pay(String code, String message) {
        super(code, message);
    }
}
