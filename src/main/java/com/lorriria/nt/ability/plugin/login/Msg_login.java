/*
 * A Msg for the login plugin; both constructors pass their arguments straight to Msg.
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.core.Msg;

public class Msg_login extends Msg {
    public Msg_login(String code) {
        super(code);
    }

    public Msg_login(String code, String message) {
        super(code, message);
    }
}
