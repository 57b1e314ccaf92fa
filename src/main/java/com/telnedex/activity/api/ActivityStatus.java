package com.telnedex.activity.api;

/**
 * The state of an offer: only published offers are shown and apply.
 */
public enum ActivityStatus {
    Draft, Publish, Finish
}
