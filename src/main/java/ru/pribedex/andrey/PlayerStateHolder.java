/*
 * Holds the player's state string, starting at idle. Every state change, including the first one
 * in the constructor, is broadcast through PlaybackActions and logged.
 */
package ru.pribedex.andrey;

import android.content.Context;

final class PlayerStateHolder {
  Context context;
  private String state;
  
  PlayerStateHolder(Context context){
    // context is assigned first because setState broadcasts with it.
    this.context = context;
    setState("idle");
    DebugLog.log("player idle state");
  }
  
  void setState(String newState) {
    state = newState;
    PlaybackActions.broadcastPlayerStateChange(context, state);
    DebugLog.log("broadcastPlayerStateChange " + newState);
    DebugLog.log("player " + state + " state");
  }
  
  void setStateWithDetail(String newState, String detail) {
    setState(newState);
  }

  String getState() {
    return state;
  }

}
