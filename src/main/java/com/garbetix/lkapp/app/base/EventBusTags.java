/*
 * An empty interface that declares no tags or other members.
 */
package com.garbetix.lkapp.app.base;

public interface EventBusTags {
}
