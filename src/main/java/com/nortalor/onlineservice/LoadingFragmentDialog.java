package com.nortalor.onlineservice;

/**
 * The wait while the customer service connects, as the contact screen shows it.
 */
public class LoadingFragmentDialog extends LoadingFragmentDialog2 {
}
