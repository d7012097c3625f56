/*
 * Accessibility service that only keeps the most recent event in the package-visible field
 * lastEvent, and does nothing when interrupted.
 */
package com.bs.antivirus.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class BaseAccessibilityService extends AccessibilityService {
    AccessibilityEvent lastEvent;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        lastEvent = accessibilityEvent;
    }

    @Override
    public void onInterrupt() {

    }
}
