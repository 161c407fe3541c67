package com.dordabex.apihelper.api.guidebox.entities;

/**
 * One of GuideBox's subscription Android sources of a movie; nothing in it is read.
 */
public class SubscriptionAndroidSource {
}
