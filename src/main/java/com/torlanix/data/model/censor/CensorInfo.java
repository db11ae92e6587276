/*
 * Holds the review flag, false when the field is absent.
 */
package com.torlanix.data.model.censor;

/**
 * The app store review state of this app version: while under review, the app hides what the
 * review must not see.
 */
public class CensorInfo {
    public boolean IsUnderReview;
}
