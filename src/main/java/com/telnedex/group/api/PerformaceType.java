package com.telnedex.group.api;

/**
 * The period of a team ranking.
 */
public enum PerformaceType {
    Week, Month, Year
}
