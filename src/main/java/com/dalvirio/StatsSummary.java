package com.dalvirio;

/**
 * The badge that UserStats.summarize works out: its title, its level 1 to 9, the goals of the next
 * badge and the progress towards them in percent.
 */
public final class StatsSummary {
    public String title;
    public int level;
    public int limit1, limit2, limit3, limit4, limit5, limit6, limit7;
    public int percent;
}
