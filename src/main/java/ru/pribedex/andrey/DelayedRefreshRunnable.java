package ru.pribedex.andrey;

class DelayedRefreshRunnable implements Runnable {
  final RadioInfoFetcher player;

  DelayedRefreshRunnable(RadioInfoFetcher player) {
    this.player = player;
  }
  public void run() {
    // Once the player is stopped there is no fetch and no further reposting.
    if (!player.stopped) {
      try {
        player.fetchNowPlaying(true);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      // The delay is in ms: 10 s by default, and longer for the stations named below.
      int timeout = 10000;
      if ((player.station.name.equalsIgnoreCase("Образ")) || (player.station.name.equalsIgnoreCase("Воскресение")) || (player.station.name.equalsIgnoreCase("Град Петров")) || (player.station.name.equalsIgnoreCase("Новолетие")) || (player.station.name.equalsIgnoreCase("Благовещение")) || (player.station.name.equalsIgnoreCase("Колыбельные")))
        timeout = 60000;
      else if ((player.station.name.equalsIgnoreCase("Благовестие")) || (player.station.name.equalsIgnoreCase("Старое радио детям")))
        timeout = 30000;
      else if ((player.station.name.equalsIgnoreCase("Гласоль")) || (player.station.name.equalsIgnoreCase("Народное")))
        timeout = 20000;
      // Without a handler nothing is scheduled.
      if (player.handler != null)
        player.handler.postDelayed(player.updateTask, timeout);
    }
  }
}
