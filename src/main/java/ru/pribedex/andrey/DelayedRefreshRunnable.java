/*
 * Periodic task that refreshes a fetcher's now-playing info and then reschedules itself through
 * the fetcher's handler. Once fetcher.stopped is set, a run does nothing and the chain ends.
 */
package ru.pribedex.andrey;

class DelayedRefreshRunnable implements Runnable {
  final RadioInfoFetcher fetcher;

  DelayedRefreshRunnable(RadioInfoFetcher fetcher) {
    this.fetcher = fetcher;
  }
  public void run() {
    if (!fetcher.stopped) {
      // A failed fetch is logged and ignored, so the next refresh is still scheduled.
      try {
        fetcher.fetchNowPlaying(true);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      // Station names are compared ignoring case. Six stations get 60000 ms, two get 30000 ms and
      // two get 20000 ms; every other station uses refreshInterval.
      int timeout = fetcher.refreshInterval;
      if ((fetcher.station.name.equalsIgnoreCase("Образ")) || (fetcher.station.name.equalsIgnoreCase("Воскресение")) || (fetcher.station.name.equalsIgnoreCase("Град Петров")) || (fetcher.station.name.equalsIgnoreCase("Новолетие")) || (fetcher.station.name.equalsIgnoreCase("Благовещение")) || (fetcher.station.name.equalsIgnoreCase("Колыбельные")))
        timeout = 60000;
      else if ((fetcher.station.name.equalsIgnoreCase("Благовестие")) || (fetcher.station.name.equalsIgnoreCase("Старое радио детям")))
        timeout = 30000;
      else if ((fetcher.station.name.equalsIgnoreCase("Гласоль")) || (fetcher.station.name.equalsIgnoreCase("Народное")))
        timeout = 20000;
      // Without a handler nothing is reposted, so refreshing stops.
      if (fetcher.handler != null)
        fetcher.handler.postDelayed(fetcher.updateTask, timeout);
    }
  }
}
