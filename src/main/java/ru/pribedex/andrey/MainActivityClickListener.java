/*
 * Click listener that forwards every click to MainActivity.handleButtonClick, whichever view was
 * clicked.
 */
package ru.pribedex.andrey;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
  final MainActivity activity;
  MainActivityClickListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.handleButtonClick();
  }
}
