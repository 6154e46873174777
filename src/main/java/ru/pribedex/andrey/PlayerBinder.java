/*
 * Carries a MyPlayer inside a Binder, so a local bind can hand the player over directly.
 */
package ru.pribedex.andrey;

import android.os.Binder;

/**
 * Hands the running player to the screen that binds it.
 */
class PlayerBinder extends Binder {
    final MyPlayer player;

    PlayerBinder(MyPlayer player) {
        this.player = player;
    }
}
