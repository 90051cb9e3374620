/*
 * Stand-in for the Facebook SDK's GraphUser, a Facebook user as this app reads it. It contacts
 * nothing: the users come from the system properties facebook.user and facebook.friends. The id
 * is a numeric string.
 */
package com.facebook.model;

public interface GraphUser {

	String getId();

	String getName();
}
