package com.bridanix.library.permission.accessibility.access;

/**
 * Marks an object that follows the accessibility guide's life; AccessUtils keeps them by name in
 * lifecycleMap. Nothing in this build registers one.
 */
public interface AccessLifecycle {
}
